/*
 * Runs playback and downloads end to end under Robolectric as a single test and prints what the
 * screens show. Local files are put on a LocalServer so that every track has an http link. The
 * playlist goes to PlayerActivity through a bound ExoPlayerService, then every track is sent to
 * AudioDownloadService. Robolectric only records startService calls, so the loop forwards the
 * download screen's requests to the controller by hand. It then polls until every track has an
 * outcome broadcast.
 */
package com.elnonor.musiklagumalaysiamp3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elnonor.musiklagumalaysiamp3.service.AudioDownloadService;
import com.elnonor.musiklagumalaysiamp3.service.ExoPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.DownloadDataSource;
import unnamed.Extras;
import unnamed.Track;

/**
 * Starts the app under Robolectric: mvn -q test -Dtest=StartApp -Dlinks=LINK,LINK
 * Links are http(s) URLs or local files, which are served from 127.0.0.1. It does Android's part
 * (creating the services, granting storage) and prints what the player and download screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String links = System.getProperty("links", "");
        // With no -Dlinks the test prints usage and passes.
        if (links.isEmpty()) {
            System.out.println("Give the tracks: mvn -q test -Dtest=StartApp -Dlinks=LINK,LINK"
                    + " (http(s) URLs or local files)");
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        LocalServer server = new LocalServer();
        ArrayList<Track> playlist = new ArrayList<>();
        for (String link : links.split(",")) {
            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                File file = new File(link);
                // The playlist index in the path keeps two files with the same name apart.
                link = server.serve("/" + playlist.size() + "/" + file.getName(), Files.readAllBytes(file.toPath()), false);
            }
            // Ids start at 1, and the title is the link's last path segment, e.g. /0/song.mp3
            // gives song.mp3.
            playlist.add(new Track(playlist.size() + 1, Uri.parse(link).getLastPathSegment(), link));
        }

        ExoPlayerService player = Robolectric.buildService(ExoPlayerService.class).create().get();
        // bindService is answered with this instance's binder, so PlayerActivity talks to the
        // service that is checked below.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExoPlayerService.class), player.onBind(null));
        // DownloadHelper.canDownload checks this permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra(Extras.PLAYLIST, playlist)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Player: " + ((TextView) screen.findViewById(R.id.player_title)).getText()
                + (player.isPlaying() ? " (playing)" : " (not playing)"));

        ServiceController<AudioDownloadService> downloads =
                Robolectric.buildService(AudioDownloadService.class).create();
        int startId = 0;
        for (Track track : playlist) {
            downloads.withIntent(new Intent(app, AudioDownloadService.class).putExtra(Extras.TRACK, track))
                    .startCommand(0, ++startId);
        }
        ListView rows = Robolectric.buildActivity(DownloadProgressActivity.class).setup().get()
                .findViewById(R.id.download_list);
        String shown = "";
        // 1200 rounds with a 100 ms sleep bound the wait to about two minutes.
        for (int i = 0; i < 1200; i++) {
            Intent request;
            while ((request = shadowOf(app).getNextStartedService()) != null) {
                if (request.getComponent().getClassName().equals(AudioDownloadService.class.getName())) {
                    downloads.withIntent(request).startCommand(0, ++startId);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder text = new StringBuilder();
            for (int row = 0; row < rows.getCount(); row++) {
                text.append("  ").append(((TextView) rows.getAdapter().getView(row, null, rows)).getText());
            }
            if (!text.toString().equals(shown)) {
                shown = text.toString();
                System.out.println("Downloads:" + (shown.isEmpty() ? " none running" : shown));
            }
            // Every ERROR_DOWNLOAD broadcast counts, success as well as failure, so the loop ends
            // once there are as many as there are tracks.
            if (outcomes(app) >= playlist.size()) {
                break;
            }
            Thread.sleep(100);
        }

        DownloadDataSource saved = new DownloadDataSource(app);
        saved.open();
        for (Track track : playlist) {
            // Prints null for a track whose download saved no row.
            System.out.println("Saved " + track.getTitle() + ": " + saved.getPathById(track.getId()));
        }
        saved.close();
        server.stop();
    }

    private static int outcomes(Application app) {
        int count = 0;
        // The copy keeps the loop apart from broadcasts added while it runs.
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (intent.hasExtra("ERROR_DOWNLOAD")) {
                count++;
            }
        }
        return count;
    }
}
