/*
 * Gives every track the same cover: the launcher icon, decoded into a new Bitmap on each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnonor.musiklagumalaysiamp3.R;

public class AlbumArtHelper {

    /**
     * The tracks carry no cover art, so the app icon stands for it.
     */
    public static Bitmap getAlbumArt(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }
}
