/*
 * Converts ratings between the LinkRating record, the feed model's UserRateModel and UserRate,
 * copying the url and both flags unchanged in each direction.
 */
package app.mapper

import app.feed.model.UserRateModel
import app.news.entity.LinkRating

fun LinkRating.toUserRate(): UserRate {
    return UserRate(url, isLiked, isDisliked)
}

fun app.feed.model.UserRateModel.toUserRateFromEntity(): UserRate {
    return UserRate(
        url = this@toUserRateFromEntity.url,
        isLiked = isLiked,
        isDisliked = isDisliked
    )
}

fun UserRate.toUserRateRecord(): LinkRating {
    return LinkRating(url, isLiked, isDisliked)
}
