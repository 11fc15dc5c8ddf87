// Stand-in for PRDownloader's com.downloader.OnStartOrResumeListener (not served here): told when a download starts, on the main thread.
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
