/*
 * Loads news for one category from the network one page at a time for the paging library.
 * loadInitial fetches page 0, reports its outcome through networkState and passes key 1 onward.
 * loadAfter then fetches each key it is given and returns the key after it. Requests run as
 * coroutines in the supplied scope, so results reach the callbacks after the load methods have
 * returned.
 */
package com.selratec.tibetnet.repository.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.selratec.tibetnet.api.NewsService
import com.selratec.tibetnet.api.RetrofitClient
import com.selratec.tibetnet.model.News

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import retrofit2.Response

/**
 * Page keyed data source to be used in the news list screen.
 */
class NewsListDataSource(
    private val scope: CoroutineScope,
    private val categoryNumber: Int,
    private val language: String
) : PageKeyedDataSource<Int, News>() {
    private val newsService : NewsService = RetrofitClient().getNewsServiceInstance(language)

    private var totalPageCount: Int? = 0

    /**
     * The factory posts each new source, so observers reach this state through it; only
     * loadInitial changes it.
     */
    var networkState = MutableLiveData<NetworkState>()

    /**
     * Get the initial page of data
     */
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, News>
    ) {
        // This is posted before the coroutine starts, so observers see LOADING even before the
        // request is sent.
        networkState.postValue(NetworkState.LOADING)

        scope.launch {
            try {
                val initialPageNumber = 0
                val response : Response<List<News>> =
                    newsService.getLatestNews(
                        categoryNumber,
                        initialPageNumber
                    )

                // An unsuccessful response posts ERROR and calls no callback.
                if (response.isSuccessful) {
                    networkState.postValue(NetworkState.LOADED)
                    val responseItems : List<News>? = response.body()
                    totalPageCount = response.headers()["page_count"]?.toInt()
                    val nextPageNumber = initialPageNumber + 1

                    // The null previous key marks page 0 as the start, so nothing is loaded before
                    // it; a null body becomes an empty page.
                    callback.onResult(
                        responseItems ?: emptyList(),
                        null,
                        nextPageNumber
                    )
                } else {
                    networkState.postValue(NetworkState.ERROR)
                }
            } catch (error: Exception) {
                // Any exception thrown while requesting or reading the response ends here and
                // posts ERROR.
                networkState.postValue(NetworkState.ERROR)
            }
        }
    }

    /**
     * This is never called, because the initial load gives no previous key.
     */
    override fun loadBefore(
        params: LoadParams<Int>, callback: LoadCallback<Int, News>){
    }


    /**
     * Start fetching next page of data
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, News>) {
        scope.launch {
            try {
                val nextPageNumber = params.key
                val response : Response<List<News>> =
                    newsService.getLatestNews(
                        categoryNumber,
                        nextPageNumber
                    )

                if (response.isSuccessful) {
                    val responseItems = response.body()

                    // For example, key 1 fetches page 1 and passes 2 on; an unsuccessful response
                    // or an exception calls no callback and posts no state.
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
