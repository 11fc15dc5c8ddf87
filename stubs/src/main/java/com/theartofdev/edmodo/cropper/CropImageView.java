// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper 2.8.x, not served here):
// only its nested types are used by the app. The crop view itself is not used.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    /** CropImageView.CropResult: the cropped image's file, or the error. */
    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Exception getError() {
            return error;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
