/*
 * Refreshes the bearer token, then loads the session and writes the location setting back only
 * when it differs. The flow emits success once that check finishes, or the failure from the first
 * repository call that failed.
 */
package app.domain.profile

import app.core.AuthUtils
import app.repository.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * Refreshes the bearer token, then stores the requested location setting in the profile.
 */
class UpdateProfileUseCaseImpl(
    private val serverApiRepository: AuthRepository,
): UpdateProfileUseCase() {

    /**
     * args is the desired locationEnabled value.
     */
    override fun createFlow(args: Boolean): Flow<Result<Unit>> = refreshBearer(args)
    fun refreshBearer(locationEnabled: Boolean): Flow<Result<Unit>> =
        flow {
            serverApiRepository
                .refreshBearer(true)
                .onSuccess {
                    // Processes the refresh response before the session is fetched.
                    AuthUtils.handleAuthResponse(it)

                    // Results from load are forwarded into the collector of this flow.
                    load(locationEnabled).collect { result ->
                        emit(result)
                    }
                }
                .onFailure { t ->
                    emit(Result.failure(t))
                    t.printStackTrace()
                }
        }

    private fun load(locationEnabled: Boolean): Flow<Result<Unit>> =
        flow {
            serverApiRepository
                .fetchSession(false)
                .onSuccess {
                    // Skips the account write when the stored value already matches; success is
                    // still emitted in that case.
                    if (locationEnabled != it.locationEnabled) {
                        it.locationEnabled = locationEnabled
                        serverApiRepository.setAccount(
                            it,
                            true,
                        )
                    }
                    emit(Result.success(Unit))
                }
                .onFailure { t ->
                    emit(Result.failure(t))
                    t.printStackTrace()
                }
    }
}
