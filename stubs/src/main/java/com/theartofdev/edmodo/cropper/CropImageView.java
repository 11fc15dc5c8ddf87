// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper 2.8.x, not served here):
// only its nested types are used by the app, under the names the app calls (b_2 = CropResult,
// d_2 = Guidelines). The crop view itself is not used.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    private CropImageView() {
    }

    /** CropImageView.Guidelines */
    public enum d_2 {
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

        /** getError() */
        public Exception c() {
            return error;
        }

        /** getUri() */
        public Uri g() {
            return uri;
        }
    }

    /** CropImageView.CropResult under its obfuscated name. */
    public static class b_2 extends CropResult {

        b_2(Uri uri, Exception error) {
            super(uri, error);
        }
    }
}
