// Stand-in for com.theartofdev.edmodo.cropper.CropImage (Android-Image-Cropper 2.8.x, not served here)
// under its obfuscated class name d_2, as ChatActivity and AddOrUpdateChannelContentFragment call it
// (d_2.b_2 = CropImage.ActivityBuilder). See CropImage.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

public class d_2 extends CropImage {

    /** activity() */
    public static b_2 a() {
        return new b_2(null);
    }

    /** getActivityResult(Intent) */
    public static CropImageView.b_2 c(Intent data) {
        return result(data);
    }

    /** CropImage.ActivityBuilder */
    public static class b_2 extends ActivityBuilder {

        b_2(Uri source) {
            super(source);
        }
    }
}
