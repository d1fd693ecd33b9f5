package com.selratec.tibetnet

import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selratec.tibetnet.database.TibetRoomDatabase
import com.selratec.tibetnet.ui.activity.HomeActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import portal.PortalServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The host's part of a start, as Android would do it: each test's application is a fresh process
 * (no database handle or view-model factory kept from another one), the manifest's content
 * providers (FirebaseInitProvider among them), which Robolectric leaves to the test, are installed,
 * then HomeActivity is launched from the launcher intent (or the intent given, e.g. a
 * notification's). Also the site replacement, the network switch and waiting for the app.
 */
object Host {
    private var lastApp: Context? = null

    init {
        // Hosts other than this machine's go to a closed local port, so nothing a run does (images at
        // the code's fixed addresses, analytics, Firebase) leaves the machine.
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", "9")
        }
    }

    fun launchHome(intent: Intent? = null): ActivityController<HomeActivity> {
        val app = RuntimeEnvironment.getApplication()
        if (lastApp !== app) {
            TibetRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
                .apply { isAccessible = true }.set(null, null)
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
                ?.forEach {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
                }
            lastApp = app
        }
        return Robolectric.buildActivity(HomeActivity::class.java,
            intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup()
    }

    /** Starts the site replacement with the given data (the sample data by default) and points the app at it. */
    fun site(json: String? = null): PortalServer {
        val data = json?.let { File.createTempFile("portal", ".json").apply { writeText(it); deleteOnExit() } }
            ?: File("stubs/portal/data/portal.json")
        return PortalServer.start(data).also { System.setProperty("tibetnet.site", it.url()) }
    }

    private fun connectivity() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))

    fun goOffline() = connectivity().setActiveNetworkInfo(null)

    fun goOnline() = connectivity().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

    /** Pulls the swipe-refresh layout down as a user does: its spinner starts, then its listener runs. */
    fun pullToRefresh(activity: Activity, id: Int) {
        waitFor { activity.findViewById<View>(id) != null }
        val layout = activity.findViewById<SwipeRefreshLayout>(id).apply { isRefreshing = true }
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Whether the swipe-refresh layout shows its spinner; null while it is not on screen. */
    fun refreshing(activity: Activity, id: Int) = activity.findViewById<SwipeRefreshLayout>(id)?.isRefreshing

    /** Runs the main looper while background work goes on, until the condition holds (10 s at most). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    /** Taps a drawer entry as a user would: the group, or a child of the group, expanded. */
    fun tapDrawer(activity: HomeActivity, group: Int, child: Int? = null) {
        val menu = activity.findViewById<ExpandableListView>(R.id.navigationMenu)
        if (child != null) menu.expandGroup(group)
        menu.performItemClick(null, menu.getFlatListPosition(if (child == null) ExpandableListView.getPackedPositionForGroup(group)
            else ExpandableListView.getPackedPositionForChild(group, child)), 0)
    }

    /** The text of every shown TextView under the view, in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
