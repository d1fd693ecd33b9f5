/*
 * Checks stories saved from their own screens and the Saved Stories screen's tabs for news,
 * videos, photos and downloads. The site holds three English posts in category 1 (one with a video
 * id, one with a gallery, one plain) and one Chinese post in category 3. Helpers tap drawer
 * entries, select a tab and return its resumed page, and open a row to toggle the save action in
 * the toolbar before popping back. `act` and `controller` are set only by `launch`, so every test
 * calls it first.
 */
package com.selratec.tibetnet

import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.utils.GeneralHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SavedStoriesTest {
    /**
     * Builds one post as JSON text. `more` is appended raw after the categories, so it must begin
     * with a comma.
     */
    private fun post(id: Int, cat: String, title: String, more: String = "", lang: String = "en") =
        """{"id": $id, "date": "2024-05-03 10:00:00", "language": "$lang", "link": "https://tibet.example/$id",
            "title": "$title", "content": "<p>About $title.</p>", "categories": "$cat"$more}"""

    /**
     * The posts are listed with ids 3, 2, 1, so rows 0 to 2 of News Flash are the video, photo and
     * plain stories.
     */
    private val site = Host.site("""{"en": {"posts": [${listOf(post(3, "1", "Library video", ""","video_id": "abc""""),
        post(2, "1", "Festival photos", ""","gallery": [{"image": "{base}files/red.png", "image_description": "one"}]"""),
        post(1, "1", "Plain story")).joinToString()}]}, "zh": {"posts": [${post(4, "3", "Zh story", lang = "zh")}]}}""")

    @After
    fun stopSite() = site.stop()

    private lateinit var act: HomeActivity
    private lateinit var controller: ActivityController<HomeActivity>
    private fun launch(language: String = "en") {
        GeneralHelper().setCurrentLanguage(RuntimeEnvironment.getApplication(), language)
        controller = Host.launchHome()
        act = controller.get()
    }

    /**
     * Expands the group only when a child is given, then turns the packed group or child position
     * into the list's flat position and clicks that.
     */
    private fun drawer(group: Int, child: Int? = null) = act.findViewById<ExpandableListView>(R.id.navigationMenu).run {
        if (child != null) expandGroup(group)
        performItemClick(null, getFlatListPosition(if (child == null) ExpandableListView.getPackedPositionForGroup(group)
            else ExpandableListView.getPackedPositionForChild(group, child)), 0)
        Host.waitFor { true }
    }

    private fun nav() = Navigation.findNavController(act, R.id.my_nav_host_fragment)
    private fun menu() = act.findViewById<androidx.appcompat.widget.Toolbar>(R.id.homePageToolbar).menu
    private fun text(id: Int) = act.findViewById<TextView>(id).text.toString()
    private fun tabs() = act.findViewById<TabLayout>(R.id.savedTabLayout)

    /** The shown tab's page: the one child of the saved stories screen that is resumed. */
    private fun page(tab: Int): View {
        tabs().getTabAt(tab)!!.select()
        Host.waitFor { true }
        // The nav host holds one fragment, the saved screen; its one resumed child is the page of
        // the selected tab.
        val saved = act.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.fragments.single()
        return saved.childFragmentManager.fragments.single(Fragment::isResumed).view!!
    }

    /**
     * Drops the date lines, which start with 2024, leaving only the titles.
     */
    private fun rows(list: RecyclerView) = Host.texts(list).filter { !it.startsWith("2024") }

    private fun tap(list: RecyclerView, row: Int) {
        // The row is tapped only once its view holder is bound.
        Host.waitFor { list.findViewHolderForAdapterPosition(row) != null }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        Host.waitFor { true }
    }

    /** Opens the row of the shown list and takes the save (or saved) action of the screen it opens. */
    private fun openAndToggle(list: RecyclerView, row: Int, action: Int) {
        tap(list, row)
        // Waits for the detail screen's action to show. After the tap, the same item is hidden,
        // confirming the toggle ran.
        Host.waitFor { menu().findItem(action)?.isVisible == true }
        menu().performIdentifierAction(action, 0)
        Host.waitFor { menu().findItem(action)?.isVisible == false }
        nav().popBackStack()
        Host.waitFor { true }
    }

    /** Opens News > News Flash (category 1) and saves each given row from its own screen. */
    private fun saveFromNewsFlash(vararg saves: Pair<Int, Int>) {
        drawer(4, 0)
        // All three English posts are in category 1.
        Host.waitFor { act.findViewById<RecyclerView>(R.id.newsListingRecycleView)?.adapter?.itemCount == 3 }
        for ((row, save) in saves) openAndToggle(act.findViewById(R.id.newsListingRecycleView), row, save)
    }

    private fun savedList(tab: Int) = page(tab).findViewById<RecyclerView>(R.id.savedRecycleView)

    @Test
    fun storiesSavedFromTheirScreensAreListedByKindOpenByKindAndGoWhenRemoved() {
        launch()
        // Each story is saved with the action for its own kind.
        saveFromNewsFlash(0 to R.id.action_video_save, 1 to R.id.action_photo_save, 2 to R.id.action_save)

        drawer(1)
        assertEquals("Saved Stories", text(R.id.toolbar_title))
        assertEquals(listOf("News", "Videos", "Photos", "Downloads"), (0 until tabs().tabCount).map { tabs().getTabAt(it)!!.text })
        // The News tab lists every saved story, newest save first; Videos and Photos list only
        // their own kind.
        for ((tab, titles) in listOf(0 to listOf("Plain story", "Festival photos", "Library video"),
                1 to listOf("Library video"), 2 to listOf("Festival photos"))) {
            Host.waitFor { rows(savedList(tab)) == titles }
        }
        for ((row, destination) in listOf(0 to R.id.newsDetailsFragment, 1 to R.id.photoDetailsPageFragment, 2 to R.id.videoPlayerFragment)) {
            // Each row of the News tab opens the detail screen for its kind.
            tap(savedList(0), row)
            assertEquals(destination, nav().currentDestination!!.id)
            nav().popBackStack()
            Host.waitFor { true }
        }

        // Removed from its own screen, the story is gone when its tab shows again.
        openAndToggle(savedList(1), 0, R.id.action_video_saved)
        Host.waitFor { rows(savedList(1)).isEmpty() }
        Host.waitFor { rows(savedList(0)) == listOf("Plain story", "Festival photos") }
    }

    @Test
    fun savedTabsRecreatedByTheSystemListTheirOwnKindAgain() {
        launch()
        saveFromNewsFlash(0 to R.id.action_video_save)
        drawer(1)
        Host.waitFor { rows(savedList(1)) == listOf("Library video") }
        controller.recreate()
        // Recreation builds a new activity, so `act` must be read from the controller again.
        act = controller.get()
        Host.waitFor { rows(savedList(1)) == listOf("Library video") }
        Host.waitFor { rows(savedList(2)).isEmpty() }
    }

    @Test
    fun chineseSavedStoriesHaveChineseTitlesAndOnlyChineseStories() {
        launch()
        // An English story is saved first, so a Chinese list with only its own story shows that
        // stories are filtered by language.
        saveFromNewsFlash(2 to R.id.action_save)

        launch("zh")
        drawer(2, 0) // 新闻讯息 > News flash: category 3
        Host.waitFor { act.findViewById<RecyclerView>(R.id.newsListingRecycleView)?.adapter?.itemCount == 1 }
        openAndToggle(act.findViewById(R.id.newsListingRecycleView), 0, R.id.action_save)
        drawer(1)
        assertEquals("新闻存档", text(R.id.toolbar_title))
        // The toolbar title and tab labels follow the chosen language.
        assertEquals(listOf("新闻总览", "影片", "镜头新闻", "下载"), (0 until tabs().tabCount).map { tabs().getTabAt(it)!!.text })
        Host.waitFor { rows(savedList(0)) == listOf("Zh story") }
    }

    @Test
    fun downloadsListTheFolderAndShowAPdfsPagesOrSayItCannotBeOpened() {
        val folder = RuntimeEnvironment.getApplication().getExternalFilesDir(null)!!
        // `copyTo` fails if the target already exists.
        File("stubs/portal/data/files/sample.pdf").copyTo(File(folder, "sample.pdf"))
        // broken.pdf has a PDF name but text content.
        File(folder, "broken.pdf").writeText("not a pdf")
        launch()
        drawer(1)
        // The expected page counts are 2 for the sample and 0 for the broken file.
        for ((name, pages) in listOf("sample.pdf" to 2, "broken.pdf" to 0)) {
            val list = page(3).findViewById<RecyclerView>(R.id.downloadRecycleView)
            Host.waitFor { rows(list).sorted() == listOf("broken.pdf", "sample.pdf") }
            // Rows are looked up by name because the test does not fix their order.
            val row = rows(list).indexOf(name)
            // The tap waits for the row's thumbnail, so that its load has finished first.
            Host.waitFor { list.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<ImageView>(R.id.downloadListImageView)?.drawable != null }
            tap(list, row)
            assertEquals(R.id.pdfViewerFragment, nav().currentDestination!!.id)
            Host.waitFor { act.findViewById<View>(R.id.pdfViewerProgressBar).visibility == View.GONE }
            assertEquals(pages, act.findViewById<LinearLayout>(R.id.pdfViewerPagesLayout).childCount)
            nav().popBackStack()
            Host.waitFor { true }
        }
        // Opening the broken file shows a toast saying it cannot be opened.
        assertEquals("Unable to open this file", ShadowToast.getTextOfLatestToast())
    }
}
