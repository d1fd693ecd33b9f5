/*
 * Handles the Firebase instance-ID task and registers the returned token for notifications. On
 * success it builds a NotificationViewModelFactory from the activity's current language, the new
 * token and the previously saved token. It then gets a NotificationViewModel scoped to the
 * activity, starts registration and observes the response. Only a successful response stores the
 * new token as the saved device token.
 */
package com.selratec.tibetnet.ui.activity

import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.NotificationViewModel
import retrofit2.Response

class NotificationTokenListener(
    private val activity: HomeActivity,
    private val savedDeviceToken: String?
) : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {
        // A failed task is only logged with its exception, and no registration starts.
        if (!task.isSuccessful) {
            Log.w("TAG", "getInstanceId failed", task.exception)
            return
        }

        // Gets new Instance ID token
        val token = task.result?.token

        // Registration Token trigger
        val currentLanguage = activity.currentLanguage
        val actualToken = token ?: throw NullPointerException()
        // savedDeviceToken!! throws if it is null, so the caller must pass a saved token.
        val factory = NotificationViewModelFactory(currentLanguage, actualToken, savedDeviceToken!!)

        // If the activity already holds a NotificationViewModel, ViewModelProvider returns it and
        // the factory is not used.
        ViewModelProvider(activity, factory).get(NotificationViewModel::class.java).apply {
            startRegisteration()
            this.notificationLiveData.observe(
                activity,
                object : Observer<Response<Void>> {
                    override fun onChanged(response: Response<Void>?){
                        try {
                            if (response!!.isSuccessful){
                                Log.i("INFO", " Registration Successful")
                                GeneralHelper().setSavedDeviceToken(activity, actualToken)
                            }else{
                                Log.e("ERROR", " Registration failed")
                            }
                        }catch (npe:NullPointerException){
                            Log.e("Notification issue","Error")
                        }

                    }
                })
        }
    }

}
