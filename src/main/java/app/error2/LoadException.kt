/*
 * Exception subtype that takes only a message and attaches no cause.
 */
package app.error2

class LoadException(msg : String): Exception(msg)
