/*
 * Feed holds one news feed's id, name, URL, enabled flag, optional position and timestamps, and
 * can be passed between Android components in a Parcel. writeToParcel writes the fields in a fixed
 * order and FeedCreator reads them back in exactly that order, so any change to one must be
 * mirrored in the other.
 */
package com.solrilix.newsaggregatorwidget.data.model

import android.os.Parcel
import android.os.Parcelable
import java.time.Instant

data class Feed(
    val id: Long,
    val name: String,
    val url: String,
    val enable: Boolean,
    val pubDate: Instant?,
    val position: Int?,
    val lastUpdatedAt: Instant?
) : Parcelable {

    override fun toString() =
        "Feed(id=$id, name=$name, url=$url, enable=$enable, " +
        "pubDate=$pubDate, position=$position, lastUpdatedAt=$lastUpdatedAt)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(url)
        // Parcel has no boolean writer here, so the flag travels as 1 or 0 and is read back as
        // true for any nonzero value.
        out.writeInt(if(enable) 1 else 0)
        out.writeSerializable(pubDate)
        // Presence flag, followed by the value when present
        position?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        out.writeSerializable(lastUpdatedAt)
    }

    override fun describeContents() = 0

    class FeedCreator : Parcelable.Creator<Feed> {
        override fun createFromParcel(parcel: Parcel): Feed {
            return Feed(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readSerializable() as Instant?,
                parcel.readInt().let {
                    // A 0 flag means position was null and no value follows; otherwise the next
                    // int is the value, so position 5 travels as 1, 5.
                    if(0 == it) null else parcel.readInt()
                },
                parcel.readSerializable() as Instant?
            )
        }

        override fun newArray(size: Int): Array<Feed?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable handling
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Feed> = FeedCreator()
    }
}
