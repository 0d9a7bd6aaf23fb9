/*
 * Gives view models a coroutine scope on the main dispatcher, backed by a SupervisorJob and a
 * handler that sends uncaught failures to the overridable handleError. Clearing the view model
 * cancels both the job and the scope.
 */
package presentation.base

import androidx.lifecycle.ViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class BaseViewModel : ViewModel() {
    private val job = SupervisorJob()
    /**
     * Must stay below job: createScope reads job while initialising, and reversing the two would
     * hand it null.
     */
    val scope = createScope()

    override fun onCleared() {
        super.onCleared()
        job.cancel()
        scope.cancel()
    }

    fun createExceptionHandler(): CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                handleError(exception)
            }
        }

    open fun handleError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * With a SupervisorJob, one failing child does not cancel its siblings; its exception reaches
     * handleError instead.
     */
    fun createScope(): CoroutineScope = CoroutineScope(Dispatchers.Main + job + createExceptionHandler())
}
