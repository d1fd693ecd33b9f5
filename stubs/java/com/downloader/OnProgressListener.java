// Replacement for PRDownloader's (com.downloader) OnProgressListener, covering what this app uses.
package com.downloader;

/** Called on the main thread. */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
