/*
 * Exception subclass for app-level errors that carries only a message string.
 */
package app.core

class AppException(message: String) : Exception(message)
