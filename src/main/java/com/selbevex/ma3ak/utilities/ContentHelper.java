package com.selbevex.ma3ak.utilities;

import android.app.Activity;

import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;

/**
 * What a reader screen does with content it asked the download manager for (SelbevexPDFViewAct's
 * download listener): the content opens as it does from a book's or a lesson's screen.
 */
public class ContentHelper {

    /** The download finished: the content opens. */
    public static void onContentDownloaded(ContentDTO content, Activity activity) {
        ContentLauncher.openContentFromDetails(content, activity);
    }

    /** No download was needed, the content is already on the device: it opens the same way. */
    public static void onContentCancelled(ContentDTO content, Activity activity) {
        ContentLauncher.openContentFromDetails(content, activity);
    }
}
