package app.usecase.meta

import app.usecase.AsyncUseCase

/**
 * Sends the views, likes and dislikes recorded on this device to the server.
 */
abstract class SendLocalMetaUseCase : AsyncUseCase<Unit, Unit>()
