// Replacement for PRDownloader's (com.downloader) OnCancelListener, covering what this app uses.
package com.downloader;

/** Called on the main thread. */
public interface OnCancelListener {
    void onCancel();
}
