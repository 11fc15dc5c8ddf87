// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which cannot run beside
// firebase here (it needs play-services-basement 8.4.0 internals). It keeps the names the app calls
// and sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        /** The hit's parameters, a screen view. */
        public Map<String, String> build() {
            Map<String, String> params = new HashMap<>();
            params.put("&t", "screenview");
            return params;
        }
    }
}
