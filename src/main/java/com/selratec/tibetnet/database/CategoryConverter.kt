package com.selratec.tibetnet.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/***
 * The CategoryConverter provides the utility methods for converting a list of category ids to string and vice versa
 */ class CategoryConverter {

    @TypeConverter
    fun fromString(categoryString : String) : List<Int>{
        // The anonymous TypeToken subclass keeps the List<Int> element type, which erasure would
        // otherwise hide from Gson.
        val type = object : TypeToken<List<Int>>() {}.type
        return Gson().fromJson(categoryString, type)
    }

    @TypeConverter
    fun fromArrayList(categories : List<Int>): String {
        return Gson().toJson(categories)
    }

}
