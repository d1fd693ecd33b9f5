/*
 * Fetches one page's content for the given language and page number on the IO dispatcher once
 * singlePageLiveDate gets an observer.
 */
package com.selratec.tibetnet.viewModel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.selratec.tibetnet.model.Pages
import com.selratec.tibetnet.repository.SinglePageRepository
import kotlinx.coroutines.Dispatchers

class SinglePageViewModel(val language: String, private val pageNumber: Int) : ViewModel() {
    private var singlePageRepository = SinglePageRepository(language)
    val singlePageLiveDate = liveData(Dispatchers.IO) {
        try {
            val result = singlePageRepository.getPageWithContent(pageNumber)
            emit(result)
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
            // Any exception is logged and turned into a null emission, so null means failure.
            emit(null)
        }
    }
}
