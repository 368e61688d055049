/*
 * Plays tracks with ExoPlayer as a service that is both bound and started. It keeps the playlist,
 * current index, repeat and shuffle state, and a foreground notification. The notification's prev,
 * play, next and close buttons send PendingIntents back to onStartCommand. Clients bind through
 * LocalBinder and call playPlaylist or playTrack. These release any player, resolve a URL with
 * getStreamUrl and call startPlayback, which records the track, requests audio focus and builds a
 * fresh player. The player listener sets the static playing flag and the buffering flag, redraws
 * the notification, and applies repeatMode when a track ends. Phone-state broadcasts and audio
 * focus changes pause and resume playback. Changing tracks always tears down the player and builds
 * a new one.
 */
package com.elnonor.musiklagumalaysiamp3.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.elnonor.musiklagumalaysiamp3.PlayerActivity;
import com.elnonor.musiklagumalaysiamp3.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import unnamed.AlbumArtHelper;
import unnamed.AppPrefs;
import unnamed.DownloadDataSource;
import unnamed.RecentDataSource;
import unnamed.Track;

public class ExoPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Static, so every instance installs the same manager as the default handler in onCreate.
     */
    private static final CookieManager cookieManager = new CookieManager();
    /**
     * Last URL resolved by getStreamUrl; it is static, so it outlives the instance.
     */
    private static String currentUrl = "";
    /**
     * Public and static so it can be read without a bound instance. It is written here, by
     * togglePlayPause and by the player listener.
     */
    public static boolean playing;
    private final String tag = "NotificationService";
    boolean buffering = false;
    private AudioManager audioManager;
    /**
     * Set only when focus is granted, so it keeps its default of 0 if focus is never obtained.
     */
    private int audioFocus;
    private final IBinder binder = new LocalBinder();
    private SimpleExoPlayer player;
    private MediaSession mediaSession;
    private MediaController mediaController;
    boolean active = true;
    boolean shuffle;
    private boolean hasError;
    private int repeatMode;
    private ArrayList<Track> playlist;
    /**
     * Boxed so it can be null before any playlist or track is played; playTrack uses that null to
     * decide whether to build a one-track playlist.
     */
    private Integer index;
    private Track currentTrack;
    NotificationManager notificationManager;
    Notification notification;

    static {
        // Keeps only cookies set by the server the request went to.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Acts only while playing. Removing the foreground notification also takes the service out of
     * the foreground.
     */
    public void pause() {
        if (player != null) {
            try {
                if (playing) {
                    player.setPlayWhenReady(false);
                    playing = false;
                    hideNotification();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * playing is not set here; the listener sets it once the player reports STATE_READY.
     */
    public void resume() {
        if (player != null) {
            try {
                player.setPlayWhenReady(true);
                showNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads currentTrack's title, so currentTrack must be set before any path reaches this method.
     */
    private void showNotification() {
        RemoteViews views = new RemoteViews(getPackageName(),
                R.layout.status_bar);
        RemoteViews bigViews = new RemoteViews(getPackageName(),
                R.layout.status_bar_expanded);

        // The collapsed view shows the icon and hides the art; only the expanded view gets the
        // bitmap.
        views.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
        views.setViewVisibility(R.id.status_bar_album_art, View.GONE);

        bigViews.setImageViewBitmap(R.id.status_bar_album_art,
                AlbumArtHelper.getAlbumArt(this));

        // With no player, or while buffering, the play button keeps the image from the layout.
        if (player != null && !buffering) {
            if (playing) {
                views.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.apollo_holo_dark_pause);
            } else {
                views.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_play);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.apollo_holo_dark_play);
            }
        }
        String track = currentTrack.getTitle();
        views.setTextViewText(R.id.status_bar_track_name, track);
        bigViews.setTextViewText(R.id.status_bar_track_name, track);

        Intent startMain = new Intent(this, PlayerActivity.class);
        startMain.setAction("com.elnonor.musiklagumalaysiamp3.service.main");
        startMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // All four PendingIntents use request code 0, but their actions differ, so Android keeps
        // them as separate intents.
        PendingIntent pendingStartMain = PendingIntent.getActivity(this, 0, startMain, 0);

        Intent previousIntent = new Intent(this, ExoPlayerService.class);
        previousIntent.setAction("com.elnonor.musiklagumalaysiamp3.service.prev");
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, ExoPlayerService.class);
        playIntent.setAction("com.elnonor.musiklagumalaysiamp3.service.play");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(this, ExoPlayerService.class);
        nextIntent.setAction("com.elnonor.musiklagumalaysiamp3.service.next");
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        Intent closeIntent = new Intent(this, ExoPlayerService.class);
        closeIntent.setAction("com.elnonor.musiklagumalaysiamp3.service.stopforeground");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);

        views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

        views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);

        views.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);

        views.setOnClickPendingIntent(R.id.status_bar_collapse,
                pcloseIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_collapse,
                pcloseIntent);

        // Both branches build the same notification. The O branch names the channel created in
        // onCreate, which that platform version needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(this, "channel_01").build();
            notification.contentView = views;
            notification.bigContentView = bigViews;
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.ic_launcher;
            notification.contentIntent = pendingStartMain;
        } else {
            notification = new Notification.Builder(this).build();
            notification.contentView = views;
            notification.bigContentView = bigViews;
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.ic_launcher;
            notification.contentIntent = pendingStartMain;
        }
        // Reusing id 111 replaces the previous notification in place on every redraw.
        startForeground(111, notification);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The gain constant is positive and the loss constants are negative. A loss only records
        // whether playback was running and does not pause it, so a later gain resumes only in that
        // case.
        if (focusChange > 0) {
            if (resumeOnFocus) resume();
        } else {
            // remember whether playback was running when focus was lost
            try {
                resumeOnFocus = player != null && player.getPlayWhenReady();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An idle state resumes playback and any other state (ringing or in a call) pauses it. The
     * resume on idle does not depend on whether playback was running before.
     */
    BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context , Intent intent) {

            String state = intent.getStringExtra("state");

            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                resume();
            } else {
                pause();
            }
        }
    };

    private boolean resumeOnFocus;


    public Boolean getBuffering() {
        return buffering;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starting with no player makes the first startPlayback take the branch that prepares a
        // media source.
        player = null;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel("channel_01", "default",
                            NotificationManager.IMPORTANCE_LOW);
            channel.setLightColor(Color.TRANSPARENT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationManager.createNotificationChannel(channel);
        }

        // Installs the manager as the process-wide default handler for java.net connections, if it
        // is not installed already.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        initIntent = new Intent("com.elnonor.musiklagumalaysiamp3.service.init");

        IntentFilter filter = new IntentFilter();

        // Registered at runtime, so the receiver exists only while this service is alive;
        // onDestroy unregisters it.
        filter.addAction("android.intent.action.PHONE_STATE");

        registerReceiver(phoneStateReceiver, filter);
    }

    Intent initIntent;

    public class LocalBinder extends Binder {
        public ExoPlayerService getService() {
            return ExoPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The session is made on a start command when there is none, as unbinding releases it. The
        // controller used below depends on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaSession == null) {
            initMediaSession();
        }

        // START_STICKY lets the system restart the service with a null intent, which skips all of
        // this.
        if (intent != null) {
            // First pass: runs the service's own action. The second pass below forwards the same
            // action to the media session controller.
            if (intent.getAction().equals("com.elnonor.musiklagumalaysiamp3.service.startforeground")) {
                showNotification();
            } else if (intent.getAction().equals("com.elnonor.musiklagumalaysiamp3.service.prev")) {
                skipToPrevious();
            } else if (intent.getAction().equals("com.elnonor.musiklagumalaysiamp3.service.play")) {
                togglePlayPause();
            } else if (intent.getAction().equals("com.elnonor.musiklagumalaysiamp3.service.next")) {
                skipToNext();
            } else if (intent.getAction().equals("com.elnonor.musiklagumalaysiamp3.service.stopforeground")) {
                // Close tears down playback, drops the notification and stops the service, even
                // while clients are still bound.
                if (player != null) {
                    player.stop();
                    player.seekTo(1L);
                    playing = false;
                    player.release();
                }
                stopForeground(true);
                stopSelf();
            }
            // Except for startforeground, actions are forwarded to the session's transport
            // controls. The session callback below only calls the super methods.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !intent.getAction().equals("com.elnonor.musiklagumalaysiamp3.service.startforeground")) {
                if (intent.getAction().equals("com.elnonor.musiklagumalaysiamp3.service.prev")) {
                    mediaController.getTransportControls().skipToPrevious();
                } else if (intent.getAction().equals("com.elnonor.musiklagumalaysiamp3.service.play")) {
                    mediaController.getTransportControls().play();
                } else if (intent.getAction().equals("com.elnonor.musiklagumalaysiamp3.service.next")) {
                    mediaController.getTransportControls().skipToNext();
                } else if (intent.getAction().equals("com.elnonor.musiklagumalaysiamp3.service.stopforeground")) {
                    NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Cancels notification id 7953, which differs from the 111 that
                    // startForeground uses.
                    manager.cancel(7953);
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioManager != null) {
            // Focus was requested in initPlayer, so it is given back here.
            audioManager.abandonAudioFocus(this);
        }
        if (player != null) {
            player.release();
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
        unregisterReceiver(phoneStateReceiver);
    }

    public Track getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect next and previous.
     */
    public ArrayList<Track> getPlaylist() {
        return playlist;
    }

    /**
     * Valid only after playPlaylist or playTrack. index is null until then, and unboxing it throws.
     */
    public int getIndex() {
        return index;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * index must be a valid position in playlist. currentTrack is set before releasePlayer because
     * releasePlayer redraws the notification with it.
     */
    public void playPlaylist(ArrayList<Track> playlist, Integer index) {
        this.index = index;
        this.playlist = playlist;
        hasError = false;

        currentTrack = playlist.get(this.index);
        // Releasing sets player to null, so startPlayback takes its first-play branch and prepares
        // the new URL.
        releasePlayer();
        currentUrl = getStreamUrl(currentTrack);

        startPlayback(currentUrl);
    }

    public void playTrack(Track track) {
        hasError = false;
        currentTrack = track;
        // without a playlist the track is a playlist of its own, so next and previous can step
        if (index == null) {
            playlist = new ArrayList<>(Collections.singletonList(track));
            index = 0;
        }
        releasePlayer();
        currentUrl = getStreamUrl(currentTrack);

        releasePlayer();
        startPlayback(currentUrl);
    }

    public void saveTrack(Track track) {
        RecentDataSource recentSource = new RecentDataSource(this);
        recentSource.open();
        // The lookup uses currentTrack's id, and startPlayback passes currentTrack, so both refer
        // to the same track there.
        if (recentSource.findTrack(currentTrack.getId()) == null) {
            recentSource.addTrack(track);
        }
        recentSource.close();
    }

    public void startPlayback(String url) {
        saveTrack(currentTrack);

        // Captured before initPlayer, because initPlayer creates the player when it is null.
        boolean firstPlay = this.player == null;

        // If focus is refused, no player is created. The prepare call below then throws, and the
        // catch stops the service with hasError set.
        initPlayer();

        if (firstPlay) {
            try {
                // A valid URL streams over the network. Anything else is treated as a file path,
                // and a path that does not exist leaves the player idle with no error.
                if (URLUtil.isValidUrl(url)) {
                    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                    DataSource.Factory dataSourceFactory =
                            new DefaultDataSourceFactory(this,
                                    Util.getUserAgent(this,
                                            "AndroidPlayerStream"),
                                    bandwidthMeter);
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    ExtractorMediaSource source =
                            new ExtractorMediaSource(Uri.parse(url),
                                    dataSourceFactory, extractorsFactory, null, null);
                    player.prepare(source);
                    player.setPlayWhenReady(true);
                } else {
                    if (new File(url).exists()) {
                        player.prepare(buildMediaSource(Uri.parse(url)));
                        player.setPlayWhenReady(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showNotification();
                if (player != null) {
                    player.release();
                }
                player = null;
                hasError = true;
                stopSelf();
            }
        } else {
            // An existing player is only resumed; the url argument is not used on this path.
            player.setPlayWhenReady(true);
        }

    }

    public int getPosition() {
        if (player != null) {
            // Position in milliseconds, cast to int.
            return (int) player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public int getDuration() {
        if (player != null) {
            return (int) player.getDuration();
        } else {
            return 0;
        }
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void seekTo(int pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

    public boolean isPlaying() {
        return playing;
    }


    public void togglePlayPause() {
        if (player != null) {
            // Unlike resume, the playing flag changes at once so the redrawn notification shows
            // the new button.
            if (playing) {
                player.setPlayWhenReady(false);
                playing = false;
            } else {
                player.setPlayWhenReady(true);
                playing = true;
            }
            showNotification();
        }
    }

    public void skipToNext() {
        // Releasing first means startPlayback below always builds a new player.
        releasePlayer();
        if (!shuffle) {
            index = index + 1;
            hasError = false;
            // Wraps around. Example: with 5 tracks and index 4, index becomes 5, which is not
            // below 5, so it returns to 0.
            if (index >= playlist.size()) {
                index = 0;
            }
        } else {
            Random rand = new Random();
            int ri = rand.nextInt(playlist.size());
            // Redraws until the pick differs from the current index, but only with 3 or more
            // tracks. With 1 or 2 tracks the same track may play again.
            while (ri == index && playlist.size() > 2) {
                ri = rand.nextInt(playlist.size());
            }
            index = ri;
        }

        currentTrack = playlist.get(this.index);
        releasePlayer();
        currentUrl = getStreamUrl(currentTrack);

        startPlayback(currentUrl);
    }

    public void skipToPrevious() {
        releasePlayer();
        hasError = false;
        index = index - 1;
        // Wraps backwards. Example: index 0 becomes -1, which is reset to size - 1.
        if (index < 0) {
            index = playlist.size() - 1;
        }

        currentTrack = playlist.get(index);
        releasePlayer();
        currentUrl = getStreamUrl(currentTrack);

        startPlayback(currentUrl);
    }

    /**
     * Also calls showNotification, so callers must set currentTrack first. The service keeps
     * running, as each caller starts the next track.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            // Playback is stopped and rewound before release; playing is cleared so the redraw
            // shows the play image.
            player.seekTo(1L);
            playing = false;
            player.release();
            player = null;
        }
        showNotification();

    }


    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public void hideNotification() {
        stopForeground(true);
    }

    public Integer getTrackIndex() {
        return index;
    }

    public int getAudioFocus() {
        return audioFocus;
    }

    public void initPlayer() {
        // Focus is requested on every call, even when a player already exists.
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));

        int request = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (request == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocus = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

            // A player is built only when none exists and focus was granted, and each new player
            // gets its own listener.
            if (player == null) {
                DefaultBandwidthMeter bandwidthMeter =
                        new DefaultBandwidthMeter();
                AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                        new AdaptiveTrackSelection.Factory(bandwidthMeter);
                DefaultTrackSelector trackSelector =
                        new DefaultTrackSelector(videoTrackSelectionFactory);
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

                player.addListener(new ExoPlayer.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest) {
                        // A new timeline clears the flag until STATE_READY sets it again.
                        playing = false;
                        showNotification();
                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // At a track's end repeatMode 2 replays it, 1 advances to the next track,
                        // and any other value stops.
                        if (playbackState == ExoPlayer.STATE_ENDED) {
                            playing = false;
                            if (repeatMode == 2) {
                                hasError = false;
                                player.seekTo(1L);
                                player.setPlayWhenReady(true);
                            } else if (repeatMode == 1) {
                                // skipToNext releases the player that raised this callback and
                                // builds a new one before the notification redraw below.
                                skipToNext();
                            }
                            showNotification();
                        } else if (playbackState == ExoPlayer.STATE_BUFFERING) {
                            playing = false;
                            buffering = true;
                            showNotification();
                        } else if (playbackState == ExoPlayer.STATE_READY) {
                            // READY is the only state that sets playing to true and clears
                            // buffering and the error flag.
                            playing = true;
                            buffering = false;
                            hasError = false;
                            showNotification();
                        }
                    }

                    @Override
                    public void onPositionDiscontinuity() {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        error.printStackTrace();
                        hasError = true;
                        buffering = false;
                        // The player is released and dropped, so the next playback builds a fresh
                        // player.
                        player.release();
                        player = null;
                        playing = false;
                        showNotification();
                        stopSelf();
                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {

                    }
                });
            }
        }
    }

    private void initMediaSession() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSession = new MediaSession(getApplicationContext(), "Player Session");

            // The controller is tied to this session's token, so onStartCommand's transport calls
            // reach the callback set below.
            mediaController = new MediaController(getApplicationContext(), mediaSession.getSessionToken());

            mediaSession.setCallback(new MediaSession.Callback() {
                @Override
                public void onPlay() {
                    super.onPlay();
                }

                @Override
                public void onPause() {
                    super.onPause();
                }

                @Override
                public void onSkipToPrevious() {
                    super.onSkipToPrevious();
                }

                @Override
                public void onSkipToNext() {
                    super.onSkipToNext();
                }
            });
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the session when clients unbind; the next start command creates a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        return super.onUnbind(intent);
    }

    private MediaSource buildMediaSource(Uri uri) {
        DataSpec dataSpec = new DataSpec(uri);
        final FileDataSource dataSource = new FileDataSource();
        try {
            // Opening the source here makes getUri return the file's uri for the media source
            // below. A failure to open is only printed.
            dataSource.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        // The factory hands back the single source opened above on every call, instead of making a
        // new one.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return dataSource;
            }
        };
        ExtractorMediaSource source =
                new ExtractorMediaSource(dataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
        return source;
    }

    public String getStreamUrl(Track track) {
        DownloadDataSource dbSource = new DownloadDataSource(this);
        dbSource.open();
        String streamUrl;
        // A track with id -111 is looked up by link instead of by id. A stored download path takes
        // precedence over the network link.
        if (track.getId() != -111) {
            streamUrl = dbSource.getPathById(track.getId());
        } else {
            streamUrl = dbSource.getPathByLink(track.getLink());
        }
        if (streamUrl == null) {
            streamUrl = track.getLink();
            if (!streamUrl.contains("archive.org") && !streamUrl.contains("mediafire.com") && !streamUrl.contains("google.com") && !streamUrl.contains("dropbox.com") && !streamUrl.contains("http://") && !streamUrl.contains("https://")) {
                String apiPlayer = AppPrefs.getApiPlayerSoundcloud(this);
                streamUrl = "https://api.soundcloud.com/tracks/" + track.getLink() + "/stream?client_id=" + apiPlayer;
            }
        }
        dbSource.close();
        return streamUrl;
    }
}
