package unnamed;

/**
 * Stand-in for the media player library's playback error, which carries what caused it.
 */
public class mx extends Exception {

    public mx(Throwable cause) {
        super(cause);
    }
}
