/*
 * Loads publication or periodical entries for one slug one page at a time for the paging library.
 * The isPublication flag is fixed for the life of the source and picks the media endpoint for
 * every request, so one source never mixes the two lists. loadInitial fetches page 0, reports its
 * outcome through networkState and passes key 1 onward; loadAfter fetches each key it receives and
 * returns the next one. Requests run as coroutines in the given scope and finish after the load
 * methods return.
 */
package com.selratec.tibetnet.repository.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.selratec.tibetnet.api.MediaService
import com.selratec.tibetnet.api.RetrofitClient
import com.selratec.tibetnet.model.Pressbook

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import retrofit2.Response

/**
 * Page keyed data source to be used in the publication and periodical list screens.
 */
class PublicationListDataSource(
    private val scope: CoroutineScope,
    private val publicationSlugName: String,
    private val language: String,
    private val isPublication: Boolean
) : PageKeyedDataSource<Int, Pressbook>() {

    /**
     * Built once per source for its language and shared by the first load and all later pages.
     */
    private val mediaService : MediaService = RetrofitClient().getMediaServiceInstance(language)

    /**
     * The factory posts each new source, so observers reach this state through it; only
     * loadInitial updates it.
     */
    var networkState = MutableLiveData<NetworkState>()

    /**
     * Get the initial page of data
     */
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Pressbook>
    ) {
        networkState.postValue(NetworkState.LOADING)

        scope.launch {
            try {
                val initialPageNumber = 0
                val response : Response<List<Pressbook>> =
                    if (isPublication) {
                        // Both branches send the same slug and page number; only the endpoint
                        // differs.
                        mediaService.getPublicationList(
                            publicationSlugName,
                            initialPageNumber
                        )
                    } else {
                        mediaService.getPeriodicalList(
                            publicationSlugName,
                            initialPageNumber
                        )
                    }

                // An unsuccessful response posts ERROR and calls no callback.
                if (response.isSuccessful) {
                    networkState.postValue(NetworkState.LOADED)
                    val responseItems : List<Pressbook>? = response.body()
                    val nextPageNumber = initialPageNumber + 1

                    // Key 1 follows page 0, and the null previous key makes page 0 the start, so
                    // nothing is loaded before it; a null body becomes an empty page.
                    callback.onResult(
                        responseItems ?: emptyList(),
                        null,
                        nextPageNumber
                    )
                } else {
                    networkState.postValue(NetworkState.ERROR)
                }
            } catch (error: Exception) {
                networkState.postValue(NetworkState.ERROR)
            }
        }
    }

    /**
     * This is never called, because loadInitial gives no previous key.
     */
    override fun loadBefore(
        params: LoadParams<Int>, callback: LoadCallback<Int, Pressbook>){
    }


    /**
     * Start fetching next page of data
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Pressbook>) {
        scope.launch {
            try {
                val nextPageNumber = params.key
                val response : Response<List<Pressbook>> =
                    if (isPublication) {
                        mediaService.getPublicationList(
                            publicationSlugName,
                            nextPageNumber
                        )
                    } else {
                        mediaService.getPeriodicalList(
                            publicationSlugName,
                            nextPageNumber
                        )
                    }

                if (response.isSuccessful) {
                    val responseItems = response.body()

                    // For example, key 3 fetches page 3 and passes 4 on; an unsuccessful response
                    // or an exception calls no callback and leaves networkState unchanged.
                    callback.onResult(
                        responseItems ?: emptyList(),
                        nextPageNumber + 1
                    )
                }
            } catch (error: Exception) {
            }
        }
    }
}
