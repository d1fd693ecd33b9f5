/*
 * Fetches the content for pageNumber in the given language and exposes it as LiveData holding a
 * list of Pages.
 */
package com.selratec.tibetnet.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.selratec.tibetnet.model.Pages
import com.selratec.tibetnet.repository.SinglePageRepository
import kotlinx.coroutines.Dispatchers

class PageStaticTabViewModel(
    val language: String,
    private val pageNumber: Int
) : ViewModel() {

    private var singlePageRepository = SinglePageRepository(language)


    /**
     * Runs on the IO dispatcher once first observed. After it finishes, later observers get the
     * emitted value without another request.
     */
    val pageStaticTabLiveDate: LiveData<List<Pages>?> = liveData(Dispatchers.IO) {
        try {
            val pageWithStaticTabContent =
                singlePageRepository.getPageWithContent(pageNumber)
            emit(pageWithStaticTabContent)
        } catch (exception: Exception) {
            Log.e("Exception", exception.toString())
            // Null stands for a failed load, so observers must handle it apart from an empty list.
            emit(null)
        }
    }
}
