/*
 * Drives the home activity's drawer into the single page, video page, tabbed page, department page
 * and contacts screens, and checks what each shows once the local site answers. `open` taps a
 * drawer entry, drains the main looper and returns the nav host's primary child fragment. Tests
 * then read views and nested child fragments from that fragment. Loads finish off the main thread,
 * so most checks first wait for a loading or progress view to be hidden. Further tests cover
 * recreation by the system, starting offline, and a site that stops mid-session.
 */
package com.selratec.tibetnet

import android.content.Intent
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.HomeLoaderAdapter
import com.selratec.tibetnet.ui.fragment.ContactFragment
import com.selratec.tibetnet.ui.fragment.ContactListFragment
import com.selratec.tibetnet.ui.fragment.PageTabContentFragment
import com.selratec.tibetnet.ui.fragment.SingleImageFragment
import com.selratec.tibetnet.utils.GeneralHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import portal.PortalServer

@RunWith(RobolectricTestRunner::class)
class PagesAndContactsTest {
    private val site: PortalServer = Host.site()

    @After
    fun stopSite() = site.stop()

    /** Taps the drawer group or its child; returns the screen shown. */
    private fun open(activity: HomeActivity, group: Int, child: Int? = null): Fragment {
        Host.tapDrawer(activity, group, child)
        // Runs the queued navigation so the new screen is already primary when it is looked up.
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
    }

