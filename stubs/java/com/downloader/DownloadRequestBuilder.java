// Replacement for PRDownloader's request builder (returned by PRDownloader.download), covering
// what this app calls.
package com.downloader;

/** Holds the url and target file until {@link #build()}. */
public class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
