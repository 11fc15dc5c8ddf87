// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API; not
// served here). The API plays through the YouTube app's service, which is not here: initialize
// answers at once (posted) that the player is ready, and the player plays nothing. It shows the id of
// the video cued, in place of the video.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView label;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        initialize(this, listener);
    }

    void initialize(YouTubePlayer.Provider provider, YouTubePlayer.OnInitializedListener listener) {
        post(() -> listener.onInitializationSuccess(provider, new YouTubePlayer() {
            @Override
            public void setPlayerStyle(PlayerStyle style) {
            }

            @Override
            public void cueVideo(String id) {
                label.setText("YouTube video " + id);
            }
        }, false));
    }
}
