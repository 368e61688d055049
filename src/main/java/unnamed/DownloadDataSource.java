/*
 * Looks up saved downloads by id or by link through TrackDataSource.find, so open must run first.
 * Both path lookups return null when no row matches.
 */
package unnamed;

import android.content.Context;

/**
 * The downloads table: tracks whose files are saved, with the path of each file.
 */
public class DownloadDataSource extends TrackDataSource {

    public DownloadDataSource(Context context) {
        super(context, "downloads");
    }

    public boolean isDownloaded(int id) {
        return find("id", String.valueOf(id)) != null;
    }

    public String getPathById(int id) {
        Track track = find("id", String.valueOf(id));
        return track == null ? null : track.getPath();
    }

    public String getPathByLink(String link) {
        Track track = find("link", link);
        return track == null ? null : track.getPath();
    }
}
