/*
 * Checks two things before a download is saved: that the storage write permission is held, and
 * that the named folder exists, creating it first.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class DownloadHelper {

    /**
     * Downloads are saved to external storage, so they need its write permission.
     */
    public static boolean canDownload(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Makes the folder under external storage when it is missing. Returns whether it is a folder.
     */
    public static boolean prepareFolder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        // mkdirs also returns false when the folder already exists, so isDirectory decides
        // instead.
        folder.mkdirs();
        return folder.isDirectory();
    }
}
