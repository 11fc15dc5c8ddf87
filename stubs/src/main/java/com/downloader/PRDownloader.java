// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): downloads a URL into
// a folder over OkHttp on a background thread, reporting start, progress, completion, cancel and errors
// on the main thread, as the real library does. No pause/resume of a partial file and no database.
// The app also calls it under its obfuscated names (package d.b); those classes hand on to these.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    private static Context context;

    private PRDownloader() {
    }

    /** Keeps the application context; call once before the first download. */
    public static void initialize(Context context) {
        PRDownloader.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A download of url into dirPath/fileName; start it with build().start(listener). */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the running download with this id; its OnCancelListener is told. */
    public static void cancel(int downloadId) {
        DownloadRequest request = DownloadRequest.running(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    /** Stops every running download. */
    public static void cancelAll() {
        DownloadRequest.cancelAll();
    }
}
