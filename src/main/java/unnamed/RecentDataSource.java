/*
 * Adds a lookup by id to the recent table. Call open before findTrack.
 */
package unnamed;

import android.content.Context;

/**
 * The recent table: every track that has been played.
 */
public class RecentDataSource extends TrackDataSource {

    public RecentDataSource(Context context) {
        super(context, "recent");
    }

    public Track findTrack(int id) {
        return find("id", String.valueOf(id));
    }
}
