/*
 * Robolectric tests of the news list, statement list, search and details screens, against a site
 * built from the post() JSON below. The English data holds a video post, a gallery post, a rich
 * HTML story, nine more category 1 stories and eleven "kashag" statements; the "bo" section holds
 * one post. launch() stores the activity in act, which every helper reads, so each test must call
 * it before using them. Drawer entries are tapped by group and child index. restartSite swaps the
 * data on the same port, so screens already built reach the new data.
 */
package com.selratec.tibetnet

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selratec.tibetnet.database.TibetRoomDatabase
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.fragment.selectedFontType
import com.selratec.tibetnet.utils.GeneralHelper
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import portal.PortalServer
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class NewsScreensTest {
    /**
     * All posts share one date, so their order in the data is by id. more is raw JSON placed after
     * categories and must begin with a comma. link is what the details screen shares.
     */
    private fun post(id: Int, cat: String, title: String, content: String = "<p>About $title.</p>", more: String = "", lang: String = "en") =
        """{"id": $id, "date": "2024-05-03 10:00:00", "language": "$lang", "link": "https://tibet.example/$id",
            "title": "$title", "content": "$content", "categories": "$cat"$more}"""

    /**
     * Paragraphs, a div with a nested paragraph, a caption wrapping an image, and a bare image:
     * the details test expects six content children from this.
     */
    private val rich = "<p>First paragraph.</p><div>A div block.<p>Inside it.</p></div>" +
        "<p>[caption id='c1']<img src='{base}files/red.png' /> Main hall[/caption]</p><p><img src='{base}files/blue.png' /></p>"
    /**
     * Titles "Story 9" down to "Story 1", with the third-lowest replaced by "Library opens" so a
     * "library" search finds it.
     */
    private val category1 = (9 downTo 1).map { if (it == 3) "Library opens" else "Story $it" }
    /**
     * Ids run 12, 11, 10, then 9 down to 1 in category 1, giving twelve, then 111 down to 101 in
     * the kashag slug.
     */
    private val posts = listOf(post(12, "1", "Library video", more = ""","video_id": "abc""""),
        post(11, "1", "Festival photos", more = ""","video_id": "", "gallery": [{"image": "{base}files/red.png", "image_description": "one"}]"""),
        post(10, "1", "Rich story", rich)) + category1.mapIndexed { i, t -> post(9 - i, "1", t) } +
        (111 downTo 101).map { post(it, "kashag", "Kashag statement $it") }
    /**
     * Extra posts come before the fixed ones, so a new post lands first in the array.
     */
    private fun data(extra: List<String> = emptyList()) = """{"en": {"posts": [${(extra + posts).joinToString()}]},
        "bo": {"posts": [${post(201, "8", "\u0f42\u0f66\u0f62\u0f0b\u0f42\u0f53\u0f66\u0f0d", lang = "bo")}]}}"""
    /**
     * A var, because restartSite replaces it.
     */
    private var site: PortalServer = Host.site(data())

    @After
    fun stopSite() = site.stop()

    /** The same site with other data, on the same address (services built earlier keep theirs). */
    private fun restartSite(json: String) {
        // The old server must stop first to free the port; its port number is still read from the
        // stopped server.
        site.stop()
        site = PortalServer.start(File.createTempFile("portal", ".json").apply { writeText(json); deleteOnExit() }.toPath(), site.port())
    }

    /**
     * Set by launch(); each helper below fails if used before it.
     */
    private lateinit var act: HomeActivity
    private fun launch() = Host.launchHome().get().also { act = it }

    private fun drawer(group: Int, child: Int) = Host.tapDrawer(act, group, child)

    /**
     * These helpers return null while the view is not on screen, so waitFor conditions can poll
     * before a screen appears.
     */
    private fun list(id: Int): RecyclerView? = act.findViewById(id)
    private fun count(id: Int) = list(id)?.adapter?.itemCount
    /**
     * Reads the adapter's whole loaded list, not just the rows laid out.
     */
    private fun paged(id: Int) = (list(id)!!.adapter as PagedListAdapter<*, *>).currentList!!.map { (it as News).title }
    /**
     * Dates all start with "2024" and are dropped, leaving titles and any header texts.
     */
    private fun titles(id: Int) = list(id)?.let { l -> Host.texts(l).filter { !it.startsWith("2024") } }
    private fun text(id: Int) = act.findViewById<TextView>(id)?.text?.toString()
    private fun menu() = act.findViewById<Toolbar>(R.id.homePageToolbar).menu
    private fun nav() = Navigation.findNavController(act, R.id.my_nav_host_fragment)
    private fun details() = listOf(R.id.newsDetailsTitleTextView, R.id.newsDetailDateTextView, R.id.newsDetailsWriterNameTextView).map { text(it) }

    private fun tap(id: Int, row: Int) {
        // findViewHolderForAdapterPosition is null until that row is bound. The closing waitFor {
        // true } only idles the main looper.
        Host.waitFor { list(id)?.findViewHolderForAdapterPosition(row) != null }
        list(id)!!.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        Host.waitFor { true }
    }

    private fun pullToRefresh(id: Int) = Host.pullToRefresh(act, id)
    private fun refreshing(id: Int) = Host.refreshing(act, id)

    private fun openNewsList() {
        launch()
        drawer(4, 0) // News > News Flash: category 1
        // Category 1 holds twelve posts.
        Host.waitFor { count(R.id.newsListingRecycleView) == 12 }
    }

    @Test
    fun newsListPagesThroughItsCategoryAndOpensEachItemByItsKind() {
        openNewsList()
        assertEquals(act.getString(R.string.cta), text(R.id.toolbar_title))
        assertTrue(act.findViewById<View>(R.id.toolBarImageView).isShown)
        Host.waitFor { !act.findViewById<SwipeRefreshLayout>(R.id.newsListingSwipeRefresh).isRefreshing }
        // Paging order follows the data: the video, gallery and rich posts, then the nine stories.
        assertEquals(listOf("Library video", "Festival photos", "Rich story") + category1, paged(R.id.newsListingRecycleView))

        // A post with a video_id opens the player; a gallery post with an empty video_id opens the
        // photo page; the rich story opens details.
        for ((row, destination) in listOf(0 to R.id.videoPlayerFragment, 1 to R.id.photoDetailsPageFragment, 2 to R.id.newsDetailsFragment)) {
            tap(R.id.newsListingRecycleView, row)
            assertEquals(destination, nav().currentDestination!!.id)
            nav().popBackStack()
        }

        // Post 13 joins category 1; after the pull the list grows to 13 with it first.
        restartSite(data(listOf(post(13, "1", "Fresh story"))))
        pullToRefresh(R.id.newsListingSwipeRefresh)
        Host.waitFor { count(R.id.newsListingRecycleView) == 13 && titles(R.id.newsListingRecycleView)?.firstOrNull() == "Fresh story" }
    }

    @Test
    fun offlineListsAndSearchShowNothingUntilAPullOnceOnlineLoadsThem() {
        Host.goOffline()
        launch()
        // For each list the network goes off before the drawer tap, so the second list also starts
        // offline after the first one's online pull.
        for ((group, child, ids) in listOf(Triple(4, 0, Triple(R.id.newsListNoConnectionLayout, R.id.newsListingSwipeRefresh, R.id.newsListingRecycleView)),
                Triple(8, 1, Triple(R.id.statementListNoConnectionLayout, R.id.statementListingSwipeRefresh, R.id.statementListingRecycleView)))) {
            Host.goOffline()
            drawer(group, child)
            val (noConnection, swipe, list) = ids
            Host.waitFor { act.findViewById<View>(noConnection)?.isShown == true }
            Host.goOnline()
            pullToRefresh(swipe)
            // A null count, meaning the list is not on screen yet, counts as zero.
            Host.waitFor { (count(list) ?: 0) > 0 && refreshing(swipe) == false }
            assertTrue(!act.findViewById<View>(noConnection).isShown)
        }

        Host.goOffline()
        // The search screen is reached directly with its query argument, offline, so its first
        // load fails.
        nav().navigate(R.id.searchResultFragment, bundleOf("searchQuery" to "library"))
        Host.waitFor { refreshing(R.id.searchSwipeRefresh) == false }
        Host.goOnline()
        pullToRefresh(R.id.searchSwipeRefresh)
        // The lowercase query matches the two capitalised "Library" titles and none of the
        // statements.
        Host.waitFor { titles(R.id.searchRecycleView) == listOf("Library video", "Library opens") && refreshing(R.id.searchSwipeRefresh) == false }
    }

    @Test
    fun listsWhoseFirstPageIsRefusedOrCannotBeFetchedStopTheirSpinner() {
        launch()
        site.stop()
        // On the freed port, this server answers 500 with no body on every path. Once stopped,
        // nothing listens there and connections fail.
        val refusing = HttpServer.create(InetSocketAddress("127.0.0.1", site.port()), 0).apply {
            createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        // Each list's spinner must stop both after a 500 and after a failed connection.
        for (serverDown in listOf(false, true)) {
            if (serverDown) refusing.stop(0)
            for ((group, child, swipe) in listOf(Triple(4, 0, R.id.newsListingSwipeRefresh), Triple(8, 1, R.id.statementListingSwipeRefresh))) {
                drawer(group, child)
                Host.waitFor { refreshing(swipe) == false }
            }
        }
    }

    @Test
    fun detailsLayOutTheStoryAndOpenItsRelatedNews() {
        openNewsList()
        tap(R.id.newsListingRecycleView, 2)
        // The post has no writer field; the screen shows this writer name.
        assertEquals(listOf("Rich story", "2024-05-03 10:00:00", "Bureau Reporter"), details())
        val content = act.findViewById<LinearLayout>(R.id.newsDetailContentLayout)
        // Non-TextView children count as "image". The div text runs into its inner paragraph, the
        // caption gives an image then its text, and the last paragraph gives an empty text before
        // its image.
        assertEquals(listOf("First paragraph.", "A div block. \n\nInside it.", "image", "Main hall.", "", "image"),
            (0 until content.childCount).map { (content.getChildAt(it) as? TextView)?.text?.toString()?.trim() ?: "image" })

        Host.waitFor { count(R.id.relatedNewsRecycleView) == 10 } // category 1 without this story
        // Host.texts reads only views on screen, so this checks just the first two related rows.
        assertEquals(listOf("Library video", "Festival photos"), titles(R.id.relatedNewsRecycleView))
        tap(R.id.relatedNewsRecycleView, 1)
        // A related gallery post opens here in details, not on the photo page.
        Host.waitFor { text(R.id.newsDetailsTitleTextView) == "Festival photos" }
    }

    @Test
    fun detailsMenuResizesSharesAndSavesTheStory() {
        openNewsList()
        tap(R.id.newsListingRecycleView, 2)
        val menu = menu()
        fun shown(id: Int) = menu.findItem(id)?.isVisible
        // A hidden Saved item means the menu is built and the story starts unsaved.
        Host.waitFor { shown(R.id.action_saved) == false }

        // selectedFontType is shared across tests, so it is reset before and after the loop.
        selectedFontType = 0
        for (choice in listOf(2, null)) { // Large, then Ok with the choice left as it is
            menu.performIdentifierAction(R.id.action_font, 0)
            (ShadowDialog.getLatestDialog() as AlertDialog).apply {
                // Pass one picks the third choice; pass two presses OK with no pick, and the sizes
                // must not change.
                choice?.let { listView.performItemClick(null, it, it.toLong()) }
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            Host.waitFor { true }
            val scale = act.resources.displayMetrics.scaledDensity
            // textSize is in pixels; dividing by scaledDensity gives sp, 26 for the title and 24
            // for the first content text.
            assertEquals(26f, act.findViewById<TextView>(R.id.newsDetailsTitleTextView).textSize / scale)
            assertEquals(24f, (act.findViewById<LinearLayout>(R.id.newsDetailContentLayout).getChildAt(0) as TextView).textSize / scale)
        }
        selectedFontType = 0

        menu.performIdentifierAction(R.id.action_share, 0)
        val chooser = shadowOf(act).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text uses the post's link field.
        assertEquals("https://tibet.example/10\n from Tibet.net App",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        val saved = TibetRoomDatabase.getDatabase(act).savedDao()
        menu.performIdentifierAction(R.id.action_save, 0)
        Host.waitFor { shown(R.id.action_saved) == true && shown(R.id.action_save) == false }
        // single() also checks that exactly one English story is saved.
        assertEquals("Rich story", runBlocking { saved.getSavedNews("en") }.single().title)

        nav().popBackStack() // opened again, the story shows as saved
        tap(R.id.newsListingRecycleView, 2)
        Host.waitFor { shown(R.id.action_save) == false && shown(R.id.action_saved) == true }

        menu.performIdentifierAction(R.id.action_saved, 0)
        Host.waitFor { shown(R.id.action_save) == true && shown(R.id.action_saved) == false }
        // Post 10 is the rich story, so isSaved(10) drops back to 0.
        assertEquals(0, runBlocking { saved.isSaved(10) })
    }

    @Test
    fun storyWithoutContentFromANotificationIsFetchedByIdAndShown() {
        // The language is set before launch, so the app reads the "bo" section of the data.
        GeneralHelper().setCurrentLanguage(RuntimeEnvironment.getApplication(), "bo")
        launch()
        // The News carries only id 201 and a title, so the screen must fetch the post by id.
        nav().navigate(R.id.newsDetailsFragment, bundleOf("selectedNewsInfo" to
            News(201, null, null, null, null, null, "Push title", null, null, null, null, null, null, null, null)))
        Host.waitFor { !text(R.id.newsDetailsTitleTextView).isNullOrEmpty() }
        // The expected title is the same string as post 201's title; the date and writer are the
        // texts the screen shows for this language.
        assertEquals(listOf("\u0f42\u0f66\u0f62\u0f0b\u0f42\u0f53\u0f66\u0f0d",
            "\u0f55\u0fb1\u0f72\u0f0b\u0f63\u0f7c\u0f0b \u0f22\u0f20\u0f22\u0f24 \u0f5f\u0fb3\u0f0b \u0f20\u0f25 \u0f5a\u0f7a\u0f66\u0f0b \u0f20\u0f23",
            "\u0f42\u0f66\u0f62\u0f0b\u0f63\u0f66\u0f0b\u0f41\u0f44\u0f0b\u0f42\u0f72\u0f0b\u0f42\u0f66\u0f62\u0f0b\u0f60\u0f42\u0f7c\u0f51\u0f0b\u0f54\u0f66\u0f0d"),
            details())
        assertTrue(Host.texts(act.findViewById(R.id.newsDetailContentLayout)).isNotEmpty())
    }

    @Test
    fun searchFromTheListsToolbarsShowsTheSitesResultsAndOpensThemByKind() {
        launch()
        for ((group, child, list) in listOf(Triple(4, 0, R.id.newsListingRecycleView), Triple(8, 1, R.id.statementListingRecycleView))) {
            drawer(group, child)
            Host.waitFor { (count(list) ?: 0) > 0 }
            (menu().findItem(R.id.action_search).actionView as SearchView).setQuery("library", true)
            Host.waitFor { titles(R.id.searchRecycleView) == listOf("Library video", "Library opens") }
        }

        // Post 13 goes in category 149 and is the newest, so after the pull it leads the results.
        restartSite(data(listOf(post(13, "149", "Library news"))))
        pullToRefresh(R.id.searchSwipeRefresh)
        // The "Video of the Week" text heads the video row and is not a post title.
        Host.waitFor { titles(R.id.searchRecycleView) == listOf("Library news", "Video of the Week", "Library video", "Library opens") }

        // Row 0 is the category 149 post and opens details; row 1 is the video and opens the
        // player.
        for ((row, destination) in listOf(0 to R.id.newsDetailsFragment, 1 to R.id.videoPlayerFragment)) {
            tap(R.id.searchRecycleView, row)
            assertEquals(destination, nav().currentDestination!!.id)
            nav().popBackStack()
        }
    }

    @Test
    fun statementsListTheSlugsStatementsAndOpenThemWithRelatedOfTheSameSlug() {
        launch()
        drawer(8, 1) // Statements > By Kashag
        // The kashag slug holds eleven statements.
        Host.waitFor { count(R.id.statementListingRecycleView) == 11 }
        assertEquals((111 downTo 101).map { "Kashag statement $it" }, paged(R.id.statementListingRecycleView))

        // Row 1 is statement 110.
        tap(R.id.statementListingRecycleView, 1)
        assertEquals("Kashag statement 110", text(R.id.newsDetailsTitleTextView))
        // The related list holds the other ten statements of the slug; only the first two are on
        // screen, 111 and 109.
        Host.waitFor { count(R.id.relatedNewsRecycleView) == 10 }
        assertEquals(listOf("Kashag statement 111", "Kashag statement 109"), titles(R.id.relatedNewsRecycleView))
    }
}
