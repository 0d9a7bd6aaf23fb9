/*
 * Keeps variables in a concurrent map and hands them, with the change notifier and declaration
 * observers, to a single VariableStorage returned by getStorage.
 */
package rf

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import errors.Variable

public class VariableController {
    private val handler = Handler(Looper.getMainLooper())
    private val variables = ConcurrentHashMap<String, Variable>()
    private val declarationObservers = ConcurrentLinkedQueue<(Variable) -> Unit>()
    private val variableNames: MutableSet<String> = LinkedHashSet()
    private val pendingNames: MutableSet<String> = LinkedHashSet()
    private val changeObservers = ConcurrentLinkedQueue<(String) -> Unit>()
    /**
     * Fans a changed variable's name out to each change observer, in the order they were queued.
     */
    private val notifyVariableChanged: (String) -> Unit = { variableName ->
        changeObservers.forEach { it.invoke(variableName) }
    }
    private val storage = VariableStorage(variables, notifyVariableChanged, declarationObservers)

    public fun getStorage(): VariableStorage = storage
}
