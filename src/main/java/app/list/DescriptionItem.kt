/*
 * EditedFeed entry whose string is private and so unreadable from outside.
 */
package app.list

class DescriptionItem(private val string: String) : EditedFeed
