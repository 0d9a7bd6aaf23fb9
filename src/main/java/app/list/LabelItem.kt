/*
 * EditedFeed entry that exposes its string as a public read-only property.
 */
package app.list

class LabelItem(val string: String) : EditedFeed
