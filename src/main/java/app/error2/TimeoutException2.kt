/*
 * Exception subclass that takes just a message and sets no cause.
 */
package app.error2

class TimeoutException2(msg : String): Exception(msg)
