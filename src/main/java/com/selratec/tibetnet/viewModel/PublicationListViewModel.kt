/*
 * Exposes a paged list of Pressbook items for one language and slug, plus its loading state. The
 * factory creates the data sources, and LivePagedListBuilder pulls pages of 20 items from them.
 * getNetworkState follows whichever source the factory last published. refresh invalidates that
 * source, so the builder asks the factory for a new one and the list reloads from the start.
 */
package com.selratec.tibetnet.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.selratec.tibetnet.model.Pressbook
import com.selratec.tibetnet.repository.datasource.NetworkState
import com.selratec.tibetnet.repository.datasource.PublicationListDataFactory
import com.selratec.tibetnet.repository.datasource.PublicationListDataSource

class PublicationListViewModel(
    val language: String, private val publicationSlugName: String, private val isPublication: Boolean
) : ViewModel() {

    /**
     * viewModelScope is cancelled when this view model is cleared, which ends any work launched in
     * it.
     */
    private val publicationListDataFactory: PublicationListDataFactory =
        PublicationListDataFactory(viewModelScope, publicationSlugName, language, isPublication)

    /*- to handle the display of result -*/
    private var publicationListData: LiveData<PagedList<Pressbook>>

    init {
        /*- paging configuration: 20 items per page, no placeholders -*/

        val config: PagedList.Config = PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(false)
            .build()

        // No page is loaded until the returned LiveData has an active observer.
        publicationListData = LivePagedListBuilder(publicationListDataFactory, config)
            .build()
    }

    /*- to get Pressbook Data -*/
    fun getPublications(): LiveData<PagedList<Pressbook>> {
        return publicationListData
    }

    /*- to get network state -*/
    fun getNetworkState(): LiveData<NetworkState> = Transformations.switchMap<PublicationListDataSource,
            NetworkState>(publicationListDataFactory.publicationDataSourceLiveData, PublicationListDataSource::networkState)

    /*- invalidates the current data source so the list is reloaded -*/
    fun refresh() {
        // Throws if publicationDataSourceLiveData has no value yet.
        publicationListDataFactory.publicationDataSourceLiveData.value!!.invalidate()
    }
}
