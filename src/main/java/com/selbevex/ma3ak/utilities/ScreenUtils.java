package com.selbevex.ma3ak.utilities;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measurements used to choose between one and two grid columns.
 */
public class ScreenUtils {

    /** The diagonal of the activity's display in inches. */
    public static double getScreenSizeInches(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }
}
