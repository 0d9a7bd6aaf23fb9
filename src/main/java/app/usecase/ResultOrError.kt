package app.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A use case driven by requests: each request (withArgs and its aliases) runs createFlow, and the
 * results of all requests arrive, in request order, on the one flow that observe returns.
 * Requests made before anyone observes wait in the queue.
 */
abstract class ResultOrError<T, P> {

    private val requests = Channel<P>(Channel.UNLIMITED)

    abstract fun createFlow(args: P): Flow<Result<T>>

    fun withArgs(args: P): ResultOrError<T, P> {
        requests.trySend(args)
        return this
    }

    fun execute(args: P): ResultOrError<T, P> = withArgs(args)

    fun post(args: P): ResultOrError<T, P> = withArgs(args)

    fun save(args: P): ResultOrError<T, P> = withArgs(args)

    @OptIn(kotlinx.coroutines.FlowPreview::class)
    fun observe(): Flow<Result<T>> = requests.receiveAsFlow().flatMapConcat { createFlow(it).flowOn(Dispatchers.IO) }

    fun results(): Flow<Result<T>> = observe()

    fun resultFlow(): Flow<Result<T>> = observe()
}
