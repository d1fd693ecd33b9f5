/*
 * Fetches tab content for pageNumber in the given language through PageTabRepository and exposes
 * it as LiveData holding a list of Pages.
 */
package com.selratec.tibetnet.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.selratec.tibetnet.model.Pages
import com.selratec.tibetnet.repository.PageTabRepository
import kotlinx.coroutines.Dispatchers

class PageTabViewModel(
    val language: String,
    private val pageNumber: Int
) : ViewModel() {

    private var pageTabRepository = PageTabRepository(language)


    val pageTabLiveDate: LiveData<List<Pages>?> = liveData(Dispatchers.IO) {
        try {
            val pageWithTabContent = pageTabRepository.getPageWithTabContent(pageNumber)
            emit(pageWithTabContent)
        } catch (exception: Exception) {
            Log.e("Exception", exception.toString())
            // Any exception is logged and turned into null, so observers see a failure as null,
            // not as an empty list.
            emit(null)
        }
    }
}
