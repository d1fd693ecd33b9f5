/*
 * Covers the periodical and publication screens. This includes group grids opened from the
 * drawer's Media group, book lists loaded in pages, the PDF page with related books, preview and
 * download, and the foreground download service. Helpers reach a screen either by tapping like a
 * user (`openBulletin`) or by navigating straight to a destination with a ready-made Pressbook or
 * PressBookGroup argument. Downloads are checked through the button text, the progress bar, the
 * progress text and the file written. Two short-lived HTTP servers stand for a slow transfer and a
 * response cut off partway through its body.
 */
package com.selratec.tibetnet

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selratec.tibetnet.model.PressBookGroup
import com.selratec.tibetnet.model.Pressbook
import com.selratec.tibetnet.service.ForegroundDownloadService
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.utils.GeneralHelper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PublicationScreensTest {
    private val site = Host.site()
    /**
     * Read from the stub site's files, relative to the working directory, to compare downloads
     * byte for byte.
     */
    private val samplePdf = File("stubs/portal/data/files/sample.pdf").readBytes()

    @After
    fun stopSite() = site.stop()

    private fun nav(a: HomeActivity) = Navigation.findNavController(a, R.id.my_nav_host_fragment)
    /**
     * The caller picks the view type; the cast is not checked until the view is used.
     */
    private fun <T : View> v(a: HomeActivity, id: Int): T = a.findViewById(id)
    /**
     * Returns an empty list while the list is not on screen, so waits can poll before the screen
     * appears.
     */
    private fun rows(a: HomeActivity, id: Int) = a.findViewById<RecyclerView>(id)?.let { Host.texts(it) } ?: emptyList()

    /** Taps a child of the drawer's Media group (2 Periodicals, 3 Publications). */
    private fun media(a: HomeActivity, child: Int) = Host.tapDrawer(a, 5, child)

    /** Periodicals > Tibetan Bulletin > the given row of its list. */
    private fun openBulletin(a: HomeActivity, row: Int) {
        media(a, 2)
        Host.waitFor { rows(a, R.id.publicationGroupRecycleView) == listOf("Tibetan Bulletin", "News Digest") }
        v<RecyclerView>(a, R.id.publicationGroupRecycleView).getChildAt(0).performClick()
        // Waiting for 11 items shows that the list's second page has loaded too.
        Host.waitFor { a.findViewById<RecyclerView>(R.id.publicationListingRecycleView)?.adapter?.itemCount == 11 }
        v<RecyclerView>(a, R.id.publicationListingRecycleView).getChildAt(row).performClick()
        // The related books list getting an adapter marks the PDF page as loaded.
        Host.waitFor { a.findViewById<RecyclerView>(R.id.relatedPdfRecycleView)?.adapter != null }
    }

    private fun openBook(a: HomeActivity, pdfUrl: String) {
        // The same URL fills several Pressbook fields, and the name view showing it confirms that
        // this book's page is displayed.
        nav(a).navigate(R.id.pdfDetailPageFragment, bundleOf("selectedPressBook" to
            Pressbook(1, "2024-01-01 09:00:00", pdfUrl, pdfUrl, "en", pdfUrl, null, "test.pdf", false, "none")))
        Host.waitFor { a.findViewById<TextView>(R.id.pdfDetailsNameTextView)?.text == pdfUrl }
    }

    private fun button(a: HomeActivity) = v<Button>(a, R.id.pdfDownloadButton)
    private fun progress(a: HomeActivity) = v<ProgressBar>(a, R.id.downloadProgressBar)
    private fun progressText(a: HomeActivity) = v<TextView>(a, R.id.progressTextView).text.toString()

    @Test
    fun drawerOpensPublicationAndPeriodicalGroupsInTwoColumnsAndATapOpensTheGroupsList() {
        val a = Host.launchHome().get()
        media(a, 3)
        Host.waitFor { rows(a, R.id.publicationGroupRecycleView) == listOf("Reports", "Books") }
        // Two spans means the groups are laid out in two columns.
        assertEquals(2, (v<RecyclerView>(a, R.id.publicationGroupRecycleView).layoutManager as GridLayoutManager).spanCount)
        media(a, 2)
        Host.waitFor { rows(a, R.id.publicationGroupRecycleView) == listOf("Tibetan Bulletin", "News Digest") }
        v<RecyclerView>(a, R.id.publicationGroupRecycleView).getChildAt(1).performClick()
        // The tap navigates at once, so the destination can be checked before any load.
        assertEquals(R.id.publicationListFragment, nav(a).currentDestination!!.id)
        Host.waitFor { rows(a, R.id.publicationListingRecycleView).contains("News Digest, Winter 2024") }
        assertEquals("News Digest", v<TextView>(a, R.id.toolbar_title).text)
    }

    @Test
    fun offlineGroupsShowTheNoConnectionLayoutUntilAPullOnceOnlineLoadsThem() {
        Host.goOffline()
        val a = Host.launchHome().get()
        media(a, 2)
        Host.waitFor { a.findViewById<View>(R.id.publicationGroupNoConnectionLayout)?.isShown == true }
        // The first pull happens while still offline; only the second pull, after going online,
        // can load the groups.
        Host.pullToRefresh(a, R.id.periodicalGroupSwipeRefresh)
        Host.goOnline()
        Host.pullToRefresh(a, R.id.periodicalGroupSwipeRefresh)
        Host.waitFor { rows(a, R.id.publicationGroupRecycleView) == listOf("Tibetan Bulletin", "News Digest") }
        assertFalse(v<View>(a, R.id.publicationGroupNoConnectionLayout).isShown)
    }

    @Test
    fun aListWhoseFirstPageIsRefusedOrCannotBeFetchedStopsItsSpinner() {
        val a = Host.launchHome().get()
        // Group 9 is one the site does not have, so the first page request is refused.
        nav(a).navigate(R.id.publicationListFragment, bundleOf("selectedPublicationGroup" to
            PressBookGroup(9, "Gone", "none", "gone", 0, false)))
        val refreshing = { Host.refreshing(a, R.id.publicationListingSwipeRefresh) }
        Host.waitFor { refreshing() == false } // the site has no such group
        // Once the site is stopped, the next pull cannot fetch at all, and the spinner must still
        // stop.
        site.stop()
        Host.pullToRefresh(a, R.id.publicationListingSwipeRefresh)
        Host.waitFor { refreshing() == false }
    }

    @Test
    fun listPagesThroughTheGroupsBooksAndATapOpensTheBooksPage() {
        val a = Host.launchHome().get()
        openBulletin(a, 1) // waits for all 11 books, 10 on the first page
        assertEquals("Tibetan Bulletin, October 2024", v<TextView>(a, R.id.pdfDetailsNameTextView).text)
    }

    @Test
    fun pdfPageShowsTheBookWithItsRelatedBooksAndPreviewsThroughTheViewer() {
        val a = Host.launchHome().get()
        openBulletin(a, 0)
        assertEquals("Tibetan Bulletin, November 2024", v<TextView>(a, R.id.pdfDetailsNameTextView).text)
        val related = v<RecyclerView>(a, R.id.relatedPdfRecycleView)
        // The detail page lists ten related books from the same group.
        assertEquals(10, related.adapter!!.itemCount)
        assertEquals("Tibetan Bulletin, October 2024", Host.texts(related)[0])
        related.getChildAt(0).performClick()
        Host.waitFor { a.findViewById<TextView>(R.id.pdfDetailsNameTextView)?.text == "Tibetan Bulletin, October 2024" }

        v<View>(a, R.id.pdfPreviewButton).performClick()
        assertEquals(R.id.pdfPreviewFragment, nav(a).currentDestination!!.id)
        Host.waitFor { a.findViewById<WebView>(R.id.pdfPreviewWebView) != null }
        // The preview loads the encoded PDF address into the Google Docs viewer with en_US.
        assertEquals("https://docs.google.com/viewerng/viewer?url=${Uri.encode(site.url() + "files/sample.pdf")}&hl=en_US",
            shadowOf(v<WebView>(a, R.id.pdfPreviewWebView)).lastLoadedUrl)
    }

    @Test
    fun downloadSavesThePdfUnderTheRootFolderAndReportsCompletion() {
        val a = Host.launchHome().get()
        openBulletin(a, 0)
        button(a).performClick()
        Host.waitFor { button(a).text == "Completed" }
        assertFalse(button(a).isEnabled)
        // The completed state shows a full bar and a disabled button.
        assertEquals(100, progress(a).progress)
        // Both amounts are in Mb with two decimals; the sample file is small enough that each
        // rounds to 0.00.
        assertEquals("0.00Mb/0.00Mb", progressText(a))
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Download Complete"))
        // The file is saved in the helper's root folder under the bulletin's own file name.
        val saved = File(GeneralHelper().getRootDirectoryPath(a), "tibetan-bulletin-2024-11.pdf")
        assertArrayEquals(samplePdf, saved.readBytes())
    }

    @Test
    fun cancelStopsTheRunningDownloadAndAFailureResetsTheControlsToo() {
        // The slow server declares 1 MiB (1048576 bytes) but sends only 60 chunks of 4096 bytes,
        // about 100 ms apart, so the transfer is still running when cancelled. `runCatching`
        // absorbs write errors once the client leaves.
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                ex.sendResponseHeaders(200, 1L shl 20)
                runCatching { repeat(60) { ex.responseBody.write(ByteArray(4096)); ex.responseBody.flush(); Thread.sleep(100) } }
                ex.close()
            }
            start()
        }
        try {
            val a = Host.launchHome().get()
            openBook(a, "http://127.0.0.1:${slow.address.port}/big.pdf")
            button(a).performClick()
            Host.waitFor { progress(a).progress > 0 }
            // Only a fraction of 1 MiB has arrived, so the text reads 0.xx of 1.00Mb. The actual
            // text is given as the failure message.
            assertTrue(progressText(a), progressText(a).matches(Regex("0\\.\\d\\dMb/1\\.00Mb")))
            assertEquals("Cancel", button(a).text)
            // The second click on the button, now labelled Cancel, stops the download.
            button(a).performClick()
            Host.waitFor { button(a).text == "Download" }
            assertEquals(0, progress(a).progress)
            // Cancelling empties both the progress bar and its text.
            assertEquals("", progressText(a))

            // The site does not serve missing.pdf, so this download fails.
            openBook(a, site.url() + "files/missing.pdf")
            button(a).performClick()
            // The button is disabled from the click until the failure resets it.
            assertFalse(button(a).isEnabled)
            Host.waitFor { button(a).isEnabled && button(a).text == "Download" }
            assertFalse(progress(a).isIndeterminate)
        } finally {
            // Stops at once, with no delay for open exchanges.
            slow.stop(0)
        }
    }

    /**
     * Passes the address and file name as extras, then runs `onCreate` and one start command with
     * start id 1. Returns only after the service has stopped itself.
     */
    private fun runService(url: String, fileName: String): ForegroundDownloadService {
        val intent = Intent(RuntimeEnvironment.getApplication(), ForegroundDownloadService::class.java)
            .putExtra("url", url).putExtra("fileName", fileName)
        val service = Robolectric.buildService(ForegroundDownloadService::class.java, intent).create().startCommand(0, 1).get()
        Host.waitFor { shadowOf(service).isStoppedBySelf }
        return service
    }

    @Test
    fun serviceSavesAByteExactCopyInTheForegroundAndRefusesANameLeavingItsFolder() {
        val app = RuntimeEnvironment.getApplication()
        // The service must be declared so an intent for it resolves.
        assertTrue(app.packageManager.queryIntentServices(Intent(app, ForegroundDownloadService::class.java), 0).isNotEmpty())
        val service = runService(site.url() + "files/sample.pdf", "copy.pdf")
        // The service ran in the foreground with notification id 1338 and then left the
        // foreground.
        assertEquals(1338, shadowOf(service).lastForegroundNotificationId)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertArrayEquals(samplePdf, File(app.getExternalFilesDir(null), "copy.pdf").readBytes())

        // The name "../escaped.pdf" points outside the files folder. The service never enters the
        // foreground (the id stays 0) and writes nothing in the parent folder.
        val refused = runService(site.url() + "files/sample.pdf", "../escaped.pdf")
        assertEquals(0, shadowOf(refused).lastForegroundNotificationId)
        assertFalse(File(app.getExternalFilesDir(null)!!.parentFile, "escaped.pdf").exists())

        // A response length of 0 makes this HttpServer send a chunked body. The handler writes
        // 4096 bytes and then throws, which drops the connection partway through.
        val cut = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                ex.sendResponseHeaders(200, 0)
                ex.responseBody.write(ByteArray(4096))
                ex.responseBody.flush()
                throw IOException("connection lost")
            }
            start()
        }
        try {
            runService("http://127.0.0.1:${cut.address.port}/cut.pdf", "cut.pdf")
        } finally {
            cut.stop(0)
        }
        // An interrupted download leaves no partial file behind.
        assertFalse(File(app.getExternalFilesDir(null), "cut.pdf").exists())
    }
}
