// Replacement for PRDownloader 0.6.0 (com.downloader.PRDownloader), covering the members this app
// calls: initialize, download, getStatus, resume, cancel.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files over HTTP(S) on background threads. Listeners are called on the main looper.
 * Ids start at 1, so id 0 never names a download ({@link #getStatus} gives {@link Status#UNKNOWN}).
 */
public final class PRDownloader {
    private static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile Context appContext;
    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        appContext = context == null ? null : context.getApplicationContext();
        if (downloaderConfig != null) {
            config = downloaderConfig;
        }
    }

    /** Starts describing a download of {@code url} to {@code dirPath/fileName}. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    /** Continues a paused download, asking the server for the remaining bytes. */
    public static void resume(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null) {
            request.resume();
        }
    }

    /** Stops a download, deletes its partial file and calls its cancel listener. */
    public static void cancel(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    static int register(DownloadRequest request) {
        int id = NEXT_ID.getAndIncrement();
        REQUESTS.put(id, request);
        return id;
    }

    static void runInBackground(Runnable task) {
        EXECUTOR.execute(task);
    }

    static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
