/*
 * Exception that carries a message and keeps the given exception as its cause.
 */
package app.error2

class WrappedException(msg : String, parent: Exception): Exception(msg , parent)
