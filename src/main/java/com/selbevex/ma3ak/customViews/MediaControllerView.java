/*
 * Shows a bar of player controls by adding itself to an anchor ViewGroup and hides it by removing
 * itself again. Two runnables posted on this view drive it: one hides the bar after a timeout, and
 * one repeats followPlayer to keep the bar and the times current. The showing and dragging flags
 * gate both runnables. show does nothing until setAnchorView is called, and the buttons stay
 * disabled until setMediaPlayer is given a player.
 */
package com.selbevex.ma3ak.customViews;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selbevex.ma3ak.R;

import java.util.Locale;

/**
 * The video screen's controls over the bottom of its anchor: play/pause, the position bar between the
 * elapsed and the total time, full screen and close. show() shows them for three seconds; while they
 * show, the bar follows the player once a second. Dragging the bar seeks. Controls the player says it
 * cannot use (canPause, canSeekBackward/canSeekForward) are disabled.
 */
public class MediaControllerView extends FrameLayout {

    /** The player the controls drive. */
    public interface Control {
        void start();

        void pause();

        /**
         * Read as milliseconds, both here and in getCurrentPosition, since formatTime and the
         * one-second tick treat them so.
         */
        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        /**
         * Scaled from 0..100 to the bar's secondary progress.
         */
        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();

        void closePlayer();
    }

    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * A fixed 1000-step scale whatever the length, so one step is a thousandth of the duration.
     */
    private static final int BAR_MAX = 1000;

    private final Button pauseButton;
    private final Button fullScreenButton;
    private final Button closeButton;
    private final SeekBar progress;
    private final TextView currentTime;
    private final TextView endTime;
    /**
     * Kept in fields so removeCallbacks gets the same instance that was posted; a fresh method
     * reference would not match the one already queued.
     */
    private final Runnable hideRunnable = this::hide;
    private final Runnable progressRunnable = this::followPlayer;

    private Control player;
    private ViewGroup anchor;
    private boolean showing;
    private boolean dragging;

    public MediaControllerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_media_controller, this, true);
        pauseButton = findViewById(R.id.mediaControllerPause);
        fullScreenButton = findViewById(R.id.mediaControllerFullScreen);
        closeButton = findViewById(R.id.mediaControllerClose);
        progress = findViewById(R.id.mediaControllerProgress);
        currentTime = findViewById(R.id.mediaControllerTime);
        endTime = findViewById(R.id.mediaControllerDuration);
        progress.setMax(BAR_MAX);

        // After toggling, the label is refreshed and the three-second timer starts over.
        pauseButton.setOnClickListener(v -> {
            if (player == null)
                return;
            if (player.isPlaying())
                player.pause();
            else
                player.start();
            updateButtons();
            show(DEFAULT_TIMEOUT);
        });
        fullScreenButton.setOnClickListener(v -> {
            if (player == null)
                return;
            player.toggleFullScreen();
            updateButtons();
            show(DEFAULT_TIMEOUT);
        });
        closeButton.setOnClickListener(v -> {
            if (player != null)
                player.closePlayer();
        });
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // setProgress from followPlayer also lands here, but with fromUser false; without
                // this check every tick would seek to the current position.
                if (!fromUser || player == null)
                    return;
                // The long product avoids int overflow: a 3,600,000 ms duration times 1000 exceeds
                // the int range. For example, value 250 of a 120,000 ms video seeks to 30,000,
                // shown as 0:30.
                int position = (int) ((long) player.getDuration() * value / BAR_MAX);
                player.seekTo(position);
                currentTime.setText(formatTime(position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // dragging is set before show(0), so the followPlayer inside show returns without
                // posting, and the bar stays up with no hide timer while the thumb moves.
                dragging = true;
                show(0);
                removeCallbacks(progressRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                updateButtons();
                // Restarts the tick loop and the three-second hide.
                show(DEFAULT_TIMEOUT);
            }
        });
    }

    public void setMediaPlayer(Control player) {
        this.player = player;
        updateButtons();
    }

    /** The view the controls show over; they take its bottom. */
    public void setAnchorView(ViewGroup view) {
        // Takes the bar off the old anchor before switching; otherwise hide would later remove it
        // from the wrong parent.
        if (showing && anchor != view)
            hide();
        anchor = view;
    }

    /** Shows the controls for three seconds. */
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** Shows the controls; they hide after the timeout (ms), or stay when it is 0. */
    private void show(int timeout) {
        if (anchor == null)
            return;
        // Added only once; later calls only refresh the bar and reset the timers.
        if (!showing) {
            anchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            showing = true;
        }
        updateButtons();
        // Cleared first so only one tick stays queued whenever show is called while the bar is
        // already up.
        removeCallbacks(progressRunnable);
        followPlayer();
        removeCallbacks(hideRunnable);
        // A timeout of 0 posts nothing, so the bar stays until hide runs.
        if (timeout > 0)
            postDelayed(hideRunnable, timeout);
    }

    private void hide() {
        if (!showing)
            return;
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        anchor.removeView(this);
        showing = false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateButtons();
    }

    private void updateButtons() {
        // Short-circuiting on enabled keeps the two lines below from calling a null player.
        boolean enabled = isEnabled() && player != null;
        pauseButton.setEnabled(enabled && player.canPause());
        progress.setEnabled(enabled && (player.canSeekBackward() || player.canSeekForward()));
        fullScreenButton.setEnabled(enabled);
        closeButton.setEnabled(enabled);
        if (player == null)
            return;
        pauseButton.setText(player.isPlaying() ? R.string.media_pause : R.string.media_play);
        fullScreenButton.setText(player.isFullScreen() ? R.string.media_exit_full_screen : R.string.media_full_screen);
    }

    /** Moves the bar and the times to the player's position; repeats each second while playing. */
    private void followPlayer() {
        if (player == null || dragging)
            return;
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // A duration of 0 or less leaves the bar where it is instead of dividing by zero. For
        // example, 45,000 of 180,000 ms gives 250.
        if (duration > 0)
            progress.setProgress((int) ((long) BAR_MAX * position / duration));
        // For example, 40 percent buffered gives 400.
        progress.setSecondaryProgress(player.getBufferPercentage() * BAR_MAX / 100);
        currentTime.setText(formatTime(position));
        endTime.setText(formatTime(duration));
        // Aligns the next tick to the next whole second: at 12,300 ms it fires 700 ms later. The
        // loop stops when the player pauses or the bar hides; the next show starts it again.
        if (showing && player.isPlaying())
            postDelayed(progressRunnable, 1000 - (position % 1000));
    }

    /** "m:ss", or "h:mm:ss" from an hour on. */
    private static String formatTime(int ms) {
        // Negative positions show as 0:00.
        int seconds = Math.max(ms, 0) / 1000;
        int hours = seconds / 3600;
        // 3,725,000 ms is 3725 s, shown as 1:02:05; 125,000 ms is shown as 2:05. Locale.US keeps
        // the digits ASCII.
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
