// Stand-in for com.google.android.youtube.player.YouTubePlayerFragment (YouTube Android Player API; not
// served here): a platform fragment whose view is a YouTubePlayerView. initialize may come before or
// after its view is made; the player is initialised once the view exists.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayerView view;
    private YouTubePlayer.OnInitializedListener pending;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (view != null)
            view.initialize(this, listener);
        else
            pending = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new YouTubePlayerView(getActivity());
        if (pending != null) {
            view.initialize(this, pending);
            pending = null;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        view = null;
        super.onDestroyView();
    }
}
