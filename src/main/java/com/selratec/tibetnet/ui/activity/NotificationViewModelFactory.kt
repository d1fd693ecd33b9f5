/*
 * Builds NotificationViewModel from a language and the current and previous device tokens.
 */
package com.selratec.tibetnet.ui.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selratec.tibetnet.viewModel.NotificationViewModel

 class NotificationViewModelFactory(
    private val language: String,
    private val deviceToken: String,
    private val prevDeviceToken: String
) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored, and the new NotificationViewModel is cast to whatever T was
        // requested.
        return NotificationViewModel(language,deviceToken,prevDeviceToken) as T
    }

}
