package app.util2

/**
 * An item known only by its name.
 */
data class NamedItem(val name: String)
