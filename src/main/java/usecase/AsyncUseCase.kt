package usecase

/**
 * A one-shot suspending use case: request in, R out (R carries its own success or failure).
 */
abstract class AsyncUseCase<P, R> {

    abstract suspend fun run(request: P): R

    suspend operator fun invoke(request: P): R = run(request)
}
