/*
 * Loads, on the IO dispatcher, the press items related to one post, using either the publication
 * or the periodical lookup as chosen by the constructor flag. Fetching starts only when
 * reloadRelatedPublication sets the trigger, and each call runs it again; any exception is logged
 * and emitted as null.
 */
package com.selratec.tibetnet.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.selratec.tibetnet.model.Pressbook
import com.selratec.tibetnet.repository.RelatedPublicationRepository
import kotlinx.coroutines.Dispatchers

class RelatedPeriodicalViewModel(
    val language: String,
    private val publicationName: String,
    private val postId: Int,
    private val isPublication : Boolean
) : ViewModel() {

    private val reloadRelatedTrigger = MutableLiveData<Boolean>()

    private val relatedPublicationListRepository =
        RelatedPublicationRepository(language)

    val relatedPublicationListLiveData: LiveData<List<Pressbook>?> =
        Transformations.switchMap(reloadRelatedTrigger) {
            liveData(Dispatchers.IO) {
                try {
                    // isPublication is fixed at construction, so one instance always queries the
                    // same one of the two repository methods.
                    val response: List<Pressbook> = if (isPublication) {
                        relatedPublicationListRepository.getRelatedPublication(publicationName,postId)} else {
                        relatedPublicationListRepository.getRelatedPeriodicals(publicationName,postId)}
                    emit(response)
                } catch (exception: Exception) {
                    Log.e("Exception", exception.toString())
                    emit(null)
                }
            }
        }

    fun reloadRelatedPublication() {
        // Must be called on the main thread, as setValue requires.
        reloadRelatedTrigger.value = true
    }
}
