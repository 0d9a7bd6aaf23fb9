/*
 * Supplies the parameters for the tutorial view model: each invoke reads the stored
 * dontShowTutorial2 flag, inverts it into a first-run flag and passes that to m.a.b.j.b.b.
 */
package com.solrilix.newsaggregatorwidget.ui.fragments.tutorial;

import com.solrilix.newsaggregatorwidget.legacy.module.utils.KotPrefStorage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FirstRunParamsProvider extends Lambda<m.a.b.j.a> implements Function0<m.a.b.j.a> {
    public static final FirstRunParamsProvider INSTANCE;

    @Override
    public final m.a.b.j.a invoke() {
        boolean firstRun = !KotPrefStorage.INSTANCE.getDontShowTutorial2();
        return m.a.b.j.b.b(firstRun);
    }

    FirstRunParamsProvider() {
        super(0);
    }

    static {
        INSTANCE = new FirstRunParamsProvider();
    }
}
