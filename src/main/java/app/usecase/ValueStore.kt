package app.usecase

/**
 * A one-shot suspending use case without arguments. execute and invoke both run it.
 */
abstract class ValueStore<T> {

    abstract suspend fun run(): Result<T>

    suspend fun execute(): Result<T> = run()

    suspend operator fun invoke(): Result<T> = run()
}
