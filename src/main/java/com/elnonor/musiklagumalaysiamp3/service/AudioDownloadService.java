/*
 * Downloads requested audio tracks to external storage one at a time, showing progress in a
 * notification and in broadcasts. onStartCommand runs on the main thread for every start intent.
 * It records cancellations, queues new tracks and broadcasts the queue, then hands the intent to
 * IntentService, which delivers it to onHandleIntent on the worker thread. onHandleIntent skips
 * tracks that are cancelled or already recorded in DownloadDataSource. Otherwise downloadTrack
 * streams the link into a file and saves the track with that file's path. All broadcasts share one
 * action string, and receivers tell them apart by extras: DOWNLOAD_PATH (the link), PERCENT_KEY,
 * ERROR_DOWNLOAD, COMPLETE_ID, and Data_Mp3_Track for the queue.
 */
package com.elnonor.musiklagumalaysiamp3.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elnonor.musiklagumalaysiamp3.DownloadProgressActivity;
import com.elnonor.musiklagumalaysiamp3.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.UUID;

import unnamed.DownloadDataSource;
import unnamed.DownloadHelper;
import unnamed.Extras;
import unnamed.Track;

/**
 * Runs start intents on the main thread and downloads one at a time on the worker thread, and both
 * touch the two lists. pendingTracks is the queue reported to listeners. cancelledTracks is
 * checked by link, ignoring case, before a download and once per chunk to stop it. A track that
 * is asked for again leaves it.
 */
public class AudioDownloadService extends IntentService {

    /**
     * Written by onStartCommand on the main thread and again by onHandleIntent on the worker, so
     * the broadcast in onStartCommand reports whichever track was stored last.
     */
    Track currentTrack;
    /**
     * Last percentage computed by the chunk loop. onStartCommand repeats it in its broadcast, and
     * nothing resets it between downloads.
     */
    int percent = 0;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    Intent broadcastIntent;
    String downloadPath;
    /**
     * Kept in fields so both the cancel branch and the completion path inside downloadTrack can
     * close them.
     */
    InputStream inputStream;
    OutputStream outputStream;
    private ArrayList<Track> cancelledTracks = new ArrayList<>();
    private ArrayList<Track> pendingTracks = new ArrayList<>();

    public AudioDownloadService() {
        super("");
    }

