/*
 * Shows the download queue with a percent per track, kept in step with AudioDownloadService's
 * broadcasts while the screen is in front. onResume registers the receiver and asks the service
 * for its queue. Each broadcast then replaces the queue, drops a failed track, or records a
 * percent keyed by link. getView joins the queue and the percents when it draws a row. The
 * receiver is unregistered in onPause, so broadcasts sent while paused are missed until the next
 * resume asks for the queue again.
 */
package com.elnonor.musiklagumalaysiamp3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnonor.musiklagumalaysiamp3.service.AudioDownloadService;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Track;

/**
 * The download queue with each track's percent, from AudioDownloadService's broadcasts. Tapping
 * a row cancels that download.
 */
public class DownloadProgressActivity extends Activity {
    /**
     * Backs the adapter directly, so the list only refreshes when it is changed in place and
     * notifyDataSetChanged follows.
     */
    private final ArrayList<Track> queue = new ArrayList<>();
    /**
     * Percent by link. Entries are never removed, so a link that comes back into the queue shows
     * its last known percent.
     */
    private final HashMap<String, Integer> percents = new HashMap<>();
    private ArrayAdapter<Track> adapter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("unchecked")
        public void onReceive(Context context, Intent intent) {
            String link = intent.getStringExtra("DOWNLOAD_PATH");
            // The checks run in this order, so a queue broadcast wins over any other extras. An
            // error code other than 2 falls through to the percent check, and a broadcast with
            // none of these extras only redraws.
            if (intent.hasExtra("Data_Mp3_Track")) {
                queue.clear();
                queue.addAll((ArrayList<Track>) intent.getSerializableExtra("Data_Mp3_Track"));
            } else if (intent.getIntExtra("ERROR_DOWNLOAD", -1) == 2) {
                // Walks backward so that a removal does not shift indexes still to be checked.
                // Every row with the failed link goes, not just the first.
                for (int i = queue.size() - 1; i >= 0; i--) {
                    if (queue.get(i).getLink().equals(link)) {
                        queue.remove(i);
                    }
                }
            } else if (intent.hasExtra("PERCENT_KEY")) {
                percents.put(link, intent.getIntExtra("PERCENT_KEY", 0));
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_progress);
        adapter = new ArrayAdapter<Track>(this, android.R.layout.simple_list_item_1, queue) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Track track = getItem(position);
                // A track with no percent broadcast yet shows the default, e.g. "Satu  0 %".
                Integer percent = percents.get(track.getLink());
                row.setText(track.getTitle() + "  " + (percent == null ? 0 : percent) + " %");
                return row;
            }
        };
        ListView list = findViewById(R.id.download_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position and Track are read from this screen's copy of the queue at tap
                // time.
                startService(new Intent(DownloadProgressActivity.this, AudioDownloadService.class)
                        .putExtra("STOP_ID_KEY", position)
                        .putExtra("Data_Mp3_Track", queue.get(position)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver,
                new IntentFilter("com.elnonor.musiklagumalaysiamp3.service.AudioDownloadService"));
        // asks the service to broadcast its queue
        startService(new Intent(this, AudioDownloadService.class).putExtra("Data_Mp3_Track", queue));
    }

    @Override
    protected void onPause() {
        // Matches the registration in onResume, so the receiver is registered only while the
        // screen is in front.
        unregisterReceiver(receiver);
        super.onPause();
    }
}
