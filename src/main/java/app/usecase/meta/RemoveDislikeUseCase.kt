package app.usecase.meta

import app.usecase.AsyncUseCase

/**
 * Removes the user's dislike of the item with this URL.
 */
abstract class RemoveDislikeUseCase : AsyncUseCase<Unit, String>()
