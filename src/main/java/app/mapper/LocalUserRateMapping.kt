/*
 * Copies a rating snapshot's url and like and dislike flags into a LocalUserRate.
 */
package app.mapper

import app.news.entity.RatingSnapshot

fun RatingSnapshot.toLocalUserRate(): LocalUserRate? {
    return LocalUserRate(
        url,likeSet,dislikeSet
    )
}
