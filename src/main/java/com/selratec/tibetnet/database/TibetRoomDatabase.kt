/*
 * Declares the Room database over the news and saved-story tables, using the JSON converters for
 * list columns, and hands out one shared instance through getDatabase.
 */
package com.selratec.tibetnet.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.model.SavedStory

@Database(entities = [News::class, SavedStory ::class], version = 1, exportSchema = false)
@TypeConverters(value = [CategoryConverter ::class, ImageConverters ::class])
abstract class TibetRoomDatabase : RoomDatabase(){

    abstract fun newsDao(): NewsDao

    abstract fun savedDao() : SavedDao

    companion object{

        // Singleton prevents multiple
        // instances of database opening at the
        // same time
        @Volatile
        private var INSTANCE : TibetRoomDatabase? = null
        fun getDatabase(context: Context): TibetRoomDatabase{

            // The volatile field lets callers skip the lock once the instance exists.
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // The application context avoids holding an Activity; on a schema version change,
                // tables are dropped and recreated, losing stored rows.
                val instance = Room.databaseBuilder(context.applicationContext,
                    TibetRoomDatabase::class.java, "tibet_net_database.db")
                    .fallbackToDestructiveMigration()
                    .build()
                // Published before returning so later callers take the lock-free path.
                INSTANCE = instance
                return instance
            }

        }
    }
}
