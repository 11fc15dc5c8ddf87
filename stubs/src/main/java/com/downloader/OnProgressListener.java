// Stand-in for PRDownloader's com.downloader.OnProgressListener (not served here): told as bytes arrive, on the main thread.
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
