/*
 * Checks ExoPlayerService under Robolectric, streaming tracks from a LocalServer and advancing the
 * paused main looper with idle to move playback time. A 32000-byte track reports 2000 ms and a
 * 16000-byte file 1000 ms, which the timing checks rely on. setUp resets the static playing flag
 * so that no earlier test leaks into the next. command sends notification actions by their action
 * names.
 */
package com.elnonor.musiklagumalaysiamp3.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.elnonor.musiklagumalaysiamp3.LocalServer;
import com.elnonor.musiklagumalaysiamp3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import unnamed.AppPrefs;
import unnamed.DownloadDataSource;
import unnamed.Track;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private ServiceController<ExoPlayerService> controller;
    private ExoPlayerService service;

    @Before
    public void setUp() throws Exception {
        // playing is static and outlives a service instance, so each test starts it at false.
        ExoPlayerService.playing = false;
        server = new LocalServer();
        controller = Robolectric.buildService(ExoPlayerService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Plays tracks A, B and C, each 2 s long, from the first. */
    private void playAbc() {
        ArrayList<Track> playlist = new ArrayList<>();
        for (String title : new String[]{"A", "B", "C"}) {
            // The id is the letter's char code, e.g. 'A' gives 65.
            playlist.add(new Track(title.charAt(0), title, server.serve("/" + title, new byte[32000], false)));
        }
        service.playPlaylist(playlist, 0);
        // Idling 0 ms runs posted work without moving time, which lets playback start.
        idle(0);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void command(String action) {
        // Notification actions are intents named with the service package prefix, e.g.
        // "com.elnonor.musiklagumalaysiamp3.service.next".
        controller.withIntent(new Intent("com.elnonor.musiklagumalaysiamp3.service." + action)).startCommand(0, 1);
        idle(0);
    }

    @Test
    public void playStreamsTheTrackAndShowsItInTheNotification() {
        playAbc();
        assertTrue(service.isPlaying());
        assertEquals(2000, service.getDuration());
        // Playing puts the service in the foreground under notification id 111, with the track
        // name in both the normal and the big view.
        assertEquals(111, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        for (RemoteViews views : new RemoteViews[]{notification.contentView, notification.bigContentView}) {
            TextView name = views.apply(app, new FrameLayout(app)).findViewById(R.id.status_bar_track_name);
            assertEquals("A", name.getText().toString());
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notification's channel must not be muted.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE,
                manager.getNotificationChannel(notification.getChannelId()).getImportance());

        // A link that answers 404 must leave the player stopped.
        service.playTrack(new Track(9, "Hilang", server.url("/missing.mp3")));
        idle(0);
        assertFalse(service.isPlaying());
    }

    @Test
    public void streamUrlPrefersTheDownloadedFileAndPlayedTracksAreSavedOnce() throws Exception {
        File file = new File(app.getFilesDir(), "5");
        Files.write(file.toPath(), new byte[16000]);
        DownloadDataSource downloads = new DownloadDataSource(app);
        downloads.open();
        Track stored = new Track(5, "Stored", "https://example.org/5.mp3");
        stored.setPath(file.getPath());
        downloads.addTrack(stored);
        Track byLink = new Track(-111, "ByLink", "https://example.org/l.mp3");
        byLink.setPath("/sdcard/l");
        downloads.addTrack(byLink);
        downloads.close();

        // A stored row matched by id wins even though the link is not a URL.
        assertEquals(file.getPath(), service.getStreamUrl(new Track(5, "Stored", "123")));
        // With id -111 the lookup goes by link and returns the stored path.
        assertEquals("/sdcard/l", service.getStreamUrl(new Track(-111, "ByLink", byLink.getLink())));
        // An http(s) link with no stored file is streamed as it is.
        assertEquals("https://example.org/6.mp3", service.getStreamUrl(new Track(6, "", "https://example.org/6.mp3")));
        AppPrefs.setApiPlayerSoundcloud(app, "client42");
        // Any other link is used as a SoundCloud track id and joined with the saved client id,
        // e.g. 123 and client42 give this URL.
        assertEquals("https://api.soundcloud.com/tracks/123/stream?client_id=client42",
                service.getStreamUrl(new Track(7, "", "123")));

        service.playTrack(stored);
        // Playing the same track twice must leave a single row in recent.
        service.playTrack(stored);
        idle(0);
        assertTrue(service.isPlaying());
        assertEquals(1000, service.getDuration());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("songplayer.db").getPath(), null, 0);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "recent"));
        db.close();
    }

    @Test
    public void pauseResumeToggleAndSeek() {
        playAbc();
        // After 300 ms of play, the pause holds the position at 300 through the next 500 ms. After
        // resume, 200 ms more reach 500.
        idle(300);
        service.pause();
        assertFalse(service.isPlaying());
        idle(500);
        assertEquals(300, service.getPosition());
        service.resume();
        idle(200);
        assertTrue(service.isPlaying());
        assertEquals(500, service.getPosition());
        service.togglePlayPause();
        assertFalse(service.isPlaying());
        service.togglePlayPause();
        assertTrue(service.isPlaying());
        service.seekTo(1500);
        assertEquals(1500, service.getPosition());
    }

    @Test
    public void nextAndPreviousWrapAndShuffleMovesToAnotherTrack() {
        playAbc();
        // Previous from the first track wraps to the last, index 2 of 3, and next from there wraps
        // back to 0.
        service.skipToPrevious();
        assertEquals(2, service.getIndex());
        service.skipToNext();
        assertEquals(0, service.getIndex());
        service.setShuffle(true);
        // With shuffle on, next never stays on the same index across five steps.
        for (int i = 0; i < 5; i++) {
            int before = service.getIndex();
            service.skipToNext();
            assertNotEquals(before, service.getIndex());
        }
        idle(0);
        assertTrue(service.isPlaying());
    }

    @Test
    public void aSingleTrackStepsAndMovesOnWithoutAPlaylist() {
        service.playTrack(new Track(1, "A", server.serve("/A", new byte[32000], false)));
        // Repeat mode 1 lets playback continue after the 2000 ms track ends. With one track and no
        // playlist, prev and next keep A playing.
        service.setRepeatMode(1);
        idle(2000);
        command("prev");
        command("next");
        assertEquals("A", service.getCurrentTrack().getTitle());
        assertTrue(service.isPlaying());
    }

    @Test
    public void trackEndReplaysMovesOnOrStopsByRepeatMode() {
        playAbc();
        // The modes as checked here: 2 replays the same track from the start, 1 moves to the next,
        // and 0 stops at the end.
        service.setRepeatMode(2);
        idle(2000);
        assertEquals(0, service.getIndex());
        assertTrue(service.isPlaying());
        assertTrue(service.getPosition() < 100);
        service.setRepeatMode(1);
        idle(2000);
        assertEquals(1, service.getIndex());
        assertTrue(service.isPlaying());
        service.setRepeatMode(0);
        idle(2000);
        assertEquals(1, service.getIndex());
        assertFalse(service.isPlaying());
    }

    @Test
    public void notificationActionsStepToggleAndStop() {
        playAbc();
        command("next");
        assertEquals(1, service.getIndex());
        command("prev");
        assertEquals(0, service.getIndex());
        assertTrue(service.isPlaying());
        // Stepping must not stop the service. Only stopforeground leaves the foreground and stops
        // it.
        assertFalse(shadowOf(service).isStoppedBySelf());
        // The play action toggles, so while playing it pauses.
        command("play");
        assertFalse(service.isPlaying());
        command("stopforeground");
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // startforeground brings the notification back under the same id.
        command("startforeground");
        assertFalse(shadowOf(service).isForegroundStopped());
        assertEquals(111, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void callsAndFocusLossPauseAndResume() {
        playAbc();
        // A ringing call pauses playback, and the return to idle resumes it. Both arrive as
        // PHONE_STATE broadcasts.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
        idle(0);
        assertFalse(service.isPlaying());
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        idle(0);
        assertTrue(service.isPlaying());

        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // Focus gain resumes playback even after an explicit pause during the transient loss.
        service.pause();
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(0);
        assertTrue(service.isPlaying());
    }
}
