// Stand-in for com.radaee.pdf.Global (Radaee PDF SDK; not served here): the SDK's process-wide
// settings. Only the members the app's code uses. Init would load the native renderer and check the
// licence; no licence key is made here, so it refuses (returns false). The stand-in's Document still
// opens files then, as the SDK does without a licence.
package com.radaee.pdf;

import android.content.Context;

public class Global {
    /** Author name written into new annotations. */
    public static String sAnnotAuthor;
    /** Right-to-left page order. */
    public static boolean rtol;
    /** The zoom a double tap steps by (its sign is the direction). */
    public static float zoomStep = 1;
    /** The zoom past which double taps turn back. */
    public static float zoomLevel = 3;
    /** Whether pages are rendered through a cache first; the stand-in keeps none. */
    public static boolean cacheEnabled = false;

    public static boolean Init(Context act) {
        return false;
    }

    /** Removes the SDK's temporary files; the stand-in makes none. */
    public static void RemoveTmp() {
    }
}
