/*
 * Sends a device token to the notification service and returns the raw response, whose status the
 * caller must check.
 */
package com.selratec.tibetnet.repository

import com.selratec.tibetnet.api.NotificationService
import com.selratec.tibetnet.api.RetrofitClient

import retrofit2.Response

class NotificationRepository(private val selectedLanguage: String) {
    private val notificationService: NotificationService = RetrofitClient().getNotificationServiceInstance(selectedLanguage)

    suspend fun registerUser(prevDeviceToken: String, deviceToken: String): Response<Void> {
        // An empty previous token leads to a fresh registration; otherwise the old and new tokens
        // both go to the update call. Both calls pass "Android" and "en" whatever selectedLanguage
        // is.
        return if (prevDeviceToken.isEmpty()) notificationService.registerUser("Android",
            deviceToken, "en")
        else notificationService.updateUserToken("Android",
            deviceToken, prevDeviceToken, "en")

    }
}
