/*
 * Declares a Koin view-model factory for AdActivityViewModel, which takes no arguments.
 */
package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import app.ad.AdActivityViewModel

val EmptyViewModelDefinition: ModuleDeclaration = {
    viewModel {AdActivityViewModel()}
}
