package core.logging

interface Logger {
    fun warn(text: String)
    fun debug(text: String)
    fun error(text: String)
    fun error(throwable: Throwable)
    fun error(text: String, throwable: Throwable)

    // Callers log plain progress through these; it goes out as debug output.
    fun info(text: String) = debug(text)
    fun log(text: String) = debug(text)
}
