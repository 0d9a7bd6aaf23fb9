package app.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * A use case that answers each argument with its own flow of results.
 */
abstract class KeyValueStore<T, P> {

    abstract fun createFlow(args: P): Flow<Result<T>>

    // The work (network, database) runs off the caller's main thread.
    operator fun invoke(args: P): Flow<Result<T>> = createFlow(args).flowOn(Dispatchers.IO)
}
