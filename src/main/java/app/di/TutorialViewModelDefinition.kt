/*
 * Declares a Koin view-model factory for TutorialFragmentViewModel.
 */
package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import app.context.PrefsStore
import com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial.TutorialFragmentViewModel

val TutorialViewModelDefinition: ModuleDeclaration = {
    viewModel {
        // All seven arguments come from the container by type, so this view model needs no caller
        // parameters and can be obtained with a plain viewModel() request.
        TutorialFragmentViewModel(
            analytics = get(),
            dateStore = get(),
            feedRepository = get(),
            feedQueryStore = get(),
            appPrefs = get(),
            widgetController = get(),
            appRepository = get()
        )
    }
}
