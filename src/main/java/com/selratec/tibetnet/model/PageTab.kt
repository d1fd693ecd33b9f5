/*
 * One titled block of page content, whose parcel reading and writing are generated by Parcelize.
 */
package com.selratec.tibetnet.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class PageTab(
    val title: String,
    val content: String
) : Parcelable
