/*
 * Pages news statements for one slug from the news service into a PageKeyedDataSource, running
 * each request in the supplied coroutine scope. The initial load asks for page 0 and hands on key
 * 1; each later load requests its key and passes key + 1 onward. Only forward paging happens,
 * since loadBefore does nothing and the initial load passes a null previous key.
 */
package com.selratec.tibetnet.repository.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.selratec.tibetnet.api.NewsService
import com.selratec.tibetnet.api.RetrofitClient
import com.selratec.tibetnet.model.News
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StatementListDataSource(private val scope: CoroutineScope, private val statementSlugName: String, private val language: String) : PageKeyedDataSource<Int, News>() {

    private val newsService = RetrofitClient().getNewsServiceInstance(language)
    /**
     * Only loadInitial writes this value, moving from LOADING to LOADED or ERROR. postValue lets
     * the coroutine update it off the main thread.
     */
    var networkState = MutableLiveData<NetworkState>()

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, News>
    ) {
        networkState.postValue(NetworkState.LOADING)

        scope.launch {
            try {
                val response =
                    newsService.getStatementsList(statementSlugName, 0)
                when {
                    response.isSuccessful -> {
                        networkState.postValue(NetworkState.LOADED)
                        // A null body becomes an empty list; the null previous key means no
                        // earlier page exists.
                        callback.onResult(response.body().orEmpty(), null, 1)
                    }
                    else -> networkState.postValue(NetworkState.ERROR)
                }
            } catch (e: Exception) {
                networkState.postValue(NetworkState.ERROR)

            }
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, News>
    ) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, News>) {
        scope.launch {
            try {
                val response =
                    newsService.getStatementsList(statementSlugName, params.key)

                when {
                    response.isSuccessful -> {
                        // Loading key 1 requests page 1 and offers 2 as the next key. The callback
                        // is only called for a successful response.
                        val key = params.key + 1
                        callback.onResult(response.body().orEmpty(), key)
                    }

                }
            } catch (e: Exception) {
            }
        }
    }
}
