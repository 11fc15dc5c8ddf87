package com.selbevex.ma3ak.ui.fragment;

import android.os.Bundle;

import c.l.a.d_2;

import com.google.android.gms.analytics.Tracker;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.utilities.AppConstants;

/**
 * tracker is assigned in R1, so calling trackScreen before R1 has run throws NullPointerException.
 */
public class TrackedFragment extends d_2 {
    private Tracker tracker;

    @Override
    public void R1(Bundle savedInstanceState) {
        super.R1(savedInstanceState);

        // The hosting activity's application must be an App.
        tracker = ((App) E().getApplication()).getTracker();
    }

    protected void trackScreen(final String screen) {
        String tag = AppConstants.tagKey;
        String message = "Setting screen name: " + screen;

        tracker.N0("Screen Name :" + screen);
        tracker.K0(new com.google.android.gms.analytics.g_2().a());
    }
}
