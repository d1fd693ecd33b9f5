/*
 * Loads the home news list for the selected language from a HomeRepository on the IO dispatcher,
 * writes it into the local news table and publishes it through newsListLiveDate. Setting
 * reloadTrigger, which the constructor does once through refreshNews, makes switchMap start a new
 * load each time.
 */
package com.selratec.tibetnet.viewModel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import com.selratec.tibetnet.database.NewsDao
import com.selratec.tibetnet.database.TibetRoomDatabase
import com.selratec.tibetnet.repository.HomeRepository

import kotlinx.coroutines.Dispatchers

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    val newsDao : NewsDao = TibetRoomDatabase.getDatabase(application).newsDao()
    var selectedLanguage = "en"
    internal var homeRepository: HomeRepository = HomeRepository(selectedLanguage)
    private val reloadTrigger = MutableLiveData<Boolean>()

    init {
        refreshNews()
    }

    fun refreshNews() {
        reloadTrigger.value = true
    }

    /**
     * Set selectedLanguage before calling this and call refreshNews afterwards, or the list keeps
     * the old language.
     */
    fun changeHomeRepository() {
        homeRepository = HomeRepository(selectedLanguage)
    }

    /**
     * A failed fetch emits null. A failed delete or save is only logged, and the fetched list is
     * still emitted.
     */
    val newsListLiveDate = Transformations.switchMap(reloadTrigger){
        liveData(Dispatchers.IO){
            try {
                val allData = homeRepository.getHomeNewsList()
                try {
                    newsDao.deleteAll(selectedLanguage)
                    newsDao.saveAll(allData)
                }catch (e : Exception){
                    Log.e("error", e.toString())
                }
                emit(allData)
            }catch (e:Exception){
                Log.e("Exception", e.toString())
                emit(null)
            }
        }
    }

    override fun onCleared() {
        Log.e("Logged", "ViewModel cleared")
        super.onCleared()
    }
}
