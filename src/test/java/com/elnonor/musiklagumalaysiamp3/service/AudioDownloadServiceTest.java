/*
 * Exercises AudioDownloadService against a LocalServer, with the storage permission granted, by
 * watching the broadcasts it sends. await polls every 50 ms for up to 10 seconds, then takes the
 * first match and fails with an index error if none came. Each start uses a fresh startId.
 * tearDown stops the server before destroying the service, so that held answers are released.
 */
package com.elnonor.musiklagumalaysiamp3.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import unnamed.DownloadDataSource;
import unnamed.Extras;
import unnamed.Track;

@RunWith(RobolectricTestRunner.class)
public class AudioDownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private ServiceController<AudioDownloadService> controller;
    private File folder;
    private int startId;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = new LocalServer();
        controller = Robolectric.buildService(AudioDownloadService.class).create();
        // The folder downloads are saved into, named by the download_folder string.
        folder = new File(Environment.getExternalStorageDirectory(),
                app.getString(R.string.download_folder));
    }

    @After
    public void tearDown() {
        server.stop();
        controller.destroy();
    }

    private void start(Intent intent) {
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private Intent download(Track track) {
        return new Intent(app, AudioDownloadService.class).putExtra(Extras.TRACK, track);
    }

    private List<Intent> broadcasts(Predicate<Intent> which) {
        List<Intent> found = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        found.removeIf(which.negate());
        return found;
    }

    private Intent await(Predicate<Intent> which) throws InterruptedException {
        for (int i = 0; i < 200 && broadcasts(which).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return broadcasts(which).get(0);
    }

    private Predicate<Intent> outcome(int error) {
        // The ERROR_DOWNLOAD codes these tests check are 0 on success, 2 for a link that fails,
        // and 3 after a cancel. -1 means the extra is absent.
        return intent -> intent.getIntExtra("ERROR_DOWNLOAD", -1) == error;
    }

    @Test
    public void downloadSavesTheFileAndRowAndSkipsStoredOrFailingTracks() throws Exception {
        byte[] body = new byte[5000];
        // A fixed seed gives the same 5000 bytes on every run, so the saved file can be compared
        // byte for byte.
        new Random(1).nextBytes(body);
        Track track = new Track(7, "Lagu", server.serve("/lagu.mp3", body, false));
        start(download(track));

        assertEquals(7, await(outcome(0)).getIntExtra("COMPLETE_ID", 0));
        assertFalse(broadcasts(intent -> track.getLink().equals(intent.getStringExtra("DOWNLOAD_PATH"))
                && intent.getIntExtra("PERCENT_KEY", -1) == 100).isEmpty());
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertArrayEquals(body, Files.readAllBytes(files[0].toPath()));
        DownloadDataSource downloads = new DownloadDataSource(app);
        downloads.open();
        assertEquals(files[0].getPath(), downloads.getPathById(7));
        downloads.close();

        // Id 7 is already stored, so this start must add no second success and no file, which the
        // checks after the 404 confirm.
        start(download(new Track(7, "Lagu", track.getLink())));
        String missing = server.url("/missing.mp3");
        start(download(new Track(8, "Hilang", missing)));
        // No handler serves missing.mp3, so the server answers 404 and the service reports error 2
        // with that link.
        assertEquals(missing, await(outcome(2)).getStringExtra("DOWNLOAD_PATH"));
        assertEquals(1, broadcasts(outcome(0)).size());
        assertEquals(1, folder.listFiles().length);

        // Answers from here on are chunked with no length. The download must still complete
        // without a negative percent.
        server.lengthless = true;
        Track unsized = new Track(10, "Tanpa", server.serve("/tanpa.mp3", body, false));
        start(download(unsized));
        await(intent -> intent.getIntExtra("COMPLETE_ID", 0) == 10);
        assertTrue(broadcasts(intent -> unsized.getLink().equals(intent.getStringExtra("DOWNLOAD_PATH"))
                && intent.getIntExtra("PERCENT_KEY", 0) < 0).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void queueRequestRebroadcastsTheQueueAndCancelDeletesThePartialFile() throws Exception {
        // The held 20000-byte body stops after 10000 bytes, which keeps the download running for
        // the queue and cancel checks.
        Track track = new Track(9, "Panjang", server.serve("/panjang.mp3", new byte[20000], true));
        start(download(track));
        await(intent -> intent.getIntExtra("PERCENT_KEY", 0) > 0);
        Notification progress = shadowOf((NotificationManager) app.getSystemService(
                Application.NOTIFICATION_SERVICE)).getNotification(11556);
        assertTrue(progress.extras.getInt(Notification.EXTRA_PROGRESS) > 0);

        // Clearing first ensures the queue broadcast found next is the answer to this request.
        shadowOf(app).clearBroadcastIntents();
        // A Data_Mp3_Track list asks for the queue, as DownloadProgressActivity does on resume.
        start(new Intent(app, AudioDownloadService.class).putExtra("Data_Mp3_Track", new ArrayList<Track>()));
        ArrayList<Track> queue = (ArrayList<Track>) broadcasts(intent -> intent.hasExtra("Data_Mp3_Track"))
                .get(0).getSerializableExtra("Data_Mp3_Track");
        assertEquals("Panjang", queue.get(0).getTitle());

        // STOP_ID_KEY 0 with the track cancels the first queued download, as a tapped row does.
        start(new Intent(app, AudioDownloadService.class).putExtra("STOP_ID_KEY", 0)
                .putExtra("Data_Mp3_Track", track));
        // Releasing lets the handler finish. The cancelled download reports error 3 and leaves no
        // partial file.
        server.release();
        assertEquals(track.getLink(), await(outcome(3)).getStringExtra("DOWNLOAD_PATH"));
        assertEquals(0, folder.listFiles().length);

        // A cancelled track can be downloaded again and then completes normally.
        start(download(track));
        assertEquals(9, await(outcome(0)).getIntExtra("COMPLETE_ID", 0));
        assertEquals(1, folder.listFiles().length);
    }
}
