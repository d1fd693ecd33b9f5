package com.selratec.tibetnet.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every field except id and postType is nullable, so readers must handle missing values.
 */
@Entity(tableName = "saved_news")
data class SavedStory(
    @PrimaryKey @ColumnInfo(name = "post_id")
    val id: Int,
    val date: String?,
    val modifiedDate: String?,
    @ColumnInfo(name = "language")
    val language: String?,
    val link: String?,
    val author: String?,
    val title: String?,
    val content: String?,
    val videoId: String?,
    val featuredImage: String?,
    val thumbnail: String?,
    val medium: String?,
    val large: String?,
    val categories: String?,
    val gallery: List<Images>?,
    // Derived like the screens decide: a video id first, then a gallery; anything else is news.
    @ColumnInfo(name = "post_type")
    val postType: String = if (videoId != null) "video" else if (gallery != null) "photo" else "news"
)
