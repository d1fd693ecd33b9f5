/*
 * Tests of the video player and photo pages opened from the home list, with Host.site() serving
 * the default sample data file. The titles, dates, post ids 1151 and 1171 and the video id
 * expected here all come from that file. openFromHome launches HomeActivity and taps a home row by
 * title; find walks a view tree for a view of a given class. saveSavedShare drives the toolbar's
 * save, saved and share items and checks the Room row and the shared text. The player is made
 * ready by a connectivity broadcast followed by the ready call a YouTube page would make.
 */
package com.selratec.tibetnet

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.selratec.tibetnet.database.TibetRoomDatabase
import com.selratec.tibetnet.ui.activity.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {
    private val videoTitle = "Video of the week: spring festival highlights"
    /**
     * Started when the test instance is built, so the app finds it on launch.
     */
    private val site = Host.site()

    @After
    fun stopSite() = site.stop()

    /** A fresh process also has no AndroidViewModel factory: the cached one keeps an earlier test's application and database. */
    private fun tapRow(list: RecyclerView, title: String) {
        // The row is looked up among the laid-out children by the texts under it, so the title
        // must be on screen. The final waitFor { true } only idles the main looper, letting the
        // navigation finish.
        Host.waitFor { Host.texts(list).contains(title) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { Host.texts(it).contains(title) }.performClick()
        Host.waitFor { true }
    }

    private fun openFromHome(title: String): HomeActivity =
        Host.launchHome().get().also { tapRow(it.findViewById(R.id.homeRecycleView), title) }

    /**
     * Depth-first: the view itself if it is of the type, else the first match among its children
     * in order, or null when none is.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun toolbarTitle(activity: HomeActivity) = activity.findViewById<TextView>(R.id.toolbar_title).text.toString()

    private fun related(activity: HomeActivity): RecyclerView = activity.findViewById(R.id.relatedVideoRecycleView)

    /** Save, then Saved, then Share from the toolbar: the Room row, the swapped items and the shared text. */
    private fun saveSavedShare(activity: HomeActivity, save: Int, saved: Int, share: Int, postId: Int) {
        // The safe call on findItem(save) lets the wait poll before the menu is built. The
        // starting state is Save shown and Saved hidden.
        val menu = activity.findViewById<Toolbar>(R.id.homePageToolbar).menu
        val dao = TibetRoomDatabase.getDatabase(activity).savedDao()
        Host.waitFor { menu.findItem(save)?.isVisible == true && !menu.findItem(saved).isVisible }
        // Each action must swap the visible pair before the dao is read. isSaved gives 1 after
        // Save and 0 after Saved.
        menu.performIdentifierAction(save, 0)
        Host.waitFor { menu.findItem(saved).isVisible && !menu.findItem(save).isVisible }
        assertEquals(1, runBlocking { dao.isSaved(postId) })
        menu.performIdentifierAction(saved, 0)
        Host.waitFor { menu.findItem(save).isVisible && !menu.findItem(saved).isVisible }
        assertEquals(0, runBlocking { dao.isSaved(postId) })
        menu.performIdentifierAction(share, 0)
        // Share starts a chooser; the text sits in the Intent carried as its EXTRA_INTENT.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared link is the site address followed by the post's news path, then the app
        // suffix on a new line.
        assertEquals("${site.url()}en/wp-json/app/v1/news/$postId\n from Tibet.net App", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun videoFromHomeLoadsWhenReadyAndListsRelatedOfTheMappedCategory() {
        val activity = openFromHome(videoTitle)
        // The toolbar shows the section name, not the post title.
        assertEquals("Videos", toolbarTitle(activity))
        // Three related rows must be laid out before the nav host's texts are read.
        Host.waitFor { related(activity).childCount == 3 }
        // Category 1131 takes its related videos from 1130.
        assertEquals(listOf(videoTitle, "2024-05-19 15:00:00",
            "Video: address at the general assembly", "2024-05-18 16:00:00",
            "Video: documentary on settlement life", "2024-05-11 16:00:00",
            "Video: interview with the health secretary", "2024-05-04 16:00:00"),
            Host.texts(activity.findViewById(R.id.my_nav_host_fragment)))

        // Android's sticky connectivity broadcast starts the player; YouTube's page would then report it ready.
        val web = find(activity.findViewById(R.id.youtube_player_view), WebView::class.java)!!
        // The broadcast goes to the player's receiver. The looper must then run before the bridge
        // is found on the WebView.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        (shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge).sendReady()
        ShadowLooper.idleMainLooper()
        // After ready, the player loads the video id at start time 0.0.
        assertEquals("javascript:loadVideo('M7lc1UVf-VE', 0.0)", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun offlineVideoTellsSoAndListsNoRelated() {
        // An online launch first, so the home rows are cached before going offline. openFromHome
        // then launches again and taps the cached row.
        Host.launchHome().get().also { Host.waitFor { Host.texts(it.findViewById(R.id.homeRecycleView)).contains(videoTitle) } }
        Host.goOffline()
        val activity = openFromHome(videoTitle)
        assertEquals("Not Connected to Internet", ShadowToast.getTextOfLatestToast())
        // Offline, the nav host holds only the video's title and date, with no related rows.
        assertEquals(listOf(videoTitle, "2024-05-19 15:00:00"), Host.texts(activity.findViewById(R.id.my_nav_host_fragment)))
    }

    @Test
    fun relatedTapOpensThatVideoWithTheRelatedOfItsOwnCategory() {
        val activity = openFromHome(videoTitle)
        // Tapping a related row opens that video in the same player screen.
        tapRow(related(activity), "Video: address at the general assembly")
        // Two related rows, a title and a date each, give four texts.
        Host.waitFor { Host.texts(related(activity)).size == 4 }
        // The opened video comes first, then the other two videos of its category.
        assertEquals(listOf("Video: address at the general assembly", "2024-05-18 16:00:00",
            "Video: documentary on settlement life", "2024-05-11 16:00:00",
            "Video: interview with the health secretary", "2024-05-04 16:00:00"),
            Host.texts(activity.findViewById(R.id.my_nav_host_fragment)))
    }

    @Test
    fun videoSavesUnsavesAndShares() = saveSavedShare(openFromHome(videoTitle),
        R.id.action_video_save, R.id.action_video_saved, R.id.action_video_share, 1151)

    @Test
    fun photoPageShowsTheGalleryAndTheCounterFollowsTheScroll() {
        // The counter in the toolbar starts at the first of the three gallery images.
        val activity = openFromHome("Photos: spring festival in pictures")
        val gallery = activity.findViewById<RecyclerView>(R.id.photoGalleryRecycleView)
        assertEquals("1 of 3", toolbarTitle(activity))
        // Only the description of the image in view is shown.
        assertEquals(listOf("Opening dance"), Host.texts(gallery))
        val image = find(gallery.getChildAt(0), PhotoView::class.java)!!
        // The image counts as loaded once a BitmapDrawable replaces the placeholder.
        Host.waitFor { image.drawable is BitmapDrawable }

        // Halfway between two images both are scaled to 0.9 (0.8 one item away).
        gallery.scrollBy(gallery.width / 2, 0)
        // Both children are read right after scrollBy, with no looper run in between.
        assertEquals(listOf(0.9f, 0.9f), (0 until gallery.childCount).map { gallery.getChildAt(it).scaleX })
        gallery.smoothScrollToPosition(2)
        // The counter follows the scroll, so it ends at the last image, whose description is then
        // the only one shown.
        Host.waitFor { toolbarTitle(activity) == "3 of 3" }
        assertEquals(listOf("Closing ceremony"), Host.texts(gallery))
    }

    @Test
    fun photoSavesUnsavesAndShares() = saveSavedShare(openFromHome("Photos: spring festival in pictures"),
        R.id.action_photo_save, R.id.action_photo_saved, R.id.action_photo_share, 1171)
}
