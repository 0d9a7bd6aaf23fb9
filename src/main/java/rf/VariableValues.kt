package rf

/**
 * Get a value of the variable.
 *
 * @param name variable name.
 * @return current value of the variable, or null if no variable has this name.
 */
public fun FeedRepository.getVariableValue(name: String): Any? {
    // The lookup goes through getVariable, so an override such as scoped shadowing applies.
    return getVariable(name)?.value
}
