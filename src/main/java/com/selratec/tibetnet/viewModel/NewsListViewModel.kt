/*
 * Exposes a paged news list for one language and category, built by LivePagedListBuilder from
 * NewsListDataFactory with pages of 20 items and no placeholders. It also exposes the network
 * state of whichever data source the factory currently holds.
 */
package com.selratec.tibetnet.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.repository.datasource.NetworkState
import com.selratec.tibetnet.repository.datasource.NewsListDataFactory
import com.selratec.tibetnet.repository.datasource.NewsListDataSource

class NewsListViewModel(val language: String, val categoryNumber: Int) : ViewModel() {

    private val newsListDataFactory = NewsListDataFactory(viewModelScope, categoryNumber, language)
    private var newsListData: LiveData<PagedList<News>>
    val posts: LiveData<PagedList<News>>
        get() = newsListData

    init {
        val config = PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(false)
            .build()
        newsListData = LivePagedListBuilder(newsListDataFactory, config).build()
    }

    /**
     * Each read builds a new switchMap, which moves to the new source's state after a refresh.
     */
    val networkState: LiveData<NetworkState>
        get() = Transformations
            .switchMap(newsListDataFactory.newsDataSourceLiveData, NewsListDataSource::networkState)

    /**
     * A data source must already exist, or the !! throws; invalidating it makes paging ask the
     * factory for a new one.
     */
    fun refresh() = newsListDataFactory.newsDataSourceLiveData.value!!.invalidate()

}
