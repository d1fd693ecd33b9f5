package com.selratec.tibetnet

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.selratec.tibetnet.ui.activity.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * The host's part of a start: Robolectric creates the application but leaves the manifest's content
 * providers (FirebaseInitProvider among them) to the test, so they are installed here as Android
 * would, before HomeActivity is launched from the launcher intent.
 */
object Host {
    private var providersInstalled = false

    fun launchHome(): ActivityController<HomeActivity> {
        val app = RuntimeEnvironment.getApplication()
        if (!providersInstalled) {
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
                ?.forEach {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
                }
            providersInstalled = true
        }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
    }
}
