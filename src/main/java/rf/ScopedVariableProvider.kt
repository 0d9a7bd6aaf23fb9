/*
 * Forwards every FeedRepository call to delegate except variable lookups, where a local variable
 * shadows one of the same name in delegate.
 */
package rf

import errors.Variable

public class ScopedVariableProvider(
    private val delegate: FeedRepository,
    private val localVariables: VariableStorage
) : FeedRepository by delegate {

    override fun getVariable(name: String): Variable? {
        return localVariables.getVariable(name) ?: delegate.getVariable(name)
    }

    override fun get(name: String): Any? = getVariableValue(name)
}
