/*
 * EditedFeed entry with its string available as a public read-only property.
 */
package app.list

class TitleItem(val string: String) : EditedFeed
