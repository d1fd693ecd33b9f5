// Replacement for PRDownloader's DownloadRequest (returned by DownloadRequestBuilder.build), covering
// the setters and start(...) this app calls.
package com.downloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download. The body is written straight to {@code dirPath/fileName}. A resumed download asks
 * for the rest with a Range header and starts over if the server sends the whole file instead.
 */
public class DownloadRequest {
    private static final int CONNECT_TIMEOUT_MS = 20_000;
    private static final int READ_TIMEOUT_MS = 20_000;
    private static final long PROGRESS_INTERVAL_NANOS = 100_000_000L;

    private final String url;
    private final String dirPath;
    private final String fileName;
    /** Held for the whole of a transfer, so a resumed or cancelled run waits for the old one. */
    private final Object transferLock = new Object();

    private OnStartOrResumeListener onStartOrResumeListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    private int downloadId;
    private Status status = Status.UNKNOWN; // guarded by this
    private boolean hasRun;                 // guarded by transferLock
    private volatile HttpURLConnection connection;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Queues the download and returns its id (never 0). Calling it again returns the same id. */
    public synchronized int start(OnDownloadListener listener) {
        if (downloadId != 0) {
            return downloadId;
        }
        onDownloadListener = listener;
        downloadId = PRDownloader.register(this);
        status = Status.QUEUED;
        PRDownloader.runInBackground(this::transfer);
        return downloadId;
    }

    synchronized Status getStatus() {
        return status;
    }

    void resume() {
        synchronized (this) {
            if (status != Status.PAUSED) {
                return;
            }
            status = Status.QUEUED;
        }
        PRDownloader.runInBackground(this::transfer);
    }

    void cancel() {
        synchronized (this) {
            if (status == Status.COMPLETED || status == Status.CANCELLED
                    || status == Status.FAILED || status == Status.UNKNOWN) {
                return;
            }
            status = Status.CANCELLED;
        }
        disconnectInBackground();
        PRDownloader.runInBackground(() -> {
            synchronized (transferLock) { // wait for a running transfer to stop
                deletePartialFile();
            }
            PRDownloader.runOnMain(() -> {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            });
        });
    }

    private void disconnectInBackground() {
        final HttpURLConnection current = connection;
        if (current != null) {
            // Unblocks a read that is waiting on the network; the transfer then sees its new status.
            PRDownloader.runInBackground(current::disconnect);
        }
    }

    private void transfer() {
        synchronized (transferLock) {
            synchronized (this) {
                if (status != Status.QUEUED) {
                    return; // paused or cancelled before it began
                }
                status = Status.RUNNING;
            }
            boolean resuming = hasRun;
            hasRun = true;
            PRDownloader.runOnMain(() -> {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            });
            try {
                download(resuming);
            } catch (IOException | RuntimeException e) {
                if (finish(Status.FAILED)) {
                    deletePartialFile();
                    deliverError(Error.connection(e));
                }
            } finally {
                HttpURLConnection current = connection;
                connection = null;
                if (current != null) {
                    current.disconnect();
                }
            }
        }
    }

    private void download(boolean resuming) throws IOException {
        if (url == null || dirPath == null || fileName == null) {
            throw new IOException("url, dirPath and fileName are required");
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory " + dir);
        }
        File file = new File(dir, fileName);
        long existing = resuming && file.isFile() ? file.length() : 0;

        HttpURLConnection conn = open(existing);
        int code = conn.getResponseCode();
        if (existing > 0 && code == 416) { // nothing left past our bytes; fetch it whole again
            conn.disconnect();
            existing = 0;
            conn = open(0);
            code = conn.getResponseCode();
        }
        if (code >= 400) {
            if (finish(Status.FAILED)) {
                deliverError(Error.server(code, conn.getResponseMessage()));
            }
            return;
        }
        if (code != HttpURLConnection.HTTP_PARTIAL) {
            existing = 0; // the server ignored the Range header: start over
        }
        long length = contentLength(conn);
        long total = length >= 0 ? existing + length : -1;
        long done = existing;

        try (InputStream in = new BufferedInputStream(conn.getInputStream());
             OutputStream out = new FileOutputStream(file, existing > 0)) {
            byte[] buffer = new byte[8192];
            long lastReport = System.nanoTime();
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (getStatus() != Status.RUNNING) {
                    return; // paused or cancelled
                }
                out.write(buffer, 0, read);
                done += read;
                long now = System.nanoTime();
                if (total > 0 && now - lastReport >= PROGRESS_INTERVAL_NANOS) {
                    lastReport = now;
                    deliverProgress(done, total);
                }
            }
        } catch (IOException e) {
            if (getStatus() != Status.RUNNING) {
                return; // the connection was closed by cancel()
            }
            throw e;
        }
        if (getStatus() != Status.RUNNING) {
            return;
        }
        if (done > 0) {
            deliverProgress(done, total > 0 ? total : done);
        }
        if (finish(Status.COMPLETED)) {
            PRDownloader.runOnMain(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            });
        }
    }

    private HttpURLConnection open(long fromByte) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setInstanceFollowRedirects(true);
        // Byte counts and ranges refer to the stored file, so ask for it unencoded.
        conn.setRequestProperty("Accept-Encoding", "identity");
        if (fromByte > 0) {
            conn.setRequestProperty("Range", "bytes=" + fromByte + "-");
        }
        connection = conn;
        if (getStatus() != Status.RUNNING) { // paused or cancelled while we were connecting
            conn.disconnect();
            throw new IOException("Stopped");
        }
        return conn;
    }

    /** The Content-Length header, or -1 (getContentLengthLong needs API 24). */
    private static long contentLength(HttpURLConnection conn) {
        String value = conn.getHeaderField("Content-Length");
        try {
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Moves a running download to a final status; false if it was paused or cancelled meanwhile. */
    private synchronized boolean finish(Status finalStatus) {
        if (status != Status.RUNNING) {
            return false;
        }
        status = finalStatus;
        return true;
    }

    private void deliverProgress(long current, long total) {
        final Progress progress = new Progress(current, total);
        PRDownloader.runOnMain(() -> {
            if (onProgressListener != null) {
                onProgressListener.onProgress(progress);
            }
        });
    }

    private void deliverError(final Error error) {
        PRDownloader.runOnMain(() -> {
            if (onDownloadListener != null) {
                onDownloadListener.onError(error);
            }
        });
    }

    private void deletePartialFile() {
        if (dirPath != null && fileName != null) {
            //noinspection ResultOfMethodCallIgnored
            new File(dirPath, fileName).delete();
        }
    }
}
