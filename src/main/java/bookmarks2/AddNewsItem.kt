package bookmarks2

import items.ListItem

/**
 * The "add bookmark" row that heads the bookmark list of the add-news dialog.
 */
object AddNewsItem : ListItem
