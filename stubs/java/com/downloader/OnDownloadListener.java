// Replacement for PRDownloader's (com.downloader) OnDownloadListener, covering what this app uses.
package com.downloader;

/** Outcome of a download; both methods are called on the main thread. */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
