package app.usecase.meta

import app.usecase.AsyncUseCase

/**
 * Removes the user's like of the item with this URL.
 */
abstract class RemoveLikeUseCase : AsyncUseCase<Unit, String>()
