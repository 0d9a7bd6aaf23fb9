package app.usecase.meta

import app.usecase.AsyncUseCase

/**
 * Likes the item with this URL.
 */
abstract class SetLikeUseCase : AsyncUseCase<Unit, String>()
