/*
 * Turns incoming push messages into system notifications that open the news details screen.
 * onMessageReceived drops messages whose data map is empty and passes the rest to
 * sendNotification. That method reads an id and a title from the data and wraps them in a News
 * value used as the deep-link argument. It then posts the notification on the default channel with
 * the id as the notification id, so a later message with the same id replaces the earlier
 * notification.
 */
package com.selratec.tibetnet.application

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.navigation.NavDeepLinkBuilder

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.ui.activity.HomeActivity

private const val TAG = "Notification: "

class MyFirebaseMessagingService : FirebaseMessagingService(){

    override fun onMessageReceived(message: RemoteMessage) {
        Log.d(TAG, "onMessageReceived()")
        // Only the data map is read, so a message that has a notification block but no data is
        // ignored here.
        if (message.data.isEmpty()) return
        sendNotification(message)
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        // The payload must carry a numeric "id"; without one (a missing key, or text like "abc")
        // no notification is shown.
        val id = remoteMessage.data["id"]?.toIntOrNull() ?: return
        val title = remoteMessage.data["title"]

        val bundle = Bundle()
        // Only id and title are filled and every other News field is null, so the details screen
        // receives just these two values.
        val news = News(id, null, null, null, null, null, title, null, null, null, null, null, null, null, null)
        // The bundle key must match the argument name that the destination reads.
        bundle.putParcelable("selectedNewsInfo", news)

        // Deep link that opens the news details screen
        val pendingIntent = NavDeepLinkBuilder(baseContext)
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.newsDetailsFragment)
            .setArguments(bundle)
            .createPendingIntent()

        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)


        val channelId: String = getString(R.string.default_notification_channel_id)
        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(title)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                "Tibet.net",
                NotificationManager.IMPORTANCE_DEFAULT)
            // Creating a channel whose id already exists makes no second channel, so repeating
            // this for every message still leaves a single channel.
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(id, notificationBuilder.build())
    }
}
