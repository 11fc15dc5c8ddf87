// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player
// API; not served here): why a player could not be initialised.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    SERVICE_MISSING,
    INVALID_APPLICATION_SIGNATURE
}
