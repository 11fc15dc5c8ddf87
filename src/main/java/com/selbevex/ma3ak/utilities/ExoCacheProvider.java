package com.selbevex.ma3ak.utilities;

import com.selbevex.ma3ak.App;

import java.io.File;

import d.d.a.b.j1.j0.q_2;
import d.d.a.b.j1.j0.r;

public class ExoCacheProvider {
    private static r cache = null;

    /**
     * Built on the first call in the "exoCache" folder under the cache dir, then reused for every
     * later call.
     */
    public static r getCache () {
        if (cache == null) {
            cache = new r(new File(App.appContext.getCacheDir(), "exoCache"), new q_2(), App.getMediaCache());
        }
        return cache;
    }
}
