/*
 * Drives HomeActivity under Robolectric through its navigation drawer and its language dialog,
 * checking destinations, their arguments, tracked events, stored settings and the scheduled
 * restart. Each launch first stores a language and Chinese font through GeneralHelper. The Events
 * shadow replaces Analytics.trackEvent and collects events into a shared list. openDrawer clicks
 * the toolbar button and settles the slide, tap chooses group or child, and tapRow clicks a row by
 * packed position.
 */
package com.selratec.tibetnet

import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation
import com.microsoft.appcenter.analytics.Analytics
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.utils.GeneralHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/**
 * Robolectric applies a shadow only to classes it instruments, so the analytics package is listed
 * here for Events to replace trackEvent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DrawerLanguageTest.Events::class], instrumentedPackages = ["com.microsoft.appcenter.analytics"])
class DrawerLanguageTest {
    private val site = Host.site()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopSite() = site.stop()

    /** Records the analytics events the app tracks, as "name lang". */
    @Implements(Analytics::class)
    class Events {
        companion object {
            /**
             * Kept in the companion, so one list is shared by every test and activity in the run;
             * it is cleared only before each drawer tap.
             */
            val tracked = mutableListOf<String>()
            @JvmStatic @Implementation
            fun trackEvent(name: String, properties: Map<String, String>?) { tracked += "$name ${properties?.get("lang")}" }
        }
    }

    /**
     * Both settings are written before the launch; font defaults to 1.
     */
    private fun launch(language: String, font: Int = 1): HomeActivity {
        GeneralHelper().setCurrentLanguage(app, language)
        GeneralHelper().setChineseFont(app, font)
        return Host.launchHome().get()
    }

    /** A second passes; the drawer's slide settles as a drawn frame would (nothing draws here). */
    private fun idle(a: HomeActivity) {
        // Advances the paused main-looper clock one second, then steps the drawer's slide by hand
        // and runs any tasks that step posted, so isDrawerOpen reflects the settled state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        a.findViewById<DrawerLayout>(R.id.drawer_layout).computeScroll()
        ShadowLooper.idleMainLooper()
    }
    private fun drawerOpen(a: HomeActivity) = a.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)
    private fun menu(a: HomeActivity) = a.findViewById<ExpandableListView>(R.id.navigationMenu)

    /** Taps the toolbar's drawer button. */
    private fun openDrawer(a: HomeActivity): ExpandableListView {
        // The button is taken as the first ImageButton among the toolbar's children; first throws
        // if there is none.
        val toolbar = a.findViewById<Toolbar>(R.id.homePageToolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        idle(a)
        assertTrue(drawerOpen(a))
        return menu(a)
    }

    private fun tapRow(a: HomeActivity, packed: Long) {
        val list = menu(a)
        // The packed position becomes a flat index, and getChildAt counts only laid-out rows,
        // hence the subtraction of firstVisiblePosition; a row scrolled off screen is not reached.
        val flat = list.getFlatListPosition(packed)
        list.performItemClick(list.getChildAt(flat - list.firstVisiblePosition), flat, 0)
        idle(a)
    }

    /** Opens the drawer and taps the group (expanding it first when a child is meant) or the child. */
    private fun tap(a: HomeActivity, g: Int, child: Int?) {
        val list = openDrawer(a)
        // A child is reachable only once its group is expanded, and tapping an expanded group
        // would collapse it, so the group is tapped only when needed. Example: tap(a, 2, 4) on a
        // collapsed group 2 taps group 2, then child 4; tap(a, 1, null) taps group 1 alone.
        if (child == null || !list.isGroupExpanded(g)) tapRow(a, group(g))
        if (child != null) tapRow(a, ExpandableListView.getPackedPositionForChild(g, child))
    }

    private fun group(g: Int) = ExpandableListView.getPackedPositionForGroup(g)
    private fun row(list: ExpandableListView, g: Int): View = list.getChildAt(list.getFlatListPosition(group(g)))
    private fun arrow(list: ExpandableListView, g: Int): ImageView = row(list, g).findViewById(R.id.drawer_expendImageView)

    /**
     * Drawables loaded from the same resource share one ConstantState, so equal states mean the
     * same icon without comparing pixels.
     */
    private fun sameImage(view: ImageView, id: Int) = view.drawable.constantState == app.getDrawable(id)!!.constantState

    @Test
    fun drawerOpensEachKindOfDestinationWithItsArgumentPerLanguage() {
        val news = "News Categories"
        val page = "Page Events"
        // Per language: the children of each group (as many as its branches), then one tap per kind
        // of destination: (group, child) to (destination, argument) and the event tracked.
        val taps = mapOf(
            "en" to (listOf(0, 0, 5, 8, 7, 4, 2, 7, 3, 2, 0) to listOf(
                Triple(4 to 0, R.id.newsListingFragment to ("categoryNumber" to 1), news),
                Triple(2 to 0, R.id.singlePageFragment to ("selectedPageNumber" to 6358), page),
                Triple(2 to 4, R.id.singlePageWithVideoFragment to ("selectedPageNumber" to 86), page),
                Triple(3 to 2, R.id.pageWithTabFragment to ("selectedPageNumber" to 116), page),
                Triple(4 to 5, R.id.statementListingFragment to ("statementSlugName" to "cta-resolutions"), news),
                Triple(8 to 1, R.id.statementListingFragment to ("statementSlugName" to "kashag"), news),
                Triple(5 to 2, R.id.publicationGroupFragment to ("isPeriodicals" to true), news),
                Triple(5 to 3, R.id.publicationGroupFragment to ("isPeriodicals" to false), news),
                Triple(1 to null, R.id.savedStoriesFragment to null, page),
                Triple(10 to null, R.id.contactsFragment to null, page),
                Triple(0 to null, R.id.homePageFragment to null, news))),
            "bo" to (listOf(0, 0, 6, 4, 3, 9, 7, 3, 0) to listOf(
                Triple(2 to 5, R.id.newsListingFragment to ("categoryNumber" to 5), news),
                Triple(3 to 2, R.id.publicationGroupFragment to ("isPeriodicals" to true), news),
                Triple(4 to 2, R.id.singlePageWithVideoFragment to ("selectedPageNumber" to 24696), page),
                Triple(5 to 8, R.id.singlePageFragment to ("selectedPageNumber" to 35), page),
                Triple(6 to 6, R.id.pageWithStaticTabFragment2 to ("selectedPageNumber" to 55), page),
                Triple(7 to 1, R.id.statementListingFragment to ("statementSlugName" to "kashag"), news),
                Triple(8 to null, R.id.contactsFragment to null, page))),
            "zh" to (listOf(0, 0, 3, 4, 7, 3, 16, 9, 11, 12, 0) to listOf(
                Triple(2 to 2, R.id.newsListingFragment to ("categoryNumber" to 5), news),
                Triple(3 to 3, R.id.publicationGroupFragment to ("isPeriodicals" to false), news),
                Triple(5 to 0, R.id.pageWithTabFragment to ("selectedPageNumber" to 21588), page),
                Triple(6 to 2, R.id.singlePageWithVideoFragment to ("selectedPageNumber" to 21866), page),
                Triple(7 to 8, R.id.singlePageFragment to ("selectedPageNumber" to 22202), page),
                Triple(9 to 11, R.id.singlePageFragment to ("selectedPageNumber" to 22193), page),
                Triple(10 to null, R.id.contactsFragment to null, page))))
        for ((language, groups) in taps) {
            val a = launch(language)
            val adapter = menu(a).expandableListAdapter
            // Child counts per group are checked first; in English, for example, group 2 has 5
            // children and group 3 has 8, so the child indices tapped below exist.
            assertEquals(language, groups.first, (0 until adapter.groupCount).map(adapter::getChildrenCount))
            val nav = Navigation.findNavController(a, R.id.my_nav_host_fragment)
            for ((position, destination, event) in groups.second) {
                // Cleared so that exactly one event, the one from this tap, is expected.
                Events.tracked.clear()
                tap(a, position.first, position.second)
                val where = "$language $position"
                assertEquals(where, destination.first, nav.currentDestination!!.id)
                destination.second?.let { (key, value) -> assertEquals(where, value, nav.currentBackStackEntry!!.arguments!!.get(key)) }
                assertEquals(where, listOf("$event $language"), Events.tracked)
                assertFalse(where, drawerOpen(a))
                // Home is tapped last in English; after the earlier navigations, no previous entry
                // means the back stack was reduced to home alone.
                if (destination.first == R.id.homePageFragment) assertNull(where, nav.previousBackStackEntry)
            }
        }

        // Groups with children show an arrow (down, then up once expanded), the others a selection
        // mark once tapped; back closes the open drawer before anything else.
        val a = launch("en")
        val list = openDrawer(a)
        assertEquals(app.resources.getStringArray(R.array.englishDrawerMainMenu).toList(), Host.texts(list))
        assertTrue(sameImage(arrow(list, 3), R.drawable.ic_arrow_down))
        assertEquals(View.INVISIBLE, arrow(list, 10).visibility)
        tapRow(a, group(3))
        assertTrue(sameImage(arrow(list, 3), R.drawable.ic_arrow_up))
        // Group 3 has 8 children, so once expanded they fill flat rows 4 to 11 right after the
        // group at row 3, matching subList(4, 12).
        assertEquals(app.resources.getStringArray(R.array.englishAboutCTAOption).toList(), Host.texts(list).subList(4, 12))
        // Back with the drawer open must only close it; isFinishing stays false.
        a.onBackPressed()
        idle(a)
        assertFalse(drawerOpen(a))
        assertFalse(a.isFinishing)
        openDrawer(a)
        tapRow(a, group(1))
        // list is the same view as before the back press; group 1 has no children, so tapping it
        // marks the row as selected.
        assertEquals(View.VISIBLE, row(list, 1).findViewById<View>(R.id.selectedLayout).visibility)
    }

    private fun languageDialog(a: HomeActivity): AlertDialog {
        // Runs the toolbar menu item as if chosen, which opens the language dialog.
        a.findViewById<Toolbar>(R.id.homePageToolbar).menu.performIdentifierAction(R.id.action_language, 0)
        return (ShadowDialog.getLatestDialog() as AlertDialog).also { assertTrue(it.isShowing) }
    }

    /** The delay of the restart HomeActivity has scheduled, taken off the main queue so that it never runs here. */
    private fun takeRestart(): Long? {
        // Reads the private head of the main MessageQueue and walks its linked list through next
        // to the first message whose callback class is declared inside HomeActivity.
        var m = ReflectionHelpers.getField<Message?>(Looper.getMainLooper().queue, "mMessages")
        while (m != null && m.callback?.javaClass?.enclosingClass != HomeActivity::class.java) m = ReflectionHelpers.getField(m, "next")
        // The delay is the due time minus current uptime; the paused clock has not moved since
        // scheduling, so a 3000 ms post reads back as 3000. Removing it keeps the restart from
        // running; null means none was queued.
        return m?.let { val delay = it.`when` - SystemClock.uptimeMillis(); it.target.removeCallbacks(it.callback); delay }
    }

    @Test
    fun confirmingAnotherLanguageStoresItAndRestartsHomeInIt() {
        val a = launch("en")
        val dialog = languageDialog(a)
        assertTrue(dialog.findViewById<RadioButton>(R.id.englishRadioButton)!!.isChecked)
        dialog.findViewById<RadioButton>(R.id.tibetanRadioButton)!!.performClick()
        dialog.findViewById<View>(R.id.confirmButton)!!.performClick()

        assertEquals("bo", GeneralHelper().getCurrentLanguage(app))
        assertFalse(dialog.isShowing)
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        assertTrue(Host.texts(progress.window!!.decorView).contains("Please Wait..."))
        // The restart is taken off the queue here, so only the explicit launch below starts
        // HomeActivity again.
        assertEquals(3000L, takeRestart())

        // The new process's part: HomeActivity starts again and reads the stored language.
        val b = Host.launchHome().get()
        assertEquals(app.resources.getStringArray(R.array.tibetanDrawerMainMenu).toList(), Host.texts(openDrawer(b)))
        // The check polls because the home list fills later than the launch; it waits until the
        // expected Tibetan text appears.
        Host.waitFor { Host.texts(b.findViewById(R.id.homeRecycleView)).contains("གསར་གནས། ཚོགས་འདུ་ཚོགས་པ།") }
    }

    @Test
    fun confirmingTheCurrentChoiceOnlyToastsAndCancelCloses() {
        val a = launch("zh", 2)
        var dialog = languageDialog(a)
        assertTrue(dialog.findViewById<RadioButton>(R.id.simplifiedRadioButton)!!.isChecked)
        dialog.findViewById<View>(R.id.cancelButton)!!.performClick()
        assertFalse(dialog.isShowing)

        dialog = languageDialog(a)
        dialog.findViewById<View>(R.id.confirmButton)!!.performClick()
        assertEquals(app.getString(R.string.noLanguageChange), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        // Confirming the already selected language schedules no restart and leaves the stored font
        // at 2.
        assertNull(takeRestart())
        assertEquals(2, GeneralHelper().getChineseFont(app))
    }

    @Test
    fun chineseFontOneShowsTraditionalAndFontTwoAsGiven() {
        // Each pair is a font setting and the expected texts: the drawer's third group title and
        // text in the home list, in traditional characters for 1 and simplified for 2.
        for ((font, texts) in listOf(1 to listOf("新聞訊息", "新聞快訊：社區會議召開"), 2 to listOf("新闻讯息", "新闻快讯：社区会议召开"))) {
            val a = launch("zh", font)
            assertEquals(texts[0], Host.texts(openDrawer(a))[2])
            Host.waitFor { Host.texts(a.findViewById(R.id.homeRecycleView)).contains(texts[1]) }
        }
    }
}
