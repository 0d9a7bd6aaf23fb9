/*
 * Declares a Koin view-model factory for ReadableNewsViewModel, taking a scheduler, use cases,
 * repositories and preferences from the container.
 */
package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.edit.ReadableNewsViewModel

val SettingsEditViewModelDefinition: ModuleDeclaration = {
    viewModel {
        // Because viewModel ties the instance to its ViewModelStoreOwner, this block runs once per
        // owner and the instance survives configuration changes.
        ReadableNewsViewModel(
            scheduler = get(),
            observeListItem = get(),
            deleteFeedsUseCase = get(),
            postFeedsUseCase = get(),
            editFeedUseCase = get(),
            updateFeedUseCase = get(),
            readableElementsRepository = get(),
            feedRepository = get(),
            preferences = get()
        )
    }
}
