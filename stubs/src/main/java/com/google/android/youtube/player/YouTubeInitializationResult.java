// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player
// API; not served here): why a player could not be initialised.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    SERVICE_MISSING,
    INVALID_APPLICATION_SIGNATURE;

    /** A missing service is the one failure that the user can put right (by installing it). */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
