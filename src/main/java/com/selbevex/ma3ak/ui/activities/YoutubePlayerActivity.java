/*
 * Plays one fixed YouTube video. onCreate finds the player fragment and initializes it with the
 * API key, and onInitializationSuccess cues the video. A recoverable failure shows the library's
 * error dialog, and its result triggers another initialize. When the screen was opened from a
 * notification, back or the up arrow restarts the app from SplashActivity if this screen is the
 * only one in its task.
 */
package com.selbevex.ma3ak.ui.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerView;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.utilities.AppConstants;

import java.util.List;

public class YoutubePlayerActivity extends BaseActivity implements YouTubePlayer.OnInitializedListener {

    private String apiKey = "YOUR_YOUTUBE_API_KEY";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    private boolean returnToSplash;

    private YouTubePlayer.Provider getYoutubePlayerView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        // cueVideo loads the video without starting playback, so the user must press play.
        player.cueVideo("9dnyuUd0Yk8");
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()) {
            // Request code 1 links this dialog to onActivityResult below.
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the user handles the dialog, initialization is tried again whatever the result
        // code.
        if (requestCode == 1) {
            getYoutubePlayerView().initialize(apiKey, this);
        }
    }

    @Override
    public void onBackPressed() {
        if (returnToSplash) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // The first entry is the most recent task, and only it is checked; 10 caps how many
            // tasks are returned.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(10);

            // Only activity left in its task: restart from the splash screen instead of closing the app.
            if (runningTasks.get(0).numActivities == 1 && runningTasks.get(0).topActivity.getClassName().equals(getClass().getName())) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return;
            }
        }
        // In every other case the normal back behavior closes the screen.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_youtube_player);
        ButterKnife.bind(this);
        // The notification flag decides whether back may lead to the splash screen, and it
        // defaults to false for normal launches.
        returnToSplash = getIntent().getBooleanExtra(AppConstants.startFromNotificationKey, false);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_view)).initialize(apiKey, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow goes through onBackPressed, so it gets the same splash handling.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
