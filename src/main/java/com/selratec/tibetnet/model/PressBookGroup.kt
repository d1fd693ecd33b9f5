/*
 * A group of press items with a display name, an image, a slug, a total count and a publication
 * flag. It writes itself to a Parcel and is rebuilt by its creator. The reader depends on the
 * writer's exact field order.
 */
package com.selratec.tibetnet.model

import android.os.Parcel
import android.os.Parcelable

class PressBookGroup(val id: Int, val name: String, val image: String, val slug: String, val totalCount: Int,
                          val isPublication: Boolean) : Parcelable {
    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(slug)
        parcel.writeInt(totalCount)
        // Parcel has no boolean field here, so true is stored as 1 and false as 0.
        parcel.writeInt(if (isPublication) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PressBookGroup> {
        override fun createFromParcel(parcel: Parcel): PressBookGroup {
            // The arguments are read in write order: id, name, image, slug, count, then the flag.
            // Any non-zero flag value gives true.
            return PressBookGroup(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PressBookGroup?> {
            return Array(size) { null }
        }

    }
}
