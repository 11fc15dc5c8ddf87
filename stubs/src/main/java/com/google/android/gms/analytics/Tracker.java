// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which cannot run beside
// firebase here (it needs play-services-basement 8.4.0 internals). It keeps the names the app calls
// and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    /** Nothing is sent, so the name is not kept. */
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
