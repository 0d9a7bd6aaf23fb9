/*
 * Wraps a Retrofit Call so that every outcome reaches the caller through onResponse as a
 * successful Response holding a Kotlin Result. Network errors, non-2xx codes and null bodies
 * become Result.failure; bodies become Result.success. Cancel, request, timeout and state queries
 * go straight to the wrapped call, and synchronous execute is not supported.
 */
package app.network.result

import core.logging.Logger
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import org.koin.core.context.GlobalContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultCall<T>(
    private val delegate: Call<T>,
    val successType: Type
) : Call<Result<T>> {

    /**
     * Resolved from the global Koin container on first use, so Koin must be started before a
     * failure or error response is handled.
     */
    private val service: Logger by lazy {
        GlobalContext.get().get<Logger>()
    }

    /**
     * Clones the wrapped call rather than sharing it, since a Retrofit call can run only once.
     */
    override fun clone(): ResultCall<T> {
        return ResultCall(delegate.clone(), successType)
    }

    override fun execute(): Nothing {
        throw UnsupportedOperationException()
    }

    override fun enqueue(callback: Callback<Result<T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, error: Throwable) {
                service.error("REST onFailure:", error)
                callback.onResponse(this@ResultCall, Response.success(Result.failure(error)))
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResponse(this@ResultCall, Response.success(parseResponse(response)))
            }

            private fun parseResponse(response: Response<T>): Result<T> {
                return if (response.isSuccessful) {
                    response.body()?.let { it ->
                        kotlin.Result.success(it)
                    } ?: if (successType == Unit::class.java) {
                        @Suppress("UNCHECKED_CAST")
                        Result.success(Unit as T)
                    } else {
                        service.error("REST Response body is null")
                        Result.failure(UnknownError("Response body is null"))
                    }
                } else {
                    // The error body is read as text only for logging; the returned failure is a
                    // plain Exception without the code or body.
                    val errorBody = response.errorBody()?.string().orEmpty()
                    service.log("REST Error (${response.code()}) for ${response.raw().request.url}")
                    service.log(errorBody)
                    Result.failure(Exception())
                }
            }
        })
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled()
    }

    override fun isExecuted(): Boolean {
        return delegate.isExecuted()
    }

    override fun request(): Request {
        return delegate.request()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }
}
