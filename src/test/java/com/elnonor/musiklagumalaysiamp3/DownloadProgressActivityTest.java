/*
 * Drives DownloadProgressActivity under Robolectric. It sends the same broadcasts the download
 * service would and checks the rows drawn and the service intents the screen starts.
 */
package com.elnonor.musiklagumalaysiamp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.Track;

@RunWith(RobolectricTestRunner.class)
public class DownloadProgressActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        // The action matches the activity's IntentFilter. Idling the main looper afterwards runs
        // the receiver before the next assertion.
        app.sendBroadcast(intent.setAction("com.elnonor.musiklagumalaysiamp3.service.AudioDownloadService"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void showsTheQueueWithPercentsDropsFailuresAndCancelsOnTap() {
        DownloadProgressActivity activity = Robolectric.buildActivity(DownloadProgressActivity.class).setup().get();
        Intent request = shadowOf(app).getNextStartedService();
        // The queue request sent on resume carries exactly one extra: the screen's current queue.
        assertEquals(1, request.getExtras().size());
        assertTrue(request.hasExtra("Data_Mp3_Track"));

        Track satu = new Track(1, "Satu", "http://host/1.mp3");
        Track dua = new Track(2, "Dua", "http://host/2.mp3");
        broadcast(new Intent().putExtra("Data_Mp3_Track", new ArrayList<>(Arrays.asList(satu, dua))));
        // Only Dua gets a percent, so Satu keeps the 0 % default.
        broadcast(new Intent().putExtra("DOWNLOAD_PATH", dua.getLink()).putExtra("PERCENT_KEY", 40));
        ListView list = activity.findViewById(R.id.download_list);
        assertEquals("Satu  0 %", row(list, 0));
        assertEquals("Dua  40 %", row(list, 1));

        // Tapping row 1 must send STOP_ID_KEY 1 together with the Dua track.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals(1, cancel.getIntExtra("STOP_ID_KEY", -1));
        assertEquals("Dua", ((Track) cancel.getSerializableExtra("Data_Mp3_Track")).getTitle());

        // Error 2 for Satu removes its row, leaving Dua at index 0 with its stored 40 %.
        broadcast(new Intent().putExtra("DOWNLOAD_PATH", satu.getLink()).putExtra("ERROR_DOWNLOAD", 2));
        assertEquals(1, list.getCount());
        assertEquals("Dua  40 %", row(list, 0));
    }
}
