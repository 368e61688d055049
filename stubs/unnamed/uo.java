package unnamed;

/**
 * Stand-in for the media player library: the track selections that listeners are told of.
 */
public class uo {
}
