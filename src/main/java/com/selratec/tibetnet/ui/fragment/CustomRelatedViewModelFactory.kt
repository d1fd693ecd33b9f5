/*
 * Lets a ViewModelProvider build a RelatedNewsViewModel from a language, category number and post
 * id; create ignores modelClass and always returns that type.
 */
package com.selratec.tibetnet.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selratec.tibetnet.viewModel.RelatedNewsViewModel

class CustomRelatedViewModelFactory(
    private val language: String,
    private val categoryNumber: String,
    private val postId: Int
) : ViewModelProvider.Factory {
    @SuppressWarnings("unchecked")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return RelatedNewsViewModel(language , categoryNumber, postId) as T
    }
}
