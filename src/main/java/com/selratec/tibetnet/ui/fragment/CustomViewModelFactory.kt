package com.selratec.tibetnet.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selratec.tibetnet.viewModel.PublicationGroupViewModel

class CustomViewModelFactory(private val language: String) : ViewModelProvider.Factory {
    /**
     * Always builds a PublicationGroupViewModel for the given language, whatever modelClass asks
     * for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PublicationGroupViewModel(language) as T
    }
}
