/*
 * A page model filled by Gson, with its tabs and with a gallery read from the JSON key images.
 */
package com.selratec.tibetnet.model

import com.google.gson.annotations.SerializedName

class Pages(
    val id: Int,
    val date: String,
    val title: String,
    val content: String,
    val tabs: List<PageTab>,
    @SerializedName("images")
    val gallery: List<Images>
)
