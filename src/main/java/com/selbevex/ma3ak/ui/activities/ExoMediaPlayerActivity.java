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

import d.d.a.b.g1.u;
import d.d.a.b.g1.x;
import d.d.a.b.i1.d_2;
import d.d.a.b.i1.k_2;
import d.d.a.b.j1.v;
import d.d.a.b.k0;
import d.d.a.b.n0;
import d.d.a.b.t;
import d.d.a.b.v0;
import d.d.a.b.w;
import d.d.a.b.w0;

import q.a;
import q.c_2;
import q.g_2;

/**
 * Every n0.a callback below is a no-op. The activity registers itself on the player only so the
 * interface is satisfied.
 */
public class ExoMediaPlayerActivity extends AppBaseActivity implements n0.a {

    String videoUrl = "";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Static, so it outlives this activity instance. playVideo builds a new one only while it is
     * null, and releasePlayer sets it back to null.
     */
    private static v0 player;
    private int currentWindow;
    private long playbackPosition;
    private boolean playWhenReady = true;

    PlayerView playerView;

    /**
     * Cleared in onPause and onStop. The async URL callback checks it so that it does not start
     * playback after the player has been released.
     */
    private boolean resumed;

    private u buildMediaSource(Uri uri) {
        return new x.a(
                new v("exoplayer-codelab")).a(uri);
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void readIntentExtras() {
        try {
            // videoUrl stays null if the extra is absent, and onResume then skips loading.
            getIntent().getBooleanExtra(AppConstants.forVimeoKey, true);
            videoUrl = getIntent().getStringExtra("videourl");
        } catch (Exception ignored) {
        }
    }

    private void loadVideoUrl(String videoUrl) {
        c_2.c().b(videoUrl, null, new a() {
            @Override
            public void a(Throwable throwable) {
                runOnUiThread(() -> {
                    showError(throwable);
                });
            }

            @Override
            public void b(g_2 result) {
                runOnUiThread(() -> {
                    handleResponse(result);
                });
            }

            // The result arrives after an async call. By then the screen may be paused, and
            // building a player then would leave one that nothing releases.
            private void handleResponse(g_2 r) {
                if (!resumed)
                    return;
                // Expects at least one entry. It plays the value under whichever key the map
                // yields first.
                Object[] keys = r.a().keySet().toArray();
                String videoUrl = (String) r.a().get((String) keys[0]);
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
        // Setup, restoring the saved window, position and playWhenReady, and listener registration
        // happen only for a new player. A reused player keeps its own.
        if (player == null) {
            player = d.d.a.b.x.b(
                    this,
                    new d.d.a.b.v(this),
                    new d_2(),
                    new t());
            playerView.setPlayer(player);
            player.g(playWhenReady);
            player.l(currentWindow, playbackPosition);

            player.A(this);
        }
        u mediaSource = buildMediaSource(Uri.parse(videoUrl));
        player.x0(mediaSource, false, false);
    }

    /**
     * Copies the player's state into the fields that playVideo passes to the next player. A second
     * call is a no-op because player is already null.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.f();
            currentWindow = player.N();
            playWhenReady = player.n();
            player.y0();
            player = null;
        }
    }

    @Override
    public void A(boolean b) {

    }

    @Override
    public void C(int i) {

    }

    @Override
    public void T(w0 timeline, Object manifest, int reason) {

    }

    @Override
    public void d1(d.d.a.b.g1.e0 trackGroups, k_2 trackSelections) {

    }

    @Override
    public void h0(w playbackError) {

    }

    @Override
    public void h1(boolean isLoading) {

    }

    @Override
    public void k(int playbackState) {

    }

    @Override
    public void k0() {

    }

    @Override
    public void m(k0 playbackParameters) {

    }

    @Override
    public void onBackPressed() {
        try {
            releasePlayer();
        } catch (Exception ignored) {
        }
        // The player is released at once, and finish runs 200 ms later.
        new Handler().postDelayed(() -> {
            finishActivity();
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_media_player);
        ButterKnife.a(this);


        c2(mToolbar);
        W1().m(true);
        W1().p(R.drawable.ic_home_up);
        W1().u(getString(R.string.back));


        playerView = findViewById(R.id.mPlayerView);


        resumed = true;
        readIntentExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item. Only home does anything.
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
        // Runs on every resume. The URL is resolved again and a fresh player is built, since
        // onPause released the old one.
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
    public void t(boolean b, int i) {

    }
}
