package app.usecase

/**
 * A one-shot suspending use case: param in, Result out. execute and invoke both run it.
 */
abstract class AsyncUseCase<T, P> {

    abstract suspend fun run(param: P): Result<T>

    suspend fun execute(param: P): Result<T> = run(param)

    suspend operator fun invoke(param: P): Result<T> = run(param)
}
