package app.domain.profile

import app.usecase.ResultOrError

/**
 * Stores the requested location setting in the server profile; the outcome arrives on observe.
 */
abstract class UpdateProfileUseCase : ResultOrError<Unit, Boolean>()