    private fun title(activity: HomeActivity) = activity.findViewById<TextView>(R.id.toolbar_title).text.toString()
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    /**
     * Compares only against VISIBLE, so INVISIBLE and GONE both count as not shown.
     */
    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * A CircularProgressDrawable is the placeholder shown while an image loads, so only a drawable
     * of another type counts as the loaded image.
     */
    private fun loaded(image: ImageView) = image.drawable != null && image.drawable !is CircularProgressDrawable
    private inline fun <reified T : Fragment> Fragment.children() = childFragmentManager.fragments.filterIsInstance<T>()
    /**
     * Searches depth first and returns the first WebView at or below `view`, or null when there is
     * none.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun singlePageShowsTitleHeaderAndContentWithItsImageAndList() {
        val activity = Host.launchHome().get()
        val page = open(activity, 2, 0).requireView() // About Tibet > His Holiness the Dalai Lama
        Host.waitFor { !shown(page, R.id.singlePageProgress) }
        assertEquals("His Holiness the Dalai Lama", title(activity))
        assertEquals("His Holiness the Dalai Lama", text(page, R.id.singlePageTitleTextView))
        val content = page.findViewById<TextView>(R.id.singlePageDetailTextView).text as Spanned
        // Each pair of neighbours must appear in this order. If `a` is missing, its index -1 falls
        // outside the range. If `b` is missing, the range `0 until -1` is empty, so the check
        // fails either way.
        assertTrue(listOf("About", "first point", "second point", "third point", "See the list above.")
            .zipWithNext().all { (a, b) -> content.indexOf(a) in 0 until content.indexOf(b) })
        // Expects one bullet span for each of the three points.
        assertEquals(3, content.getSpans(0, content.length, BulletSpan::class.java).size)
        // The content's only image span must point at blue.png on this site's address.
        assertEquals(site.url() + "files/blue.png", content.getSpans(0, content.length, ImageSpan::class.java).single().source)
        // The code's header address is out of reach here: what loads is the content's image.
        Host.waitFor { loaded(page.findViewById(R.id.singlePageImageView)) }
        assertTrue(!shown(page, R.id.singlePageNoConnectionLayout))
    }

    @Test
    fun pageWithVideoShowsItsContentAndLoadsTheCodesVideoWhenThePlayerIsReady() {
        val activity = Host.launchHome().get()
        val page = open(activity, 2, 4).requireView() // About Tibet > National Anthem
        // The video page has its own progress view, separate from the plain page's.
        Host.waitFor { !shown(page, R.id.singlePageProgressVideo) }
        assertEquals("National Anthem", title(activity))
        assertEquals("National Anthem", text(page, R.id.singlePageTitleTextView))
        assertTrue(text(page, R.id.singlePageDetailTextView).contains("National Anthem: first point"))

        // As the platform and the player's page would: the network is up, then the player is ready.
        val player = shadowOf(webView(page.findViewById(R.id.page_video_player_view)))
        // Sends the connectivity broadcast the platform would send, so the screen sees the network
        // as up before the player reports ready.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        (player.getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge).apply {
            sendYouTubeIFrameAPIReady()
            sendReady()
        }
        ShadowLooper.idleMainLooper()
        // The last URL loaded into the WebView is the loadVideo call with the page's video code,
        // starting at 0.0 seconds.
        assertEquals("javascript:loadVideo('ANccgDlW8d8', 0.0)", player.lastLoadedUrl)
    }

    @Test
    fun pageWithTabsShowsEachTabsContentAndThePagesGallery() {
        val activity = Host.launchHome().get()
        val screen = open(activity, 7, 1) // Departments > Department of Home
        val page = screen.requireView()
        Host.waitFor { !shown(page, R.id.pageWithTabLoadingLayout) }
        assertEquals("Department of Home", title(activity))
        val tabs = page.findViewById<SmartTabLayout>(R.id.pageSmartTabLayout)
        assertEquals(listOf("Introduction", "Functions", "List of Tibetan Settlements"), Host.texts(tabs))
        // The shown tab is the one PageTabContentFragment that is resumed; `single` fails if there
        // is none or more than one.
        fun current() = screen.children<PageTabContentFragment>().single { it.isResumed }.requireView()
        assertEquals(listOf("Introduction to Department of Home.", "Role", "Structure"),
            text(current(), R.id.pageTabContentTextView).lines().filter { it.isNotBlank() })

        // The settlements tab shows its image instead of the text.
        tabs.getTabAt(2).performClick()
        // Lets the tab switch take effect before the views are checked.
        ShadowLooper.idleMainLooper()
        assertTrue(!shown(current(), R.id.pageTabContentTextView) && shown(current(), R.id.pageTabContentImageView))
        Host.waitFor { loaded(current().findViewById(R.id.pageTabContentImageView)) }

        // The gallery fragments hold the page's two images in the order given.
        assertEquals(listOf(site.url() + "files/red.png", site.url() + "files/green.png"),
            screen.children<SingleImageFragment>().map { it.selectedImage.imageUrl })
        Host.waitFor { loaded(screen.children<SingleImageFragment>()[0].requireView().findViewById(R.id.pageGalleryImageView)) }
    }

    @Test
    fun keyIssuePagesShowTheDefaultImagesInsteadOfTheirGallery() {
        val activity = Host.launchHome().get()
        for (child in 0..1) { // Key Issue > Issue Facing Tibet (79), Environment & Development (4675)
            val screen = open(activity, 6, child)
            Host.waitFor { !shown(screen.requireView(), R.id.pageWithTabLoadingLayout) }
            // Both pages get the helper's default image list instead of a gallery of their own,
            // compared by equality.
            assertEquals(GeneralHelper().getDefaultImages(), screen.children<SingleImageFragment>().map { it.selectedImage })
        }
    }

    @Test
    fun tibetanDepartmentPagesShowTheirContentAndTheContactOfTheirDepartment() {
        val app = RuntimeEnvironment.getApplication()
        // The language is stored before launch so the drawer is built in Tibetan; `commit` writes
        // synchronously, so the launch reads it.
        app.getSharedPreferences("tibetNet", 0).edit().putString("language", "bo").commit()
        val activity = Host.launchHome().get()
        // Expected titles come from the app's own string array, indexed by drawer child.
        val departments = app.resources.getStringArray(R.array.tibetanDepartmentOption)
        // Each triple holds the office name, the mail name and the digit that recurs in the phone
        // numbers. For example, Home with 1 gives +00-0000-000101 to +00-0000-000103.
        val contacts = listOf(Triple("Religion & Culture", "religion", 7), Triple("Home", "home", 1),
            Triple("Finance", "finance", 2), Triple("Education", "education", 3), Triple("Security", "security", 4),
            Triple("Information & International Relations", "diir", 5), Triple("Health", "health", 6))
        for ((child, contact) in contacts.withIndex()) {
            val screen = open(activity, 6, child)
            val page = screen.requireView()
            Host.waitFor { !shown(page, R.id.pageLoadingLayout) }
            val name = departments[child]
            assertEquals(name, title(activity))
            // Each department page has two tabs: its own name, then the same fixed Tibetan label.
            assertEquals(listOf(name, "\u0F60\u0F56\u0FB2\u0F7A\u0F63\u0F0B\u0F42\u0F4F\u0F74\u0F42\u0F66\u0F0B\u0F41\u0F0B\u0F56\u0FB1\u0F44\u0F0B\u0F0D"),
                Host.texts(page.findViewById(R.id.pageSmartTabLayout)))
            // The shown tab's text includes the department's own third point.
            assertTrue(text(page, R.id.pageTabContentTextView).contains("$name: third point"))
            val (office, mail, n) = contact
            // The contact's texts in view order: title, department, address lines, mail, then
            // three numbers built from the digit.
            assertEquals(listOf("Secretary", "Department of $office", "Sample Government Office", "Hilltown - 000000",
                    "XX , Exampleland", "$mail@office.example", "+00-0000-000${n}01", "+00-0000-000${n}02", "+00-0000-000${n}03"),
                Host.texts(screen.children<ContactFragment>().single().requireView()))
        }
    }

    @Test
    fun contactsSplitPage4729sTabsIntoTheFourTitledLists() {
        val activity = Host.launchHome().get()
        // Group 10 has no children, so the group itself is tapped.
        val screen = open(activity, 10)
        val page = screen.requireView()
        Host.waitFor { !shown(page, R.id.contactLoadingLayout) }
        assertEquals("Contacts", title(activity))
        assertEquals(listOf("Main Government Body", "Offices of Tibet", "Related Institution", "portal.example Editorial Team"),
            Host.texts(page.findViewById(R.id.contactTabLayout)))
        val pager = page.findViewById<ViewPager>(R.id.contactViewPager)
        // For each of the four pager positions, `instantiateItem` yields the ContactListFragment.
        // Only the first and last titles of each list are compared.
        assertEquals(listOf(listOf("The Kashag", "Office of the Legal Adviser"), listOf("Office of Tibet, New Delhi", "Office of Tibet, Sao Paulo"),
                listOf("Library of Tibetan Works and Archives", "Tibet Museum"), listOf("Editor-in-Chief", "Web and App Team")),
            (0 until 4).map { (pager.adapter!!.instantiateItem(pager, it) as ContactListFragment).contactList.map { tab -> tab.title } }
                .map { listOf(it.first(), it.last()) })
        // The first list shows a heading row and then the first entry's block of lines; trimming
        // removes padding around the text.
        val rows = Host.texts(screen.children<ContactListFragment>()[0].requireView())
        assertEquals(listOf("The Kashag", "Secretary, The Kashag\n1 Sample Road, Hilltown - 000001\nExampleland\n" +
            "Tel: +00-0000-000001\nEmail: office01@office.example"), rows.take(2).map { it.trim() })
    }

    @Test
    fun tabbedScreensRecreatedByTheSystemShowTheirTabsAgain() {
        // Looks up the current screen without tapping, so it works on the activity after
        // recreation.
        fun screen(activity: HomeActivity) = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
        var controller = Host.launchHome()
        open(controller.get(), 10)
        Host.waitFor { !shown(screen(controller.get()).requireView(), R.id.contactLoadingLayout) }
        // `recreate` builds a new activity, so every lookup afterwards goes through
        // `controller.get()` again.
        controller.recreate()
        Host.waitFor { !shown(screen(controller.get()).requireView(), R.id.contactLoadingLayout) }
        assertEquals("The Kashag", Host.texts(screen(controller.get()).children<ContactListFragment>()[0].requireView())[0].trim())

        // Switching to Tibetan before the second launch gives the department entries under group
        // 6.
        GeneralHelper().setCurrentLanguage(RuntimeEnvironment.getApplication(), "bo")
        controller = Host.launchHome()
        open(controller.get(), 6, 1) // the Department of Home, with its contact
        Host.waitFor { !shown(screen(controller.get()).requireView(), R.id.pageLoadingLayout) }
        controller.recreate()
        val page = screen(controller.get())
        Host.waitFor { !shown(page.requireView(), R.id.pageLoadingLayout) }
        // After recreation, the tab content and the contact are shown again and have not come back
        // empty.
        assertTrue(Host.texts(page.children<PageTabContentFragment>().single().requireView()).any { it.contains("third point") })
        assertTrue(Host.texts(page.children<ContactFragment>().single().requireView()).contains("home@office.example"))
    }

    @Test
    fun offlineEachScreenShowsItsNoConnectionLayout() {
        // Going offline before launch means every screen finds no network when it is created.
        Host.goOffline()
        val activity = Host.launchHome().get()
        // Each triple gives the drawer group, the child (or null) and the no-connection layout
        // that screen must show.
        for ((group, child, layout) in listOf(Triple(2, 0, R.id.singlePageNoConnectionLayout),
                Triple(2, 4, R.id.singlePageWithVideoNoConnectionLayout), Triple(7, 1, R.id.pageWithTabNoConnectionLayout),
                Triple(10, null, R.id.contactNoConnectionLayout))) {
            assertTrue(shown(open(activity, group, child).requireView(), layout))
        }
    }

    @Test
    fun aFailedLoadKeepsTheSpinner() {
        val activity = Host.launchHome().get()
        // The test waits until the home list's loader adapter has been replaced. Stopping the site
        // after that point affects only the page opened next.
        Host.waitFor { activity.findViewById<RecyclerView>(R.id.homeRecycleView).adapter !is HomeLoaderAdapter }
        ShadowLog.clear()
        site.stop()
        val page = open(activity, 2, 0).requireView()
        // The page's failed request is logged under the tag Exception.
        Host.waitFor { ShadowLog.getLogsForTag("Exception").isNotEmpty() }
        // A failed request is not treated as being offline: the spinner stays up and the
        // no-connection layout stays hidden.
        assertTrue(shown(page, R.id.singlePageProgress) && !shown(page, R.id.singlePageNoConnectionLayout))
    }
}
