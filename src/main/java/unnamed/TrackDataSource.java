/*
 * Wraps one table of the shared songplayer.db for insert and lookup. Every instance builds its own
 * open helper that creates both tables, so whichever data source opens first sets up the file for
 * the other. database is null until open runs, so call open before addTrack or find. close
 * releases the helper's connection.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One table of the app's database. The downloads and recent tables hold the same columns: a
 * track's id, title, link and path.
 */
public class TrackDataSource {
    private final SQLiteOpenHelper helper;
    private final String table;
    private SQLiteDatabase database;

    public TrackDataSource(Context context, String table) {
        this.table = table;
        // With version 1 and an empty onUpgrade, an existing database file keeps whatever tables
        // it already has.
        helper = new SQLiteOpenHelper(context, "songplayer.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE downloads (id INTEGER, title TEXT, link TEXT, path TEXT)");
                db.execSQL("CREATE TABLE recent (id INTEGER, title TEXT, link TEXT, path TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public void addTrack(Track track) {
        ContentValues values = new ContentValues();
        values.put("id", track.getId());
        values.put("title", track.getTitle());
        values.put("link", track.getLink());
        values.put("path", track.getPath());
        database.insert(table, null, values);
    }

    /**
     * Returns the first track whose column holds value, or null.
     */
    protected Track find(String column, String value) {
        // The limit "1" returns only the first match, and the value is bound as an argument.
        // column is pasted into the SQL, so it must be a column name. Reading indexes 0 to 3
        // relies on the id, title, link, path order of the CREATE statements.
        Cursor cursor = database.query(table, null, column + " = ?", new String[]{value},
                null, null, null, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Track track = new Track(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
            track.setPath(cursor.getString(3));
            return track;
        } finally {
            cursor.close();
        }
    }
}
