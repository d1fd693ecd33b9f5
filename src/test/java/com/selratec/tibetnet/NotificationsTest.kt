/*
 * Checks push notifications and device-token registration against a local portal site that each
 * test starts and `stopSite` stops. A push is handed straight to the messaging service. It must
 * post exactly one notification, and tapping that notification must open the home screen on the
 * story fetched by its id. Pushes without a numeric id post nothing. The token tests call the
 * registration listener directly with tasks that are already complete. They then compare the token
 * saved through the helper with the tokens the site holds for English.
 */
package com.selratec.tibetnet

import android.app.NotificationManager
import android.widget.TextView
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.RemoteMessage
import com.selratec.tibetnet.application.MyFirebaseMessagingService
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.activity.NotificationTokenListener
import com.selratec.tibetnet.utils.GeneralHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own site, and `stopSite`
     * stops it afterwards.
     */
    private val site = Host.site()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopSite() = site.stop()

    /**
     * Wraps a fixed token in an already successful task, so `onComplete` takes its success path
     * without reaching Firebase.
     */
    private fun tokenTask(token: String) = Tasks.forResult<InstanceIdResult>(object : InstanceIdResult {
        override fun getId() = "id"
        override fun getToken() = token
    })

    /**
     * Returns an empty string when no token has been saved, which is what the failure tests
     * compare against.
     */
    private fun savedToken() = GeneralHelper().getSavedDeviceToken(app)

    @Test
    fun pushMessageNotifiesAndItsTapOpensTheStoryFetchedById() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The push carries only a short title, but the test waits for the site's full headline, so
        // the detail screen's title comes from the story fetched for id 1001.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("id", "1001").addData("title", "Kashag meets").build())

        // `single()` fails when no notification was posted and also when more than one was.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.channelId)
        assertEquals(R.drawable.ic_notification, notification.smallIcon.resId)

        // The saved intent of the content PendingIntent is what a tap would send, so launching
        // home with it stands in for the tap.
        val activity = Host.launchHome(shadowOf(notification.contentIntent).savedIntent).get()
        val title = { activity.findViewById<TextView>(R.id.newsDetailsTitleTextView)?.text?.toString() }
        Host.waitFor { title() == "Kashag meets settlement officers in Hilltown" }
    }

    @Test
    fun aPushWithoutANumericIdShowsNoNotification() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // There are three cases: no data at all, a title with no id, and an id that is not a
        // number. None of them may post a notification.
        for (data in listOf(mapOf(), mapOf("title" to "No id"), mapOf("id" to "abc", "title" to "Bad id")))
            service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build())
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun theStartHandsTheTokenTaskToTheRegistration() {
        // Clearing the log first means only the message logged by this launch can satisfy the
        // wait.
        ShadowLog.clear()
        Host.launchHome()
        // Firebase's token service can't be reached here: the registration listener logs the failed task.
        Host.waitFor { ShadowLog.getLogsForTag("TAG").any { it.msg == "getInstanceId failed" } }
        assertEquals("", savedToken())
    }

    @Test
    fun aNewTokenIsRegisteredOrUpdatedAndSavedOnSuccess() {
        val activity: HomeActivity = Host.launchHome().get()
        // The second argument is the previously saved token; it is empty here because nothing is
        // saved yet.
        NotificationTokenListener(activity, "").onComplete(tokenTask("first"))
        Host.waitFor { savedToken() == "first" }
        // A single entry shows that the site holds the new token and nothing else.
        assertEquals(listOf("first"), site.tokens("en"))

        // A new start: the activity's view model is made once, with the tokens of its first task.
        NotificationTokenListener(Host.launchHome().get(), "first").onComplete(tokenTask("second"))
        Host.waitFor { savedToken() == "second" }
        // Because "first" was passed as the old token, "second" replaces it on the site instead of
        // being added beside it.
        assertEquals(listOf("second"), site.tokens("en"))
    }

    @Test
    fun aFailedTaskOrRequestSavesNothing() {
        val activity: HomeActivity = Host.launchHome().get()
        // A failed task sends nothing to the site and saves nothing.
        NotificationTokenListener(activity, "").onComplete(Tasks.forException(RuntimeException("no service")))
        // With the site stopped, the request for "lost" fails.
        site.stop()
        NotificationTokenListener(activity, "").onComplete(tokenTask("lost"))
        // Waiting for the logged exception ensures the failed request has finished before the test
        // checks that nothing was saved.
        Host.waitFor { ShadowLog.getLogsForTag("Exception").isNotEmpty() }
        assertEquals("", savedToken())
        assertTrue(site.tokens("en").isEmpty())
    }
}
