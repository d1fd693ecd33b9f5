package com.selratec.tibetnet.model

/**
 * Every field except id is nullable, so readers must handle missing values.
 */
data class SavedStory(
    val id: Int,
    val date: String?,
    val modifiedDate: String?,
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
    val gallery: List<Images>?
)
