// Stand-in for PRDownloader's com.downloader.OnPauseListener (not served here): told when a download is paused (never, here: no pause), on the main thread.
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
