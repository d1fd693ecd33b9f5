/*
 * Checks under Robolectric that the application object is a TibetNetApplication and that launching
 * home shows the English drawer groups and leaves the navigation controller on the home page
 * destination.
 */
package com.selratec.tibetnet

import android.widget.ExpandableListView
import androidx.navigation.Navigation
import com.selratec.tibetnet.application.TibetNetApplication
import com.selratec.tibetnet.model.DrawerMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherIntentStartsHomeWithEnglishDrawer() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TibetNetApplication)
        val activity = Host.launchHome().get()

        val drawer = activity.findViewById<ExpandableListView>(R.id.navigationMenu).expandableListAdapter
        // Each group's DrawerMenu.menu is read in adapter order, so the list equals the resource
        // array only when both the count and the order of groups match.
        val titles = (0 until drawer.groupCount).map { (drawer.getGroup(it) as DrawerMenu).menu }
        assertEquals(app.resources.getStringArray(R.array.englishDrawerMainMenu).toList(), titles)
        assertEquals(R.id.homePageFragment,
            Navigation.findNavController(activity, R.id.my_nav_host_fragment).currentDestination!!.id)
    }
}
