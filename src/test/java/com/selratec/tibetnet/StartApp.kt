package com.selratec.tibetnet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selratec.tibetnet.model.DrawerMenu
import com.selratec.tibetnet.ui.adapter.HomeLoaderAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run): starts the site replacement with its sample
 * data, launches the app as its host would, waits for the home list, prints the visible text and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val site = Host.site()
        println("Site replacement: " + site.url())
        val activity = Host.launchHome().get()
        Host.waitFor { activity.findViewById<RecyclerView>(R.id.homeRecycleView).adapter !is HomeLoaderAdapter }
        val settled = System.currentTimeMillis() + 3000 // the rows' images load after the list
        Host.waitFor { System.currentTimeMillis() > settled }
        println("Toolbar: " + activity.findViewById<TextView>(R.id.toolbar_title).text)
        val drawer = activity.findViewById<ExpandableListView>(R.id.navigationMenu).expandableListAdapter
        println("Drawer: " + (0 until drawer.groupCount).joinToString(" | ") { (drawer.getGroup(it) as DrawerMenu).menu })
        println("Screen:")
        printText(activity.findViewById(R.id.my_nav_host_fragment))

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screen.png")
        site.stop()
    }

    private fun printText(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printText(view.getChildAt(it)) }
    }
}
