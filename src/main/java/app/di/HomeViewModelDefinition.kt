/*
 * Declares a Koin view-model factory that builds AddSubscriptionFragmentViewModel from seven
 * container-resolved dependencies and no caller parameters.
 */
package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import app.repository.FeedRepository
import app.repository.MainListFeedsRepository
import app.subscription.AddSubscriptionFragmentViewModel

val HomeViewModelDefinition: ModuleDeclaration = {
    viewModel {
        // Lookup happens when the view model is first requested, so a missing definition for any
        // argument fails at that moment, not at startup.
        AddSubscriptionFragmentViewModel(
            feedRepository = get(),
            mainListFeedsRepository = get(),
            firebaseAnalytics = get(),
            feedAndNewsUseCase = get(),
            searchCategoryRepository = get(),
            observeListCategories = get(),
            findCategories = get()
        )
    }
}
