package unnamed;

/**
 * Stand-in for the media player library's track selector, made from a track selection factory.
 */
public class uk {

    public uk(ui.a trackSelectionFactory) {
    }
}
