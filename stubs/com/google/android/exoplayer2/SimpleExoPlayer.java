package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the media player library's player. No device or renderer is here, so it makes no
 * sound. It reads the whole media when prepared, takes the duration from the bytes read at a
 * nominal bit rate, and moves the position with the clock while playing. Listeners hear of
 * changes on the main looper.
 */
public class SimpleExoPlayer {
    /** Bytes of media that make one second: 128 kbit/s. */
    public static final int NOMINAL_BYTES_PER_SECOND = 16000;

    private final List<ExoPlayer.EventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playWhenReady;
    private int state = ExoPlayer.STATE_IDLE;
    private long duration;
    /** The position at the time since, in ms. */
    private long position;
    private long since;
    private final Runnable ended = () -> {
        position = duration;
        report(ExoPlayer.STATE_ENDED);
    };

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    /** Prepares: buffers the whole source, then is ready, or reports an error. */
    public void prepare(MediaSource source) {
        report(ExoPlayer.STATE_BUFFERING);
        try {
            // Reads the whole source at once on the calling thread and sets the duration from its
            // size (16000 bytes give 1000 ms), unlike ExoPlayer, which loads in the background and
            // reads the duration from the media.
            duration = source.load() * 1000 / NOMINAL_BYTES_PER_SECOND;
        } catch (IOException e) {
            state = ExoPlayer.STATE_IDLE;
            post(listener -> listener.onPlayerError(new ExoPlaybackException(e)));
            return;
        }
        position = 0;
        since = SystemClock.elapsedRealtime();
        post(listener -> listener.onTimelineChanged(new Timeline(), null));
        report(ExoPlayer.STATE_READY);
        schedule();
    }

    /** Sets play-when-ready. Turning it on while ready reports the ready state again. */
    public void setPlayWhenReady(boolean playWhenReady) {
        position = getCurrentPosition();
        since = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        if (playWhenReady && state == ExoPlayer.STATE_READY) {
            report(ExoPlayer.STATE_READY);
        }
        schedule();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Seeks to ms. */
    public void seekTo(long ms) {
        position = Math.max(0, Math.min(ms, duration));
        since = SystemClock.elapsedRealtime();
        if (state == ExoPlayer.STATE_ENDED) {
            state = ExoPlayer.STATE_READY;
        }
        schedule();
    }

    /** Stops. */
    public void stop() {
        position = getCurrentPosition();
        // Goes idle without telling listeners, unlike ExoPlayer, which reports the new state.
        state = ExoPlayer.STATE_IDLE;
        handler.removeCallbacks(ended);
    }

    /** Releases: stops, and tells the listeners nothing more. */
    public void release() {
        stop();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /** The position in ms. */
    public long getCurrentPosition() {
        if (!playWhenReady || state != ExoPlayer.STATE_READY) {
            return position;
        }
        return Math.min(duration, position + SystemClock.elapsedRealtime() - since);
    }

    /** The duration in ms. */
    public long getDuration() {
        return duration;
    }

    private void schedule() {
        handler.removeCallbacks(ended);
        if (playWhenReady && state == ExoPlayer.STATE_READY) {
            handler.postDelayed(ended, duration - position);
        }
    }

    private void report(int state) {
        this.state = state;
        boolean ready = playWhenReady;
        post(listener -> listener.onPlayerStateChanged(ready, state));
    }

    private void post(Consumer<ExoPlayer.EventListener> event) {
        handler.post(() -> {
            for (ExoPlayer.EventListener listener : new ArrayList<>(listeners)) {
                event.accept(listener);
            }
        });
    }
}
