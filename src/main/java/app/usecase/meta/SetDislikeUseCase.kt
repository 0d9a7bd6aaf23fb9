package app.usecase.meta

import app.usecase.AsyncUseCase

/**
 * Dislikes the item with this URL.
 */
abstract class SetDislikeUseCase : AsyncUseCase<Unit, String>()
