/*
 * FeedItem is one article belonging to the feed with id feedId, holding its text fields, enclosure
 * paths, publication date, vote and view counts and a playback flag, and it can be sent through an
 * Android Parcel. writeToParcel writes all sixteen properties in declaration order and
 * FeedItemCreator reads them in that same order, so adding, removing or reordering a property
 * means changing both.
 */
package com.solrilix.newsaggregatorwidget.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class FeedItem(
    val feedId: Long,
    val title: String,
    val link: String,
    val description: String?,
    val author: String?,
    val category: String?,
    val comments: String?,
    val enclosure: String?,
    val localEnclosure: String?,
    val pubDate: Date,
    val source: String?,
    val mediaLink: String?,
    val likes: Int,
    val dislikes: Int,
    val views: Int,
    val isPlayingTrack: Boolean = false
) : Parcelable {

    override fun toString() =
        "FeedItem(feedId=$feedId, title=$title, link=$link, description=$description, " +
        "author=$author, category=$category, comments=$comments, " +
        "enclosure=$enclosure, localEnclosure=$localEnclosure, pubDate=$pubDate, " +
        "source=$source, mediaLink=$mediaLink, likes=$likes, dislikes=$dislikes, " +
        "views=$views, isPlayingTrack=$isPlayingTrack)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(feedId)
        out.writeString(title)
        out.writeString(link)
        out.writeString(description)
        out.writeString(author)
        out.writeString(category)
        out.writeString(comments)
        out.writeString(enclosure)
        out.writeString(localEnclosure)
        // The Date goes through Serializable and is read back with a cast to a non-null Date.
        out.writeSerializable(pubDate)
        out.writeString(source)
        out.writeString(mediaLink)
        out.writeInt(likes)
        out.writeInt(dislikes)
        out.writeInt(views)
        // isPlayingTrack is written even though it defaults to false, so a true value survives the
        // trip; the reader treats any nonzero int as true.
        out.writeInt(if (isPlayingTrack) 1 else 0)
    }

    override fun describeContents() = 0

    class FeedItemCreator : Parcelable.Creator<FeedItem> {
        /**
         * Title and link are non-null properties, so their reads are asserted with !!, while the
         * seven other string reads may return null.
         */
        override fun createFromParcel(parcel: Parcel) =
            FeedItem(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0
            )

        /**
         * Returns an array of the requested size filled with nulls, which the Parcelable.Creator
         * contract uses when unparcelling arrays.
         */
        override fun newArray(size: Int): Array<FeedItem?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android's Parcelable handling expects
         * to find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FeedItem> = FeedItemCreator()
    }
}
