/*
 * Parcelable postal address of an office, nested inside Contact so it can travel in Android
 * bundles.
 */
package com.selratec.tibetnet.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Address (val personName : String, val officeName : String,
                     val centralOffice : String, val city : String,
                     val state : String, val pincode : String, val country : String) : Parcelable
