/*
 * Loads search results for a fixed query and language on the IO dispatcher, but only on request.
 * Each reloadSearch call sets the trigger, and switchMap swaps in a fresh liveData block that
 * fetches again.
 */
package com.selratec.tibetnet.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.repository.SearchListRepository
import kotlinx.coroutines.Dispatchers

class SearchViewModel(
    val language: String,
    private val searchQuery: String
) : ViewModel() {

    private val searchListRepository = SearchListRepository(language)
    private val searchReloadTrigger = MutableLiveData<Boolean>()
    val searchListLiveData = Transformations.switchMap(searchReloadTrigger) {
        liveData (Dispatchers.IO) {
            try {
                emit(searchListRepository.getSearchList(searchQuery))
            } catch (e: Exception) {
                Log.e("Exception", e.toString())
                // A failed fetch is logged and emitted as null, so observers must treat null as an
                // error.
                emit(null)
            }
        }
    }

    fun reloadSearch() {
        searchReloadTrigger.value = true
    }
}
