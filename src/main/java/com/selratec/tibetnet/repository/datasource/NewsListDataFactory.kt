package com.selratec.tibetnet.repository.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.selratec.tibetnet.model.News

import kotlinx.coroutines.CoroutineScope

/**
 * The factory instance creates data sources for the news list screen
 */
class NewsListDataFactory(
    private val scope: CoroutineScope,
    private val categoryNumber: Int,
    private val language: String
) : DataSource.Factory<Int, News>() {

    // Live data holding the latest data source created for the news list
    val newsDataSourceLiveData = MutableLiveData<NewsListDataSource>()

    /**
     * Paging calls this again after each invalidation, so each call builds a fresh source and
     * publishes it.
     */
    override fun create(): DataSource<Int, News> {
        val source = NewsListDataSource(scope, categoryNumber, language)

        // postValue rather than setValue because create may run off the main thread. If sources
        // are posted in quick succession, observers see only the last one.
        newsDataSourceLiveData.postValue(source)
        return source
    }

}
