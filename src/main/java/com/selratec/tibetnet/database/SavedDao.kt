/*
 * Room data-access interface for the saved_news table, where every read is filtered by language
 * and the photo and video lists are narrowed by post_type.
 */
package com.selratec.tibetnet.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selratec.tibetnet.model.SavedStory

@Dao
interface SavedDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(savedStory: SavedStory)

    @Query("SELECT * FROM saved_news WHERE language=:language")
    suspend fun getSavedNews(language: String) : List<SavedStory>

    @Query("SELECT * FROM saved_news WHERE language=:language AND post_type='photo'")
    suspend fun getPhotoNews(language: String) : List<SavedStory>

    @Query("SELECT * FROM saved_news WHERE language=:language AND post_type='video'")
    suspend fun getVideoNews(language: String) : List<SavedStory>

    /**
     * Counts rows matching the post_id with no language filter, so a story saved under any
     * language gives a nonzero result.
     */
    @Query("SELECT COUNT(post_id) FROM saved_news WHERE post_id=:postId")
    suspend fun isSaved(postId: Int) : Int

    @Delete
    suspend fun delete(savedStory: SavedStory)

}
