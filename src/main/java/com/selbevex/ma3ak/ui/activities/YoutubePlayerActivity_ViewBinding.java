/*
 * Binds YoutubePlayerActivity's toolbar and app bar fields to the inflated views and clears them
 * again in unbind; a missing id makes the constructor throw.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.selbevex.ma3ak.R;

public class YoutubePlayerActivity_ViewBinding implements Unbinder {
    private YoutubePlayerActivity target;

    public YoutubePlayerActivity_ViewBinding(YoutubePlayerActivity activity, View view) {
        this.target = activity;
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.appBarLayout = Utils.findRequiredViewAsType(view, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    }


    @Override
    public void unbind() {
        YoutubePlayerActivity activity = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clearing both fields lets the detached views be collected along with the screen.
        activity.toolbar = null;
        activity.appBarLayout = null;
    
    }
}
