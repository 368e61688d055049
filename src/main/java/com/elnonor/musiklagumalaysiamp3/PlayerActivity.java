/*
 * Binds to ExoPlayerService in onCreate and drives it through three buttons, refreshing the title
 * after each call. The saved shuffle and repeat preferences are applied only once the binding
 * connects. At that point the intent's playlist is started, if one came with it, and the current
 * track is shown. The service field is null before that and after a disconnect, so the buttons
 * depend on the connection having arrived. The binding lasts until onDestroy.
 */
package com.elnonor.musiklagumalaysiamp3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.elnonor.musiklagumalaysiamp3.service.ExoPlayerService;

import java.util.ArrayList;

import unnamed.AppPrefs;
import unnamed.Extras;
import unnamed.Track;

/**
 * The player screen: the current track with previous, play/pause and next. Started with a
 * playlist under Extras.PLAYLIST, it plays it from Extras.INDEX; started without one, from the
 * player notification, it shows what the service plays.
 */
public class PlayerActivity extends Activity {
    private ExoPlayerService service;
    private TextView title;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        @SuppressWarnings("unchecked")
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((ExoPlayerService.LocalBinder) binder).getService();
            service.setShuffle(AppPrefs.isShufflePlay(PlayerActivity.this));
            service.setRepeatMode(AppPrefs.getReplayingPlay(PlayerActivity.this));
            ArrayList<Track> playlist =
                    (ArrayList<Track>) getIntent().getSerializableExtra(Extras.PLAYLIST);
            // Without a playlist nothing is started, and the screen just shows whatever the
            // service already plays.
            if (playlist != null) {
                service.playPlaylist(playlist, getIntent().getIntExtra(Extras.INDEX, 0));
            }
            showTrack();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        title = findViewById(R.id.player_title);
        findViewById(R.id.player_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service.skipToPrevious();
                showTrack();
            }
        });
        findViewById(R.id.player_play_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service.togglePlayPause();
                showTrack();
            }
        });
        findViewById(R.id.player_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service.skipToNext();
                showTrack();
            }
        });
        // BIND_AUTO_CREATE creates the service when it is not running, so this screen works even
        // when nothing else has started it.
        bindService(new Intent(this, ExoPlayerService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreate. With no other binding or start, Android may then
        // destroy the service.
        unbindService(connection);
        super.onDestroy();
    }

    private void showTrack() {
        // The title is refreshed only on connect and after a button press. A track change the
        // service makes on its own shows up only at the next refresh.
        Track track = service.getCurrentTrack();
        title.setText(track == null ? "" : track.getTitle());
    }
}
