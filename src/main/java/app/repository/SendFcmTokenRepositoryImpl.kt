/*
 * Logs in with the Firebase instance token through AuthRepository, reports the outcome as a Result
 * flow, and records in PrefsStore whether analytics are enabled. observeBearer starts with
 * sendToken true. If login fails with an Exception, the bearer is refreshed and login is retried
 * once with sendToken false, so the retry cannot loop.
 */
package app.repository

import app.context.PrefsStore
import app.core.AuthUtils
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SendFcmTokenRepositoryImpl(
        private val serverApiRepository: AuthRepository,
        private val prefs: PrefsStore
) : BearerSource {

    override fun observeBearer(): Flow<Result<Unit>> = send(sendToken = true)

    private fun send(sendToken: Boolean): Flow<Result<Unit>> = flow {
        val tokenResponse = serverApiRepository.login(FirebaseInstanceId.getInstance().token, sendToken)
        tokenResponse.onFailure { f ->
            when (f) {
                is Exception -> {
                    prefs.setAnalyticsEnabled(false)
                    // on the first attempt, refresh the bearer and send the token again
                    if (sendToken) refreshBearer().collect { emit(it) }
                }
                else -> {
                    emit(Result.failure(f))
                    f.printStackTrace()
                }
            }
        }.onSuccess {
            prefs.setAnalyticsEnabled(true)
            emit(Result.success(Unit))
        }
    }

    private fun refreshBearer(): Flow<Result<Unit>> = flow {
        val refreshBearerResult = serverApiRepository.refreshBearer()
        // A failed refresh only prints its stack trace, so the flow completes without emitting any
        // Result.
        refreshBearerResult.onFailure(Throwable::printStackTrace).onSuccess { r ->
            AuthUtils.handleAuthResponse(r)
            send(sendToken = false).collect { emit(it) }
        }
    }

}
