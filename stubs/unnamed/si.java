package unnamed;

import java.io.IOException;

/**
 * Stand-in for the media player library's media source, which the player prepares.
 */
public interface si {

    /** Reads the whole media and returns its length in bytes. */
    long load() throws IOException;
}
