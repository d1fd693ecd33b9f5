/*
 * Downloads the file at the "url" extra into the app's external files directory under the
 * "fileName" extra, running as a foreground service with an indeterminate notification during the
 * transfer. The target name is canonicalized and must stay inside that directory before any work
 * starts. Any existing file is replaced, a failed copy deletes its partial output, and the finally
 * block closes both streams and drops the foreground state. IntentService hands each intent to
 * onHandleIntent on a worker thread, one intent at a time.
 */
package com.selratec.tibetnet.service

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

class ForegroundDownloadService : IntentService("ForegroundDownloadService") {

    /**
     * The same id is used by startForeground; stopForeground(true) later removes this
     * notification.
     */
    private val foregroundId: Int = 1338

    override fun onHandleIntent(intent: Intent?) {
        val path: String? = intent!!.getStringExtra("url")
        val fileName: String = intent.getStringExtra("fileName")!!

        val baseDir: File? = this.getExternalFilesDir(null)
        val file = File(baseDir, fileName)
        // A name such as "../x" resolves outside baseDir, so the method returns before entering
        // the foreground and writes nothing.
        if (!isInsideDirectory(baseDir, file)) {
            return
        }

        startForeground(foregroundId, buildForegroundNotification(fileName))

        // Removing the old copy first lets the new download replace it completely.
        if (file.exists()) {
            file.delete()
        }

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null

        try {
             inputStream = URL(path).openStream()
            outputStream = FileOutputStream(file.path)
            // The copy goes one byte at a time until read() returns -1 at end of stream.
            var current: Int = inputStream.read()
            while (current != -1){
                outputStream.write(current)
                current = inputStream.read()
            }
            outputStream.flush()
        }catch (e: Exception){
            e.printStackTrace()
            // A failed download leaves no partial file behind.
            file.delete()
        }finally {
            try {
                inputStream?.close()
            }catch (e: IOException){
                e.printStackTrace()
            }
            try {
                outputStream?.close()
            }catch (e: IOException){
                e.printStackTrace()
            }
            // This runs after both success and failure, so the notification never outlives the
            // download.
            stopForeground(true)

        }
    }

    private fun isInsideDirectory(baseDir: File?, file: File): Boolean {
        return try {
            // Adding a trailing separator stops sibling folders from matching by prefix: a base of
            // "/data/files" becomes "/data/files/", which "/data/files2/a" does not start with. A
            // null baseDir falls back to an empty path.
            val basePath = (baseDir ?: File("")).canonicalPath.trimEnd(File.separatorChar) + File.separator
            file.canonicalPath.startsWith(basePath)
        } catch (e: IOException) {
            e.printStackTrace()
            // If canonicalization fails, the file counts as outside, so the download is skipped.
            false
        }
    }

    private fun buildForegroundNotification(filename: String): Notification {
        val notificationBuilder: Notification.Builder
        val channelId = "ForegroundServiceChannel"
        val title = "Tibet.net"

        // Notification channels exist only from API 26, so older versions use NotificationCompat
        // without one. setProgress(0, 0, true) shows an indeterminate bar because the total size
        // is not known.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, "update", NotificationManager.IMPORTANCE_HIGH)
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)

            notificationBuilder = Notification.Builder(this, channelId)
                    .setContentTitle(title)
                    .setContentText(filename)
                    .setSmallIcon(android.R.drawable.sym_def_app_icon)
                    .setTicker("Downloading")
                    .setProgress(0, 0, true)

            return notificationBuilder.build()
        } else {
            val compatBuilder = NotificationCompat.Builder(this, channelId)
                    .setContentTitle(title)
                    .setContentText(filename)
                    .setSmallIcon(android.R.mipmap.sym_def_app_icon)
                    .setTicker("Downloading")
                    .setProgress(0, 0, true)

            return compatBuilder.build()
        }
    }

}
