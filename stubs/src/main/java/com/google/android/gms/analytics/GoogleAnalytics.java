// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which cannot run beside
// firebase here (it needs play-services-basement 8.4.0 internals). It keeps the names the app calls
// and sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The configuration resource (tracking id etc.) is not read: nothing is sent. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
