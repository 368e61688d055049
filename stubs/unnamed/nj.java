package unnamed;

/**
 * Stand-in for the media player library: the playback parameters that listeners are told of.
 */
public class nj {
}
