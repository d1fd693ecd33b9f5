/*
 * Builds a PublicationListViewModel from a language, a slug and a publication flag, whatever
 * modelClass is requested.
 */
package com.selratec.tibetnet.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selratec.tibetnet.viewModel.PublicationListViewModel

@Suppress("UNCHECKED_CAST")
class PublicationListViewModelFactory(
    private val language: String,
    private val slugName: String,
    private val isPublication: Boolean
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast only holds when T is PublicationListViewModel.
        return PublicationListViewModel(language, slugName, isPublication) as T

    }

}
