package app.news.entity

/**
 * One row of the Category table: a category name the user searched for.
 */
class Feed2(
    val name: String,
)
