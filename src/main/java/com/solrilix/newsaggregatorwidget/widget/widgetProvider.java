/*
 * Registers the inherited NewsWidgetProvider under this package's widget class name.
 */
package com.solrilix.newsaggregatorwidget.widget;

import app.theme.NewsWidgetProvider;

public final class widgetProvider extends NewsWidgetProvider {
}
