package com.selratec.tibetnet.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selratec.tibetnet.model.Images

/***
 * Provides utility methods for converting list of images to string and vice versa
 */
class ImageConverters {

    @TypeConverter
    fun fromString(imagesString: String?): List<Images>? {
        // The TypeToken subclass records List<Images> so Gson builds Images objects rather than
        // generic maps.
        val type = object : TypeToken<List<Images>>() {}.type
        return Gson().fromJson(imagesString, type)
    }

    @TypeConverter
    fun fromArrayList(attachments: List<Images>?): String {
        return Gson().toJson(attachments)
    }
}
