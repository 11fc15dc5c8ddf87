/*
 * Plays the video named by the "videourl" intent extra full-screen on a SurfaceView, with a
 * MediaControllerView driving it through the Control methods implemented here. onCreate sets the
 * data source and registers for surface callbacks. surfaceCreated attaches the display and starts
 * asynchronous preparation, and onPrepared anchors the controller and starts playback. The player
 * is stopped in onPause and onStop but released only on back or closePlayer, and fullScreenMode
 * records which of two surface sizes is applied.
 */
package com.selbevex.ma3ak.ui.activities;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.analytics.Tracker;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.customViews.MediaControllerView;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaControllerView.Control {

    private Tracker tracker;

    /**
     * Set to null once onBackPressed releases it, after which the null-guarded getters return
     * their defaults.
     */
    MediaPlayer mediaPlayer;
    SurfaceView surfaceView;
    MediaControllerView mediaController;
    /**
     * Starts true, so the first toggle shrinks the surface to 80%.
     */
    private boolean fullScreenMode = true;

    /**
     * Sends a screen view with an "Image~" prefix, e.g. "Image~Video Player Screen" from onResume.
     */
    private void trackScreen(String screenName) {
        String name = "Image~" + screenName;

        tracker.setScreenName(name);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean isFullScreen() {
        return fullScreenMode;
    }

    @Override
    public void closePlayer() {
        // Goes through onBackPressed so the player is stopped and released before the screen
        // finishes, and any exception is swallowed.
        try {
            onBackPressed();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        // -1 tells the caller there is no player, as after release.
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Falls back to 0 when the call throws, for example once the player has been released
            // and set to null.
            return mediaPlayer.getCurrentPosition();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        // Always 0, because buffering progress is not tracked here.
        return 0;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public void toggleFullScreen() {
        // resizeSurface decides from fullScreenMode itself, so each call flips between the two
        // sizes whatever is passed.
        resizeSurface(isFullScreen());
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public void onBackPressed() {
        try {
            // Only a playing player is stopped, but release then frees it either way, and nulling
            // it lets the getters return defaults.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            finish();
        } catch (Exception ex) {
            // If stopping or releasing throws, the screen still closes.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);

        App application = (App) getApplication();
        tracker = application.getTracker();

        surfaceView = findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = surfaceView.getHolder();
        // Preparation waits for the surface: surfaceCreated calls prepareAsync once a display
        // exists.
        videoHolder.addCallback(this);

        mediaPlayer = new MediaPlayer();

        mediaController = new MediaControllerView(this);
        // Keeps the controller's buttons left-to-right whatever the app's layout direction is.
        mediaController.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        try {

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setDataSource(VideoPlayerActivity.this, Uri.parse(getIntent().getStringExtra("videourl")));

            // Registered here so onPrepared fires once the prepareAsync started in surfaceCreated
            // completes.
            mediaPlayer.setOnPreparedListener(VideoPlayerActivity.this);

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException w) {
            // A video that cannot be opened leaves the player without a source, so the screen
            // closes before its surface would prepare it.
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            finish();
        }

    }

    @Override
    protected void onPause() {
        try {
            // A stopped player must be prepared again before it can start, which the surface
            // callback does when the screen returns.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            super.onPause();
        } catch (Exception w) {
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // The controller is anchored only after preparation, so its duration and position queries
        // hit a prepared player.
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView((FrameLayout) findViewById(R.id.video_container));

        mediaPlayer.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isInPictureInPictureMode()) {
            // Show video controls.
            mediaController.show();
            // Need to enable user interactions with the View.
            mediaController.setEnabled(true);

            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView((FrameLayout) findViewById(R.id.video_container));
            // onPause stopped the player, so it cannot start here: the surface made again on the
            // way back prepares it, and onPrepared starts it.
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen("Video Player Screen");
    }

    @Override
    protected void onStop() {
        // Same stop as onPause, and the player is not released here, so it can be prepared again
        // later.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();

        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch shows and enables the controls, and returning false leaves the event
        // unconsumed.
        mediaController.show();
        mediaController.setEnabled(true);

        return false;
    }

    // Toggles the video surface between 80% and 98% of the screen size; the argument is not used.
    public void resizeSurface(boolean fullScreen) {
        // Example on a 1080 x 1920 screen: from full-screen mode the container becomes 864 x 1536
        // and is centred, and the next call sets 1058 x 1881, the casts truncating 1058.4 and
        // 1881.6. The centre gravity set in the shrink branch stays in place.
        if (fullScreenMode) {
            fullScreenMode = false;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.videoSurfaceContainer).getLayoutParams();
            params.height = (int) (getScreenHeight() * 0.8);
            params.width = (int) (getScreenWidth() * 0.8);
            params.gravity = Gravity.CENTER;
            findViewById(R.id.videoSurfaceContainer).setLayoutParams(params);

        } else {
            fullScreenMode = true;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.videoSurfaceContainer).getLayoutParams();
            params.height = (int) (getScreenHeight() * 0.98);
            params.width = (int) (getScreenWidth() * 0.98);
            findViewById(R.id.videoSurfaceContainer).setLayoutParams(params);
        }
    }

    @Override
    public void start() {
        // Called by the controller's play control, and it also resumes after pause, since pausing
        // keeps the player prepared.
        mediaPlayer.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs each time the surface is created, so the display is reattached and the player
        // prepared again before onPrepared starts it.
        mediaPlayer.setDisplay(holder);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
