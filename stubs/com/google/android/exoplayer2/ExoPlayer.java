package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Stand-in for the media player library's player interface, which holds the listener type.
 */
public interface ExoPlayer {

    /** Hears of the player's changes, on the main looper. */
    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        /** States: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPositionDiscontinuity();

        void onPlayerError(ExoPlaybackException error);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onRepeatModeChanged(int repeatMode);
    }
}
