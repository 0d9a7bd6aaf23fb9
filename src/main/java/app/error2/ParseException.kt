/*
 * Exception subclass holding only its message string, with no cause.
 */
package app.error2

class ParseException(msg : String): Exception(msg)
