/*
 * Gives ViewModelProvider StatementListViewModel instances built from a language and a slug name.
 */
package com.selratec.tibetnet.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selratec.tibetnet.viewModel.StatementListViewModel

class StatementListViewModelFactory(private val language : String, private val slugName: String) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass, so the cast holds only when StatementListViewModel is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return StatementListViewModel(language,slugName) as T
    }
}
