/*
 * Exception type constructed from a single message and no underlying cause.
 */
package app.error2

class StateException(msg : String): Exception(msg)
