package unnamed;

/**
 * Names of the intent extras that carry tracks between the screens and the services.
 */
public class Extras {
    /** A Track to download, for AudioDownloadService. */
    public static final String TRACK = "com.elnonor.musiklagumalaysiamp3.TRACK";
    /** An ArrayList of Track to play, for PlayerActivity. */
    public static final String PLAYLIST = "com.elnonor.musiklagumalaysiamp3.PLAYLIST";
    /** The index in PLAYLIST to start at. */
    public static final String INDEX = "com.elnonor.musiklagumalaysiamp3.INDEX";
}
