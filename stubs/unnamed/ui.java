package unnamed;

/**
 * Stand-in for the media player library's adaptive track selection.
 */
public class ui {

    /** Its factory, made from a bandwidth meter. */
    public static class a {
        public a(ve bandwidthMeter) {
        }
    }
}
