/*
 * Robolectric tests of the home screen against a local site replacement whose JSON comes from
 * data(). Each test launches HomeActivity through Host and waits on the home RecyclerView until
 * the last expected row appears. It then checks which posts are listed, where each kind opens,
 * what the cache shows offline, pull-to-refresh, and the offline toast. The network is switched
 * with Host.goOffline/goOnline before launches or pulls, and the @After stop acts on whichever
 * server the site field holds at the end.
 */
package com.selratec.tibetnet

import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.Navigation
import com.selratec.tibetnet.ui.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import portal.PortalServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    /**
     * The data has four posts, three flagged homepage (a plain category 1 story, a video with
     * video_id, a gallery post) and one newer post without the flag. Any extra post is spliced in
     * front of them, so it must end with a comma.
     */
    private fun data(extra: String = "") = """{"en": {"posts": [$extra
        {"id": 1, "date": "2024-05-03 10:00:00", "language": "en", "title": "Top story", "content": "<p>a</p>", "categories": "1", "homepage": true},
        {"id": 2, "date": "2024-05-02 10:00:00", "language": "en", "title": "Weekly video", "content": "<p>b</p>", "categories": "1130", "video_id": "abc", "homepage": true},
        {"id": 3, "date": "2024-05-01 10:00:00", "language": "en", "title": "Day in pictures", "content": "<p>c</p>", "categories": "1129", "homepage": true,
         "gallery": [{"image": "{base}files/none.png", "image_description": "one"}]},
        {"id": 4, "date": "2024-05-04 10:00:00", "language": "en", "title": "Not on the home page", "content": "<p>d</p>", "categories": "1"}],
        "pages": [], "periodicals": [], "publications": []}}"""
    /**
     * A var, because the refresh test swaps in a new server on the same port.
     */
    private var site: PortalServer = Host.site(data())

    @After
    fun stopSite() = site.stop()

    private fun homeList(activity: HomeActivity): RecyclerView = activity.findViewById(R.id.homeRecycleView)

    /**
     * "Day in pictures" comes last in the expected order, so once it shows the list is complete.
     * The texts returned include the date lines.
     */
    private fun rowsOf(activity: HomeActivity): List<String> {
        Host.waitFor { Host.texts(homeList(activity)).contains("Day in pictures") }
        return Host.texts(homeList(activity))
    }

    @Test
    fun homeShowsTheSitesHomepageNewsAndOpensEachByItsKind() {
        val activity = Host.launchHome().get()
        val rows = rowsOf(activity)
        // Texts containing "2024" are the dates and are dropped. The two header texts are not in
        // the data, and post 4 is missing though it is the newest.
        assertEquals(listOf("Top story", "Video of the Week", "Weekly video", "Photo of the Day", "Day in pictures"),
            rows.filter { !it.contains("2024") })
        assertTrue(rows.none { it == "Not on the home page" })

        val nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment)
        // Rows 0, 1 and 2 are the plain story, the video and the gallery post. Each must open its
        // own destination.
        for ((row, destination) in listOf(0 to R.id.newsDetailsFragment, 1 to R.id.videoPlayerFragment,
                2 to R.id.photoDetailsPageFragment)) {
            homeList(activity).getChildAt(row).performClick()
            assertEquals(destination, nav.currentDestination!!.id)
            nav.popBackStack()
            // Back on home the list is laid out again; waiting for its three children keeps the
            // next getChildAt(row) from returning null.
            Host.waitFor { homeList(activity).childCount == 3 }
        }
    }

    @Test
    fun offlineShowsTheNewsCachedEarlier() {
        // This first online launch fills the cache. With the network off and the server stopped,
        // the second launch can only show stored news.
        rowsOf(Host.launchHome().get())
        Host.goOffline()
        site.stop()
        val rows = rowsOf(Host.launchHome().get())
        assertTrue(rows.containsAll(listOf("Top story", "Weekly video", "Day in pictures")))
    }

    @Test
    fun pullToRefreshShowsTheSitesNewsOnceOnlineAndOnTheListShownAgain() {
        Host.goOffline()
        val activity = Host.launchHome().get()
        // Offline with an empty cache the launch ends in a toast; waiting for it lets that failed
        // load finish before going online.
        Host.waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The !! holds only while the swipe layout is on screen.
        val refreshing = { Host.refreshing(activity, R.id.swipeRefresh)!! }
        Host.goOnline()
        Host.pullToRefresh(activity, R.id.swipeRefresh)
        rowsOf(activity)
        Host.waitFor { !refreshing() }

        val nav = Navigation.findNavController(activity, R.id.my_nav_host_fragment)
        // Opening a story and going back means the second pull runs on the home list shown again.
        homeList(activity).getChildAt(0).performClick()
        nav.popBackStack()
        Host.waitFor { homeList(activity).childCount == 3 }
        site.stop()
        // A new server on the old port with post 5, the newest by date, in front of the others.
        site = PortalServer.start(File.createTempFile("portal", ".json").apply { writeText(data("""{"id": 5, "date": "2024-05-05 10:00:00",
            "language": "en", "title": "Fresh story", "content": "<p>e</p>", "categories": "1", "homepage": true},""")); deleteOnExit() }.toPath(), site.port())
        Host.pullToRefresh(activity, R.id.swipeRefresh)
        // The fresh post must be the first text, ahead of its own date, and the spinner must have
        // stopped.
        Host.waitFor { Host.texts(homeList(activity)).firstOrNull() == "Fresh story" && !refreshing() }
    }

    @Test
    fun offlineWithNothingCachedShowsTheToast() {
        Host.goOffline()
        Host.launchHome()
        Host.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Not Connected to Internet", ShadowToast.getTextOfLatestToast())
    }
}
