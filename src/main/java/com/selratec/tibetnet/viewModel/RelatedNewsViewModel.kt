/*
 * Loads, on the IO dispatcher, the news related to one post and that post itself, both through
 * RelatedListRepository. Each public LiveData is a switchMap over a private trigger, so nothing is
 * fetched until reloadRelatedNews or reloadSelectedNews sets that trigger. Each later call builds
 * a fresh liveData block that fetches again. Any exception is logged and emitted as null, so
 * observers must read null as a failed load.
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

class RelatedNewsViewModel(
    val language: String,
    private val categoryNumber: String,
    private val postId: Int,
) : ViewModel() {

    /**
     * Only the act of setting these triggers matters; the Boolean value is never read by the
     * switchMap lambdas.
     */
    private val reloadRelatedTrigger = MutableLiveData<Boolean>()
    private val reloadNewsTrigger = MutableLiveData<Boolean>()

    private val relatedListRepository =
        RelatedListRepository(language)

    val relatedNewsListLiveData: LiveData<List<News>?> =
        Transformations.switchMap(reloadRelatedTrigger) {
            liveData(Dispatchers.IO) {
                // This outer try also covers the name lookup in the catch below, so a failure
                // there emits null instead of escaping the coroutine.
                try {
                    try {
                        // Any NumberFormatException here, including one from getRelatedNews,
                        // sends the request down the name lookup below.
                        val categoryId = categoryNumber.toInt()
                        val response: List<News> = relatedListRepository.getRelatedNews(categoryId, postId)
                        emit(response)
                    } catch (numberFormatException: NumberFormatException) {
                        // A non-numeric category is looked up by its name instead
                        val response: List<News> = relatedListRepository.getRelatedStatement(categoryNumber, postId)
                        emit(response)
                    }

                } catch (exception: Exception) {
                    Log.e("Exception", exception.toString())
                    emit(null)
                }
            }
        }

    val selectedNewsLiveData = Transformations.switchMap(reloadNewsTrigger) {
        liveData(Dispatchers.IO) {
            try {
                val response: News? = relatedListRepository.getSelectedNews(postId)
                emit(response)
            } catch (exception: Exception) {
                Log.e("Exception", exception.toString())
                emit(null)
            }
        }
    }

    fun reloadRelatedNews() {
        // setValue must run on the main thread; setting true again still notifies the switchMap,
        // so each repeated call starts a new fetch.
        reloadRelatedTrigger.value = true
    }

    fun reloadSelectedNews() {
        reloadNewsTrigger.value = true
    }
}
