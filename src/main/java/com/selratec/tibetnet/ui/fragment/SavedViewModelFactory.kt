/*
 * Returns a SavedStoryViewModel for whatever class is requested, built from the language string
 * and context that this factory holds.
 */
package com.selratec.tibetnet.ui.fragment

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selratec.tibetnet.viewModel.SavedStoryViewModel

class SavedViewModelFactory (private val language :String, private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return SavedStoryViewModel(language, context) as T
    }
}
