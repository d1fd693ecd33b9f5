// Replacement for PRDownloader's (com.downloader) Progress, covering what this app reads.
package com.downloader;

/**
 * Bytes written so far and the expected total. Kotlin callers read the public fields
 * ({@code progress.currentBytes}, {@code progress.totalBytes}). Progress is only reported once the
 * total is known and above zero, so dividing by {@code totalBytes} is safe.
 */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
