package com.selratec.tibetnet.repository.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.selratec.tibetnet.model.News

import kotlinx.coroutines.CoroutineScope

/**
 * The factory instance creates data sources for the statement list screen
 */
class StatementListDataFactory(
    private val scope: CoroutineScope,
    private val statementSlugName: String,
    private val language: String
) : DataSource.Factory<Int, News>() {

    // Live data holding the latest data source created for the statement list
    val statementDataSourceLiveData = MutableLiveData<StatementListDataSource>()

    /**
     * Paging calls this again after each invalidation, so every call builds a new source for the
     * same slug and language.
     */
    override fun create(): DataSource<Int, News> {
        val source = StatementListDataSource(scope, statementSlugName, language)

        // postValue because create may run off the main thread. Rapid successive posts can leave
        // observers with only the newest source.
        statementDataSourceLiveData.postValue(source)
        return source
    }

}
