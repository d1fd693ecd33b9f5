package com.selratec.tibetnet.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The Images data class is used to get an image object from the images list that is fetched from the api.
 * The Parcelable library is used so that we can easily pass this data object around
 *
 * **/
@Parcelize
data class Images(@SerializedName("image")
                  val imageUrl: String, @SerializedName("image_description")
                  val description: String): Parcelable
