/*
 * Sets up PRDownloader with its database enabled when the process starts; currentLanguage throws
 * if it is read before something assigns it.
 */
package com.selratec.tibetnet.application

import androidx.multidex.MultiDexApplication

import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig

class TibetNetApplication : MultiDexApplication() {

    lateinit var currentLanguage: String

    override fun onCreate() {
        super.onCreate()
        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .build()
        PRDownloader.initialize(this, config)
    }
}
