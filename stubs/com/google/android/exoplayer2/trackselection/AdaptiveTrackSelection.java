package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * Stand-in for the media player library's adaptive track selection.
 */
public class AdaptiveTrackSelection {

    /** Its factory, made from a bandwidth meter. */
    public static class Factory {
        /**
         * Ignores the meter, unlike ExoPlayer.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
