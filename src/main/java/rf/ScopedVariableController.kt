/*
 * Owns a concurrent map of variables and the observer queues, and exposes them only through one
 * VariableStorage built from them.
 */
package rf

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import errors.Variable

public class ScopedVariableController(private val parent: ScopedVariableController? = null) {
    private val handler = Handler(Looper.getMainLooper())
    private val variables = ConcurrentHashMap<String, Variable>()
    private val declarationObservers = ConcurrentLinkedQueue<(Variable) -> Unit>()
    private val variableNames: MutableSet<String> = LinkedHashSet()
    private val pendingNames: MutableSet<String> = LinkedHashSet()
    private val changeObservers = ConcurrentLinkedQueue<(String) -> Unit>()
    /**
     * Passes a changed variable's name to every registered change observer in queue order;
     * observers added during a pass may or may not be reached.
     */
    private val notifyVariableChanged: (String) -> Unit = { variableName ->
        changeObservers.forEach { it.invoke(variableName) }
    }
    private val storage = VariableStorage(variables, notifyVariableChanged, declarationObservers)

    public fun getStorage(): VariableStorage = storage
}
