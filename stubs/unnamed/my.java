package unnamed;

/**
 * Stand-in for the media player library's player interface, which holds the listener type.
 */
public interface my {

    /** Hears of the player's changes, on the main looper. */
    interface a {
        void onTimelineChanged(nq timeline, Object manifest);

        void onTracksChanged(sp trackGroups, uo trackSelections);

        void onLoadingChanged(boolean isLoading);

        /** States: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void d_();

        void onPlayerError(mx error);

        void onPlaybackParametersChanged(nj playbackParameters);

        void a_(int reason);
    }
}
