package app.di

import app.editdialog.EditDialogViewModel
import repository.FeedRepository

/**
 * EditDialogViewModel gets FeedRepository from the repository package, not from app.repository.
 */
val ProfileViewModelDefinition: ScopedModuleDeclaration = {
    viewModel {
        EditDialogViewModel(
            repository = get<FeedRepository>()
        )
    }
}
