/*
 * Exposes a paged list of statement news items for one slug and language, plus the network state
 * of whichever data source is current. The factory builds data sources in the view model's scope,
 * and the paged list builder pulls pages of size 20 from them. Refresh invalidates the current
 * source so the builder asks the factory for a new one.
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
import com.selratec.tibetnet.repository.datasource.StatementListDataFactory
import com.selratec.tibetnet.repository.datasource.StatementListDataSource

class StatementListViewModel(
    val language: String,
    val statementSlugName: String
) : ViewModel() {

    private val statementListDataFactory = StatementListDataFactory(
        viewModelScope,
        statementSlugName,
        language
    )

    private var statementListData: LiveData<PagedList<News>>

    init {
        val config = PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(false)
            .build()

        statementListData = LivePagedListBuilder<Int, News>(statementListDataFactory, config).build()
    }

    fun getStatements(): LiveData<PagedList<News>> = statementListData

    fun getNetworkState(): LiveData<NetworkState> =
        Transformations.switchMap(
            statementListDataFactory.statementDataSourceLiveData,
            StatementListDataSource::networkState
        )

    fun refresh() {
        // Throws if the factory has not yet created a data source, because the value is asserted
        // non-null.
        statementListDataFactory.statementDataSourceLiveData.value!!.invalidate()
    }
}
