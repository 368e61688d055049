package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for the media player library's track selector, made from a track selection factory.
 */
public class DefaultTrackSelector {

    /**
     * Ignores the factory, unlike ExoPlayer.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
