package com.selratec.tibetnet.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selratec.tibetnet.model.News

/***
 * Contains the required methods to work with room database to get list of news, adding news, saving
 * news and deleting news
 */

@Dao
interface NewsDao {

    @Query("SELECT * FROM breaking_news WHERE language=:language")
    suspend fun getNews(language: String) : List<News>

    /**
     * A row whose primary key already exists is overwritten rather than raising a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(news: News)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAll(newsList: List<News>)

    @Delete
    suspend fun delete(news: News)


    /**
     * Clears cached news for one language only; rows stored for other languages stay.
     */
    @Query("DELETE FROM breaking_news WHERE language=:language")
    suspend fun deleteAll(language: String)
}
