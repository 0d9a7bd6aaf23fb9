/*
 * Declares a Koin view-model factory for AccountViewModel from eleven dependencies in the
 * container.
 */
package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import app.repository.BearerSource
import app.settings.AccountViewModel

val ScreenViewModelDefinition: ModuleDeclaration = {
    viewModel {
        // Arguments are named, so their order need not match the constructor; each get() finds a
        // definition by declared type, and parameters sharing a type receive the same definition.
        AccountViewModel(
            serverApiRepository = get(),
            postFeedsUseCase = get(),
            saveFeedsAfterSynchUseCase = get(),
            updateProfileUseCase = get(),
            loadFeedUseCase = get(),
            sendFcmTokenRepository = get(),
            feedRepository = get(),
            appFirebaseAnalytics = get(),
            authorizationRepository = get(),
            metaInfoRepository = get(),
            prefs = get()
        )
    }
}
