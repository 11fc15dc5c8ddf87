/*
 * Picasso target that shows a fixed drawable resource in an image view while a load runs and when
 * it fails, and shows the loaded bitmap when it succeeds.
 */
package com.selbevex.ma3ak.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.selbevex.ma3ak.App;

public class ImageViewTarget implements Target {

    private ImageView imageView;
    private int errorResId;

    public ImageViewTarget(ImageView imageView, int errorResId) {
        this.imageView = imageView;
        this.errorResId = errorResId;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Picasso's own placeholder is ignored; the error resource stands in while loading.
        imageView.setImageDrawable(ContextCompat.getDrawable(App.appContext, errorResId));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        imageView.setImageDrawable(ContextCompat.getDrawable(App.appContext, errorResId));
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        imageView.setImageBitmap(bitmap);
    }
}
