// Replacement for PRDownloader's (com.downloader) Status, covering what this app uses.
package com.downloader;

/** The state of a download, as returned by {@link PRDownloader#getStatus(int)}. */
public enum Status {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    /** No download has this id. */
    UNKNOWN
}
