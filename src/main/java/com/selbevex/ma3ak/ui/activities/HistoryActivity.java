/*
 * Shows the history layout with a toolbar titled from resources and an up arrow. On each resume it
 * stores itself in App.appContext and reports the "Transaction Screen" name through trackScreen.
 */
package com.selbevex.ma3ak.ui.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;

public class HistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_activity_history));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only on create, so it is refreshed whenever this screen returns
        // to the foreground.
        App.appContext = this;
        trackScreen("Transaction Screen");
    }
}
