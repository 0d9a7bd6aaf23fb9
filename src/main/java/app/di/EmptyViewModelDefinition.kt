package app.di

import app.ad.AdActivityViewModel

/**
 * AdActivityViewModel takes no arguments, so nothing is resolved here.
 */
val EmptyViewModelDefinition: ScopedModuleDeclaration = {
    viewModel {AdActivityViewModel()}
}
