/*
 * A press item with a PDF link, parsed by Gson using the keys pdf_url and featured_image. It
 * writes itself to a Parcel and is rebuilt through its creator in the same field order. Nine
 * strings and ints go out first, and the slug name is written last, after the publication flag.
 * featuredImage, isPublication and slugName are var, so they can be changed after parsing.
 */
package com.selratec.tibetnet.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Pressbook(
    val id: Int,
    val date: String,
    val link: String,
    val title: String,
    val language: String,
    @SerializedName("pdf_url")
    val pdfUrl: String,
    @SerializedName("featured_image")
    var featuredImage: String?,
    val fileName: String,
    var isPublication: Boolean,
    var slugName: String) : Parcelable {
    override fun describeContents(): Int  = 0


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(date)
        parcel.writeString(link)
        parcel.writeString(title)
        parcel.writeString(language)
        parcel.writeString(pdfUrl)
        parcel.writeString(featuredImage)
        parcel.writeString(fileName)
        // The boolean is stored as 1 or 0. It is read back with a non-zero check, so any non-zero
        // value gives true.
        parcel.writeInt(if (isPublication) 1 else 0)
        parcel.writeString(slugName)
    }

    companion object CREATOR : Parcelable.Creator<Pressbook> {
        override fun createFromParcel(parcel: Parcel): Pressbook {
            // The constructor arguments are read in the exact order writeToParcel wrote them: the
            // id, then seven strings, then the flag, then slugName.
            return Pressbook(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readInt() != 0, parcel.readString())
        }

        override fun newArray(size: Int): Array<Pressbook?> {
            return Array(size) { null }
        }

    }
}
