/*
 * Holds app-wide constants: the document MIME types the app accepts, preference and intent-extra
 * key names, storage paths, fixed ids and indexes, and the user-role and content-type enums that
 * other classes compare against.
 */
package com.selbevex.ma3ak.utilities;

import android.os.Environment;

import com.selbevex.ma3ak.App;

public class AppConstants {

    /**
     * MIME types offered when picking files. The last two entries are wildcards that match any
     * image or audio subtype.
     */
    public static final String[] supportedMimeTypes = new String[] {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/rtf",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-excel",
            "image/*",
            "audio/*",
    };

    public final static Long contentTypeId3 = 3l;
    public final static Long contentTypeId4 = 4l;
    public final static Long contentTypeId5 = 5l;
    public final static Long contentTypeId6 = 6l;
    public static String tutorialPointKey = "Ma3kPoint";
    public static String showCaseKey = "ShowCase1";
    public static String isPurchasedKey = "is_purchased";
    public static String historyKey = "history";
    public static String guestBooksKey = "GUEST_BOOKS";
    public static String tagKey = "ma3ak_tag";
    public static String bookCostKey = "book_cost";
    public static String bookGradeIdKey = "book_grad_id";
    public static String startFromNotificationKey = "start_from_notification";
    public static long firstLongValue = 1;
    public static long secondLongValue = 2;
    public static long thirdLongValue = 3;
    /**
     * Evaluated once, when the class is first loaded, so it reflects the external storage root at
     * that moment.
     */
    public final static String appStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ma3ak";
    /**
     * Also computed when the class loads, and it reads App.appContext, so that context must be set
     * before anything touches AppConstants. The path ends with a slash so file names can be
     * appended directly.
     */
    public static final String downloadsCachePath = App.appContext.getExternalCacheDir()+"/ma3ak_downloads/";
    public static String forVimeoKey = "for_vimeo";
    public static String contentIdKey = "content_id";
    public static long firstNotificationId = 25;
    public static long secondNotificationId = 26;
    public static long unitLongValue = 1l;
    public static int noSelectionIndex = -1;
    public static int defaultIndex = 1;
    /** Toast types passed to AppUtils.showToast: an error, as noSelectionIndex, or a success, as defaultIndex. */
    public static int TOAST_TYPE = -1;
    public static int TOAST_ERROR = -1;
    public static int TOAST_SUCCESS = 1;
    /** Name prefix of the annotation icons the PDF reader places ("<prefix><mode>:<annotation id>"). */
    public static String ANNOTATION_PREFIX = "ma3ak_annotation_";
    /** Preference holding the PDF reader's annotation mode (0 or 1) for its next opening. */
    public static String ANNOTATION_MODE_KEY = "annotation_mode";

    /**
     * ContentLauncher.saveProgress compares App.globalListener to GUEST and posts no progress for
     * guests.
     */
    public enum UserRole {
        STUDENT,
        PARENT,
        TEACHER,
        GUEST
    }

    /**
     * Package-private kind tag. ContentLauncher picks it from the data path's extension and passes
     * it to ContentOpenTask for an item that has no local copy yet.
     */
    enum ContentType {
        PDF_OR_IMAGE,
        VIDEO,
        ZIP_OR_RAR,
        DOC
    }
}
