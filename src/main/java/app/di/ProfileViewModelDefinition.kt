package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import app.editdialog.EditDialogFragmentViewModel
import app.repository.FeedRepository

/**
 * EditDialogFragmentViewModel gets FeedRepository from the repository package, not from app.repository.
 */
val ProfileViewModelDefinition: ModuleDeclaration = {
    viewModel {
        EditDialogFragmentViewModel(
            feedRepository = get()
        )
    }
}
