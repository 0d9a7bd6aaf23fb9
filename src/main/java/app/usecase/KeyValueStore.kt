package app.usecase

import kotlinx.coroutines.flow.Flow

/**
 * A use case that answers each argument with its own flow of results.
 */
abstract class KeyValueStore<T, P> {

    abstract fun createFlow(args: P): Flow<Result<T>>

    operator fun invoke(args: P): Flow<Result<T>> = createFlow(args)
}
