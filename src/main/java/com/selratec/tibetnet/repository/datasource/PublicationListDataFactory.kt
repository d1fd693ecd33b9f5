package com.selratec.tibetnet.repository.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.selratec.tibetnet.model.Pressbook

import kotlinx.coroutines.CoroutineScope

/**
 * The factory instance creates data sources for either the publication or periodical list screen
 */
class PublicationListDataFactory(
    private val scope: CoroutineScope,
    private val publicationSlugName: String,
    private val language: String,
    private val isPublication: Boolean
) : DataSource.Factory<Int, Pressbook>() {

    // Live data holding the latest data source created for the publication / periodical list
    val publicationDataSourceLiveData = MutableLiveData<PublicationListDataSource>()

    /**
     * Paging calls this again after each invalidation. Each new source keeps the slug, language
     * and isPublication flag of this factory.
     */
    override fun create(): DataSource<Int, Pressbook> {
        val source = PublicationListDataSource(scope, publicationSlugName, language, isPublication)

        // postValue allows create to run off the main thread. Observers may see only the latest
        // source if several are posted quickly.
        publicationDataSourceLiveData.postValue(source)
        return source
    }

}
