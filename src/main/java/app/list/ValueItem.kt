/*
 * EditedFeed entry holding a string that callers can read but not reassign.
 */
package app.list

class ValueItem(val string: String) : EditedFeed
