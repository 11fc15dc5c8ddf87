// Stand-in for PRDownloader's com.downloader.OnDownloadListener (not served here): the download's end: complete, or failed with the reason, on the main thread.
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
