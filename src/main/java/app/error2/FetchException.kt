/*
 * Plain Exception subclass built from a message alone, with no cause.
 */
package app.error2

class FetchException(msg : String): Exception(msg)
