/*
 * Base fragment that takes the application's analytics Tracker when created and lets subclasses
 * report a screen view under a given name.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.Tracker;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.utilities.AppConstants;

/**
 * tracker is assigned in onCreate, so calling trackScreen before onCreate has run throws NullPointerException.
 */
public class TrackedFragment extends Fragment {
    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tracker = ((App) getActivity().getApplication()).getTracker();
    }

    protected void trackScreen(final String screen) {
        String tag = AppConstants.tagKey;
        String message = "Setting screen name: " + screen;

        // The name gets a fixed prefix: trackScreen("Units") sets "Screen Name :Units", and the
        // next send reports a screen view under it.
        tracker.setScreenName("Screen Name :" + screen);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
}
