/*
 * One song's id, title and link, fixed at construction, plus a file path that can be set later.
 */
package unnamed;

import java.io.Serializable;

/**
 * A song as the app lists, plays and downloads it. Serializable so that it travels in intents.
 * An id of -111 means the track has no id of its own and is looked up by its link.
 */
public class Track implements Serializable {
    private final int id;
    private final String title;
    private final String link;
    /**
     * The only mutable field. TrackDataSource.find fills it from the path column.
     */
    private String path;

    public Track(int id, String title, String link) {
        this.id = id;
        this.title = title;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    /**
     * The downloaded file, or null while the track is not downloaded.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
