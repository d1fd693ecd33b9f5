/*
 * A news post model that is stored in a Room table and parsed from JSON by Gson, with some JSON
 * keys renamed to match the Kotlin names. It also writes itself to a Parcel and is rebuilt from
 * one. The fourteen scalar fields go out and come back in the same fixed order, followed by an
 * optional gallery block. Any change to the field order has to be made in both writeToParcel and
 * createFromParcel.
 */
package com.selratec.tibetnet.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Rows are keyed by post_id, so saving a post with an id that is already stored targets the same
 * row.
 */
@Entity(tableName = "breaking_news")
data class News(
    @PrimaryKey @ColumnInfo(name = "post_id")
    val id: Int,
    val date: String?,
    @SerializedName("modified_date")
    val modifiedDate: String?,
    @ColumnInfo(name = "language")
    val language: String?,
    val link: String?,
    val author: String?,
    val title: String?,
    val content: String?,
    @SerializedName("video_id")
    val videoId: String?,
    @SerializedName("featured_image")
    val featuredImage: String?,
    val thumbnail: String?,
    val medium: String?,
    val large: String?,
    val categories: String?,
    val gallery: List<Images>?
) : Parcelable {
    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(date)
        parcel.writeString(modifiedDate)
        parcel.writeString(language)
        parcel.writeString(link)
        parcel.writeString(author)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(videoId)
        parcel.writeString(featuredImage)
        parcel.writeString(thumbnail)
        parcel.writeString(medium)
        parcel.writeString(large)
        parcel.writeString(categories)
        // The gallery is written as a flag, a size, then each image. For example, three images
        // write 1, 3 and then three image records, while a null gallery writes only 0. An empty
        // list writes 1 and 0, so it comes back as an empty list rather than null.
        if (gallery != null) {
            parcel.writeInt(1)
            parcel.writeInt(gallery.size)
            gallery.forEach {
                // Each image writes its own fields inline, so createFromParcel below must read
                // back exactly what this writes.
                it.writeToParcel(parcel, 0)
            }
        }
        else {
            parcel.writeInt(0)
        }

    }

    companion object CREATOR : Parcelable.Creator<News> {
        /**
         * Reads the fields back in exactly the order writeToParcel wrote them, because a Parcel
         * has no field names and any mismatch shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel): News {
            val id: Int = parcel.readInt()
            val date: String? = parcel.readString()
            val modifiedDate: String? = parcel.readString()
            val language: String? = parcel.readString()
            val link: String? = parcel.readString()
            val author: String? = parcel.readString()
            val title: String? = parcel.readString()
            val content: String? = parcel.readString()
            val videoId: String? = parcel.readString()
            val featuredImage: String? = parcel.readString()
            val thumbnail: String? = parcel.readString()
            val medium: String? = parcel.readString()
            val large: String? = parcel.readString()
            val categories: String? = parcel.readString()

            // A non-zero flag means a size and image records follow. A zero flag leaves the
            // gallery null.
            val hasGallery: Int = parcel.readInt()
            var images: ArrayList<Images>? = null

            if (hasGallery != 0) {
                images = ArrayList()
                // Counts down from the written size, so a size of 0 skips the loop and gives an
                // empty list.
                var imageSize = parcel.readInt()
                while (imageSize != 0) {
                    // Each image is expected as two non-null strings; a null in either position
                    // throws at the non-null assertion.
                    images.add(Images(parcel.readString()!!, parcel.readString()!!))
                    --imageSize
                }
            }
            return News(id, date, modifiedDate, language, link, author, title, content, videoId, featuredImage, thumbnail, medium, large, categories, images)
        }

        override fun newArray(size: Int): Array<News?> {
            return Array(size) { null }
        }

    }
}
