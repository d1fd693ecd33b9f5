// Replacement for PRDownloader's (com.downloader) OnStartOrResumeListener, covering what this app uses.
package com.downloader;

/** Called on the main thread. */
public interface OnStartOrResumeListener {
    void onStartOrResume();
}
