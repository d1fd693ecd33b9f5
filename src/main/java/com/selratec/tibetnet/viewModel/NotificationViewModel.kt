/*
 * Runs device-token registration on demand: startRegisteration sets a trigger, and the switchMap
 * over it launches an IO-dispatcher coroutine. That coroutine sends the previous and current
 * tokens through the repository and emits the Response, or null after logging any exception.
 */
package com.selratec.tibetnet.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.selratec.tibetnet.repository.NotificationRepository
import kotlinx.coroutines.Dispatchers
import retrofit2.Response

class NotificationViewModel(val language: String, internal val deviceToken: String, internal val prevDeviceToken: String): ViewModel() {

    private val notificationTrigger: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    internal val notificationRepository = NotificationRepository(language)

    fun startRegisteration() {

        // setValue must be called on the main thread. Each call starts a fresh registration
        // request through the switchMap, even when the value is already true.
        notificationTrigger.value = true

    }


    val notificationLiveData: LiveData<Response<Void>> = Transformations.switchMap(notificationTrigger) {
        liveData(Dispatchers.IO) {

            try {
                val authResponse = notificationRepository.registerUser(prevDeviceToken, deviceToken)
                emit(authResponse)


            } catch (exception: Exception) {
                Log.e("Exception", exception.toString())
                emit(null)
            }
        }
    }



}