    public AudioDownloadService(String name) {
        super(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only logged; the removal below reads the same key as an int.
        String stopDownloadId = intent.getExtras().getString("STOP_ID_KEY");

        if (intent.hasExtra("STOP_ID_KEY") && intent.hasExtra("Data_Mp3_Track")) {
            Log.i("CANCEL", "" + stopDownloadId);
            final Track trackSerializable = (Track) intent.getSerializableExtra("Data_Mp3_Track");
            cancelledTracks.add(trackSerializable);
            // The value is a position in pendingTracks, not a link. A value of 2 removes the third
            // queued entry, and remove(int) throws when the position is out of range.
            int trackPosition = intent.getExtras().getInt("STOP_ID_KEY");
            pendingTracks.remove(trackPosition);
            broadcastQueue();
        }

        if (intent.hasExtra(Extras.TRACK)) {
            currentTrack = (Track) intent.getSerializableExtra(Extras.TRACK);
            // Links are compared ignoring case, so asking twice for one link queues it once in the
            // list, though each intent still reaches the worker unless it is replaced below.
            if (findIndex(pendingTracks, currentTrack.getLink()) < 0) {
                pendingTracks.add(currentTrack);
            }
            // a track asked for again is no longer cancelled
            int cancelled = findIndex(cancelledTracks, currentTrack.getLink());
            if (cancelled >= 0) {
                cancelledTracks.remove(cancelled);
            }
            Log.i("ADDED", "" + currentTrack.getTitle());
        }

        if (intent.hasExtra("Data_Mp3_Track")) {
            // the progress broadcast also replaces the intent handed on to the queue
            intent = new Intent("com.elnonor.musiklagumalaysiamp3.service.AudioDownloadService");
            intent.putExtra("DOWNLOAD_PATH", currentTrack.getLink());
            intent.putExtra("PERCENT_KEY", percent);
            sendBroadcast(intent);
            broadcastQueue();
        }

        // The intent passed on may be the replacement built above, which has no Extras.TRACK and
        // so does nothing in onHandleIntent.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends the whole pending list on the same action as the progress and result broadcasts.
     */
    private void broadcastQueue() {
        broadcastIntent = new Intent("com.elnonor.musiklagumalaysiamp3.service.AudioDownloadService");
        broadcastIntent.putExtra("Data_Mp3_Track", pendingTracks);
        sendBroadcast(broadcastIntent);
        Log.i("GET", "GETUPDATE");
    }

    /**
     * Linear scan that returns the first index whose link equals id ignoring case, or -1; a null
     * id matches nothing.
     */
    private int findIndex(ArrayList<Track> mp3Tracks, String id) {
        for (int i = 0; i < mp3Tracks.size(); i++) {
            if (mp3Tracks.get(i).getLink().equalsIgnoreCase(id)) {
                return i;
            }
        }

        return -1;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.hasExtra(Extras.TRACK)) {
            currentTrack = (Track) intent.getSerializableExtra(Extras.TRACK);
            // A track cancelled after it was queued is dropped here without opening the database.
            if (findIndex(cancelledTracks, currentTrack.getLink()) < 0) {
                DownloadDataSource dbSource = new DownloadDataSource(this);
                dbSource.open();
                // The database is checked by id, while both lists match by link.
                boolean isDownloaded = dbSource.isDownloaded(currentTrack.getId());
                dbSource.close();
                if (!isDownloaded) {
                    // Not downloaded yet - begin downloading
                    downloadTrack(currentTrack);
                } else {
                    // Skipping duplicate download
                    cancelledTracks.add(currentTrack);
                    // remove(Object) finds the entry through Track's equals.
                    pendingTracks.remove(currentTrack);
                }
            }
        }
    }

    /**
     * Does nothing when downloading is not allowed. A folder that cannot be prepared is a
     * failure. Each outcome is broadcast with ERROR_DOWNLOAD: 3 when cancelled, 0 when complete, 2
     * on failure.
     */
    private void downloadTrack(Track track) {
        if (DownloadHelper.canDownload(this)) {
            notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this);
            broadcastIntent = new Intent(this, DownloadProgressActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, this.broadcastIntent, 0);
            notificationBuilder.setContentTitle("Download " + track.getTitle())
                    .setContentText(getResources().getString(R.string.download_in_progress))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent);
            // Indeterminate bar until the first chunk sets a real percentage.
            notificationBuilder.setProgress(0, 0, true);
            // Every update and cancel uses id 11556, so only one download notification exists at a
            // time.
            notificationManager.notify(11556, notificationBuilder.build()); // show notification on top bar
            int count;
            long total = 0;
            // Reset so a failure before the file is named leaves it null; new File(null) then
            // throws inside the catch's own try, and no file is touched.
            downloadPath = null;
            try {
                URL url = new URL(track.getLink());
                // This connection is read only for its length; url.openStream below opens a second
                // connection for the data.
                URLConnection conn = url.openConnection();
                conn.connect();

                // getContentLength returns -1 when the server sends no length, and the percent
                // below then stays 0.
                int lengthOfFile = conn.getContentLength();

                if (DownloadHelper.prepareFolder(getResources().getString(R.string.download_folder))) { // check the download folder
                    inputStream = new BufferedInputStream(url.openStream(), 8192);
                    // A random UUID names the file, so repeated downloads of one link never write
                    // to the same file.
                    downloadPath = Environment.getExternalStorageDirectory() + "/" +
                            getResources().getString(R.string.download_folder) + "/" +
                            UUID.randomUUID().toString();
                    Log.i("tess", downloadPath);
                    outputStream = new FileOutputStream(downloadPath);

                    byte data[] = new byte[1024];
                    while ((count = inputStream.read(data)) != -1) {

                        // Checked before the chunk is written, so a cancel takes effect within one
                        // chunk of arriving.
                        if (findIndex(cancelledTracks, track.getLink()) >= 0) {
                            notificationBuilder.setContentText(getResources().getString(R.string.download_cancel));
                            notificationManager.cancel(11556);

                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();

                            pendingTracks.remove(track);
                            broadcastQueue();

                            broadcastIntent = new Intent("com.elnonor.musiklagumalaysiamp3.service.AudioDownloadService");
                            broadcastIntent.putExtra("ERROR_DOWNLOAD", 3);
                            broadcastIntent.putExtra("DOWNLOAD_PATH", track.getLink());
                            broadcastIntent.putExtra("PERCENT_KEY", 0);
                            sendBroadcast(broadcastIntent);
                            // drop the partial file of a cancelled download
                            try {
                                File file = new File(downloadPath);
                                file.delete();
                            } catch (Exception ex) {
                            }
                            return;

                        }

                        total += count;

                        // Example: with a length of 4,000,000 and 1,000,000 bytes read, percent is
                        // 100,000,000 / 4,000,000 = 25. total is a long, so total*100 cannot
                        // overflow an int here.
                        percent = lengthOfFile > 0 ? (int) ((total * 100) / lengthOfFile) : 0;
                        outputStream.write(data, 0, count);
                        notificationBuilder.setContentText(percent + " %");
                        notificationBuilder.setProgress(100, percent, false);
                        notificationManager.notify(11556, notificationBuilder.build());
                        broadcastIntent = new Intent("com.elnonor.musiklagumalaysiamp3.service.AudioDownloadService");
                        broadcastIntent.putExtra("DOWNLOAD_PATH", track.getLink());
                        broadcastIntent.putExtra("PERCENT_KEY", percent);
                        sendBroadcast(broadcastIntent);
                    }
                    notificationBuilder.setContentText(getResources().getString(R.string.download_ok));
                    notificationManager.cancel(11556);

                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();

                    // The track leaves the queue and is stored with its file path before the
                    // ERROR_DOWNLOAD 0 broadcast, so receivers can find it in the database.
                    pendingTracks.remove(track);
                    track.setPath(downloadPath);

                    DownloadDataSource dbSource = new DownloadDataSource(this);
                    dbSource.open();
                    dbSource.addTrack(track);
                    dbSource.close();

                    broadcastIntent = new Intent("com.elnonor.musiklagumalaysiamp3.service.AudioDownloadService");
                    broadcastIntent.putExtra("ERROR_DOWNLOAD", 0);
                    broadcastIntent.putExtra("COMPLETE_ID", track.getId());
                    track.setPath(downloadPath);
                    sendBroadcast(broadcastIntent);
                    broadcastQueue();
                } else {
                    // Sends a folder failure into the catch below, where it is reported like any
                    // other error.
                    throw new IOException("cannot prepare the download folder");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DOWNLOAD ERROR", "download error");
                notificationManager.cancel(11556);

                broadcastIntent = new Intent("com.elnonor.musiklagumalaysiamp3.service.AudioDownloadService");
                broadcastIntent.putExtra("DOWNLOAD_PATH", track.getLink());
                broadcastIntent.putExtra("ERROR_DOWNLOAD", 2);
                // The queue changes here without a broadcastQueue call, so listeners see this
                // failure only through ERROR_DOWNLOAD 2 and the link.
                pendingTracks.remove(track);
                sendBroadcast(broadcastIntent);
                try {
                    File file = new File(downloadPath);
                    file.delete();
                } catch (Exception ex) {
                }
            }
        }
    }

}
