/*
 * Base for the app's screens. attachBaseContext wraps the incoming context with the saved locale
 * before anything else runs, onCreate then fetches the shared analytics tracker from App, and
 * trackScreen reports screen views with that tracker. Subclasses must let BaseActivity.onCreate
 * run before calling trackScreen, because the tracker is null until then.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.LocaleHelper;

public class BaseActivity extends AppCompatActivity {

    protected Tracker tracker;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before onCreate, makes every resource lookup of the screen use the saved
        // language.
        super.attachBaseContext(LocaleHelper.applySavedLocale(newBase));
    }

    protected void trackScreen(final String screenName) {
        String tag = AppConstants.tagKey;
        String message = "Setting screen name: " + screenName;


        // Names get an "Image~" prefix, so "Welcome Screen" is reported as "Image~Welcome Screen".
        this.tracker.setScreenName("Image~" + screenName);

        this.tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * A screen that made itself App.appContext hands back the application, so the static field does
     * not keep the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (App.appContext == this) {
            App.appContext = getApplicationContext();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((App) getApplication()).getTracker();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
