/*
 * Robolectric tests that open PlayerActivity on a two-track playlist served by LocalServer and
 * check the ExoPlayerService it binds to. setUp builds the service itself and registers its binder
 * with the shadow application, so the activity's bind reaches this same instance and the tests can
 * read its fields. launch() sets up the activity and idles the main looper, so the stub player's
 * posted events are handled before any assertion.
 */
package com.elnonor.musiklagumalaysiamp3.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elnonor.musiklagumalaysiamp3.LocalServer;
import com.elnonor.musiklagumalaysiamp3.PlayerActivity;
import com.elnonor.musiklagumalaysiamp3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.AppPrefs;
import unnamed.Extras;
import unnamed.Track;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private ExoPlayerService service;

    @Before
    public void setUp() throws Exception {
        // The flag is static and outlives each test, so it is cleared before a new service is
        // built.
        ExoPlayerService.playing = false;
        server = new LocalServer();
        service = Robolectric.buildService(ExoPlayerService.class).create().get();
        // Any bind to this component is now answered with this service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExoPlayerService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches the player with tracks Satu and Dua, each 1 s long. */
    private PlayerActivity launch() {
        ArrayList<Track> playlist = new ArrayList<>();
        // 16000 bytes at the stub player's nominal rate give 16000 × 1000 / 16000 = 1000 ms.
        playlist.add(new Track(1, "Satu", server.serve("/satu", new byte[16000], false)));
        playlist.add(new Track(2, "Dua", server.serve("/dua", new byte[16000], false)));
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra(Extras.PLAYLIST, playlist)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String title(PlayerActivity activity) {
        return ((TextView) activity.findViewById(R.id.player_title)).getText().toString();
    }

    @Test
    public void launchPlaysThePlaylistAndNextShowsTheSecondTrack() {
        PlayerActivity activity = launch();
        assertEquals("Satu", title(activity));
        assertTrue(service.isPlaying());
        activity.findViewById(R.id.player_next).performClick();
        // Next prepares the second track and posts its events; idling runs them before the title
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dua", title(activity));
        assertTrue(service.isPlaying());
    }

    @Test
    public void savedShuffleAndRepeatReachTheService() {
        // Written before launch so they are already stored when the activity starts.
        AppPrefs.setShufflePlay(app, true);
        AppPrefs.setReplayingPlay(app, 2);
        launch();
        assertTrue(service.shuffle);
        // Moves the clock by one track length, 1000 ms, so the stub's end-of-track event for the
        // first track runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, service.getIndex());
        assertTrue(service.isPlaying());
    }
}
