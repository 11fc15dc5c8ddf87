/*
 * Lazily creates one SimpleCache for media in the exoCache folder under the app cache directory,
 * with no eviction. SimpleCache locks its folder, so one shared instance is reused.
 */
package com.selbevex.ma3ak.utilities;

import com.selbevex.ma3ak.App;

import java.io.File;

import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public class ExoCacheProvider {
    private static SimpleCache cache = null;

    public static SimpleCache getCache () {
        if (cache == null) {
            cache = new SimpleCache(new File(App.appContext.getCacheDir(), "exoCache"), new NoOpCacheEvictor(), App.getMediaCache());
        }
        return cache;
    }
}
