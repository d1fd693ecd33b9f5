/*
 * Lets a ViewModelProvider build a RelatedVideoViewModel from a language, category number and post
 * id; create ignores modelClass and always returns that type.
 */
package com.selratec.tibetnet.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selratec.tibetnet.viewModel.RelatedVideoViewModel

class CustomVideoViewModelFactory(
    private val language: String,
    private val categoryNumber: Int,
    private val postId: Int
) : ViewModelProvider.Factory {
    @SuppressWarnings("unchecked")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return RelatedVideoViewModel(language , categoryNumber, postId) as T
    }
}
