/*
 * Parcelable office contact record carrying the address both as an Address and as a separate
 * string.
 */
package com.selratec.tibetnet.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Contact(val officeName : String, val address : Address,val addressString : String,
                    val telephoneNumber : List<String>,  val faxNumber : String, val email : String) : Parcelable
