/*
 * Builds a RelatedPeriodicalViewModel from a language, publication name, post id and publication
 * flag fixed at construction, since the default provider can't pass constructor arguments.
 */
package com.selratec.tibetnet.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selratec.tibetnet.viewModel.RelatedPeriodicalViewModel

class PdfRelatedViewModelFactory (private val language: String,
                                  private val publicationName: String,
                                  private val postId: Int,
                                  private val isPublication: Boolean
)
    :ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the unchecked cast only holds when RelatedPeriodicalViewModel
        // is requested.
        return RelatedPeriodicalViewModel(language, publicationName, postId, isPublication) as T
    }

}
