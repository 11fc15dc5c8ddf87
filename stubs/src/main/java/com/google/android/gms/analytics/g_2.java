// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which cannot run beside
// firebase here (it needs play-services-basement 8.4.0 internals). It keeps the names the app calls
// (obfuscated ones included) and sends nothing.
// g_2 is HitBuilders.ScreenViewBuilder; a() is its build().
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class g_2 {

    /** build(): the hit's parameters, a screen view. */
    public Map<String, String> a() {
        Map<String, String> params = new HashMap<>();
        params.put("&t", "screenview");
        return params;
    }
}
