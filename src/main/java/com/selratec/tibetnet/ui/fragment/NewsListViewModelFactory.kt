/*
 * Builds a NewsListViewModel with a fixed language and category number.
 */
package com.selratec.tibetnet.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selratec.tibetnet.viewModel.NewsListViewModel

class NewsListViewModelFactory(
    private val language: String,
    private val categoryNumber: Int
) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Ignores modelClass, so it always returns NewsListViewModel.
        return NewsListViewModel(language,categoryNumber) as T

    }
}
