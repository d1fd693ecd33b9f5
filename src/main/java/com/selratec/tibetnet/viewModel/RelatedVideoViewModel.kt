/*
 * Fetches the related news for one post on demand: each refreshVideo call sets the trigger, and
 * switchMap swaps in a new liveData that loads on IO and emits the list.
 */
package com.selratec.tibetnet.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.repository.RelatedListRepository
import kotlinx.coroutines.Dispatchers

class RelatedVideoViewModel(
    val language: String,
    val categoryNumber: Int,
    val postId: Int,
) : ViewModel() {

    private val relatedListRepository: RelatedListRepository = RelatedListRepository(language)

    private val relatedReloadTrigger = MutableLiveData<Boolean>()

    val relatedVideoListLiveData: LiveData<List<News>?> =
        Transformations.switchMap(relatedReloadTrigger) {
            liveData(Dispatchers.IO) {
                try {
                    emit(relatedListRepository.getRelatedNews(categoryNumber, postId))
                } catch (e: Exception) {
                    Log.e("Exception", e.toString())
                    // null tells observers the fetch threw, as distinct from an empty list.
                    emit(null)
                }
            }
        }

    fun refreshVideo() {
        // This uses setValue, so it must be called on the main thread. Setting true again still
        // reloads, since every set is dispatched.
        relatedReloadTrigger.value = true
    }

}
