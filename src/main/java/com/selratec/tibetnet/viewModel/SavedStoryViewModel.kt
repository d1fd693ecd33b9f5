package com.selratec.tibetnet.viewModel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.selratec.tibetnet.database.SavedDao
import com.selratec.tibetnet.database.TibetRoomDatabase
import com.selratec.tibetnet.model.SavedStory
import kotlinx.coroutines.Dispatchers

class SavedStoryViewModel(
    val language: String,
    val context: Context
) : ViewModel() {

    /**
     * All three queries share this DAO and filter by the language given at construction.
     */
    private val savedDao: SavedDao = TibetRoomDatabase.getDatabase(context).savedDao()

    /**
     * Each read builds a new LiveData, queried on IO when observed, so a list shown again follows
     * saves and deletes made since. null means the query threw.
     */
    val savedNewsLiveData: LiveData<List<SavedStory>?> get() =
        liveData(Dispatchers.IO) {
            try {
                emit(savedDao.getSavedNews(language))
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
                emit(null)
            }
        }

    /**
     * The same, for video entries.
     */
    val savedVideoLiveData: LiveData<List<SavedStory>?> get() =
        liveData(Dispatchers.IO) {
            try {
                emit(savedDao.getVideoNews(language))
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
                emit(null)
            }
        }

    val savedPhotoLiveData: LiveData<List<SavedStory>?> get() =
        liveData(Dispatchers.IO) {
            try {
                emit(savedDao.getPhotoNews(language))
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
                emit(null)
            }
        }

}
