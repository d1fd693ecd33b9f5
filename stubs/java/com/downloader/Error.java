// Replacement for PRDownloader's (com.downloader) Error, covering what this app uses.
// Note: inside package com.downloader this name hides java.lang.Error.
package com.downloader;

/** Why a download failed: an HTTP status of 400 or more, or an I/O failure. */
public class Error {
    private final String reason;

    private Error(String reason) {
        this.reason = reason;
    }

    static Error server(int responseCode, String message) {
        return new Error("server " + responseCode + " " + message);
    }

    static Error connection(Exception e) {
        return new Error("connection " + e);
    }

    @Override
    public String toString() {
        return "Error{" + reason + "}";
    }
}
