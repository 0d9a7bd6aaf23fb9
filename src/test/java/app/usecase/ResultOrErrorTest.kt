/*
 * Checks that observe on a ResultOrError collects the flow built by createFlow on a different
 * thread from the one collecting it, so blocking calls inside those flows leave the caller's
 * thread free. Koin is stopped after each test.
 */
package app.usecase

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultOrErrorTest {
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    /** The use cases behind saving, editing and posting feeds make blocking network calls in their flows. */
    @Test
    fun requestWorkRunsOffTheCollectingThread() {
        // Emits the thread its flow body runs on.
        val useCase = object : ResultOrError<Thread, Unit>() {
            override fun createFlow(args: Unit) = flow { emit(Result.success(Thread.currentThread())) }
        }
        val worker = runBlocking { useCase.withArgs(Unit).observe().first() }.getOrThrow()
        assertNotEquals(Thread.currentThread(), worker)
    }
}
