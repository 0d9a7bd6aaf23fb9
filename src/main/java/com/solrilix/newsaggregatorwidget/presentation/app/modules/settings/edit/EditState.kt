/*
 * Three list-editing states: a selected position, a deselected position, or idle with no position.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.edit

sealed class EditState {
    class EditStateSelected(val position: Int) : EditState()
    class EditStateDeselected(val position: Int) : EditState()
    object EditStateIdle : EditState()
}
