/*
 * Plays a video inside this screen. It reads a URL from the launching intent and, on each resume,
 * resolves that URL through VimeoExtractor. It then plays the first stream URL returned through
 * ExoPlayer over progressive HTTP. The player lives in a static field: playVideo builds it lazily,
 * and releasePlayer tears it down after saving the window index, position and play-when-ready
 * flag, so the next build resumes from that point. The resumed flag is set in onCreate and
 * onResume and cleared in onPause and onStop, which stops a late extraction result from starting
 * playback. Back presses release the player first and finish 200 ms later.
 */
package com.selbevex.ma3ak.ui.activities;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Timeline;

import uk.breedrapps.vimeoextractor.OnVimeoExtractionListener;
import uk.breedrapps.vimeoextractor.VimeoExtractor;
import uk.breedrapps.vimeoextractor.VimeoVideo;

/**
 * Every Player.EventListener callback below is a no-op. The activity registers itself on the player only so the
 * interface is satisfied.
 */
public class ExoMediaPlayerActivity extends BaseActivity implements Player.EventListener {

    /**
     * Replaced by the "videourl" extra in readIntentExtras. It becomes null when that extra is
     * absent, and onResume then skips loading.
     */
    String videoUrl = "";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Static, so it is shared by every instance of this activity; null means no player is built or
     * the last one was released.
     */
    private static SimpleExoPlayer player;
    /**
     * currentWindow, playbackPosition and playWhenReady are captured by releasePlayer and applied
     * by the next player build, so a pause/resume cycle continues where it stopped. On the first
     * build they are 0, 0 and true.
     */
    private int currentWindow;
    private long playbackPosition;
    private boolean playWhenReady = true;

    /**
     * Assigned in onCreate with findViewById rather than through the ButterKnife binding.
     */
    PlayerView playerView;

    /**
     * Read by the extraction callback so a result arriving after onPause or onStop is dropped
     * instead of building a player.
     */
    private boolean resumed;

    /**
     * Single-file (progressive) source over HTTP; the string is the user agent passed to the data
     * source factory.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(
                new DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri);
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Low profile dims the system bars, and immersive sticky lets them reappear briefly on a
        // swipe without breaking fullscreen.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void readIntentExtras() {
        try {
            getIntent().getBooleanExtra(AppConstants.forVimeoKey, true);
            // Any exception here is swallowed, leaving videoUrl at its previous value.
            videoUrl = getIntent().getStringExtra("videourl");
        } catch (Exception ignored) {
        }
    }

    private void loadVideoUrl(String videoUrl) {
        // Both callbacks switch back to the UI thread with runOnUiThread before touching the
        // player or showing an error.
        VimeoExtractor.getInstance().fetchVideoWithURL(videoUrl, null, new OnVimeoExtractionListener() {
            @Override
            public void onFailure(Throwable throwable) {
                runOnUiThread(() -> {
                    showError(throwable);
                });
            }

            @Override
            public void onSuccess(VimeoVideo result) {
                runOnUiThread(() -> {
                    handleResponse(result);
                });
            }

            private void handleResponse(VimeoVideo r) {
                // The screen may have been paused while the network call ran.
                if (!resumed)
                    return;
                // Takes the stream under whichever key the map's key set yields first; with an
                // empty map, keys[0] would throw.
                Object[] keys = r.getStreams().keySet().toArray();
                String videoUrl = (String) r.getStreams().get((String) keys[0]);
                playVideo(videoUrl);
            }

            private void showError(Throwable throwable) {
                AppUtils.showNetworkError(ExoMediaPlayerActivity.this, throwable);
            }
        });
    }

    private void finishActivity() {
        finish();
    }

    private void playVideo(String videoUrl) {
        // Builds only when no player exists; otherwise the existing player is reused and simply
        // re-prepared with the new source.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(
                    this,
                    new com.google.android.exoplayer2.DefaultRenderersFactory(this)).setTrackSelector(
                    new DefaultTrackSelector()).setLoadControl(
                    new DefaultLoadControl()).build();
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
            // Seeks before prepare so the saved position is where playback starts.
            player.seekTo(currentWindow, playbackPosition);

            player.addListener(this);
        }
        MediaSource mediaSource = buildMediaSource(Uri.parse(videoUrl));
        // resetPosition and resetState are false, so the seek above survives preparation.
        player.prepare(mediaSource, false, false);
    }

    private void releasePlayer() {
        if (player != null) {
            // State is read before release because the released instance is discarded.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            // Nulling makes the next playVideo build a fresh player and turns repeated calls
            // (onPause then onStop) into no-ops.
            player = null;
        }
    }

    @Override
    public void onLoadingChanged(boolean b) {

    }

    @Override
    public void onPositionDiscontinuity(int i) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException playbackError) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int playbackState) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onBackPressed() {
        try {
            // The player is released before finishing; the Handler posts to this thread's looper
            // and finishes 200 ms later.
            releasePlayer();
        } catch (Exception ignored) {
        }
        new Handler().postDelayed(() -> {
            finishActivity();
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_media_player);
        // Binds mToolbar through the generated ExoMediaPlayerActivity_ViewBinding.
        ButterKnife.bind(this);


        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setTitle(getString(R.string.back));


        playerView = findViewById(R.id.mPlayerView);


        // Already true here, so a callback arriving before onResume is not dropped.
        resumed = true;
        readIntentExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow goes through onBackPressed so it gets the same release and delayed
            // finish. Every item is reported as handled.
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        try {
            releasePlayer();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        hideSystemUi();
        // Runs on each resume because onPause or onStop released the player; the saved position
        // then applies to the rebuilt one.
        if (videoUrl != null)
            loadVideoUrl(videoUrl);
    }

    @Override
    public void onStop() {
        resumed = false;
        super.onStop();
        try {
            releasePlayer();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPlayerStateChanged(boolean b, int i) {

    }
}
