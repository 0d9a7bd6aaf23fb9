/*
 * Unchecked exception carrying an optional message and an optional underlying cause.
 */
package app.error

class AppException(message: String? = null, cause: Throwable? = null) :
    RuntimeException(message, cause)
