/*
 * Bridges a coroutine Job to a Guava ListenableFuture. Callers must call complete before the job
 * finishes normally. A cancelled job cancels the future.
 */
package app.futures

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class JobFuture<R>(
    private val job: Job,
    private val underlying: SettableFuture<R> = SettableFuture.create()
) : ListenableFuture<R> by underlying {

    init {
        job.invokeOnCompletion { throwable ->
            if (throwable == null) {
                // a successfully finished job must already have completed the future
                require(underlying.isDone)
            } else if (throwable is CancellationException) {
                underlying.cancel(true)
            } else {
                // Other failures are stored unwrapped by one cause level when a cause exists.
                underlying.setException(throwable.cause ?: throwable)
            }
        }
    }

    fun complete(result: R) {
        underlying.set(result)
    }

}
