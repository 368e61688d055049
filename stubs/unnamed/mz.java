package unnamed;

import android.content.Context;

/**
 * Stand-in for the media player library's player factory.
 */
public class mz {

    public static np a(Context context, uk trackSelector, mv loadControl) {
        return new np();
    }
}
