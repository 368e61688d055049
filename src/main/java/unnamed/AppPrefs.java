/*
 * Stores player settings and counters in one private SharedPreferences file, each value under its
 * own key, through static methods that each take a Context. Every setter writes with commit(), so
 * it blocks the calling thread until the write finishes and returns whether it succeeded. Every
 * getter supplies a default when its key was never written: false, 0, 1, 10 or null, depending on
 * the value. Some keys have only a setter here (save_LoadingMp3, tag_fragment) and some only a
 * getter (StartAppID, StartAppID_IsUse).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * *************************************************************
 * Class that use to save the preference data
 * *************************************************************
 */

public class AppPrefs {
    /*
     * Save state to check the streaming loading or not
     * - Change true/false
     * */
    public static boolean setLoadingMp3(Context ctx, boolean isLoading) {
        // Every method opens the same file name, so all keys share one store; MODE_PRIVATE limits
        // that file to this app.
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("save_LoadingMp3", isLoading);
        // commit() writes synchronously and returns false if the write to disk fails, which is
        // what this method returns to its caller.
        return editor.commit();
    }

    /*
     * - Use to check whether the shuffle is on or off
     * */
    public static boolean setShufflePlay(Context ctx, boolean enable) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This key must stay identical to the one read in isShufflePlay, or the saved choice would
        // never be seen.
        editor.putBoolean("is_shuffle_play", enable);
        return editor.commit();
    }

    public static boolean isShufflePlay(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        // Returns false when nothing has been saved, so shuffle starts off on a fresh install.
        return prefs.getBoolean("is_shuffle_play", false);
    }

    /*
     * - Use to save the default value for the repeat play
     * */
    public static boolean setReplayingPlay(Context ctx, int numberOfLoop) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Despite the "is_" prefix, this key holds an int loop count, and getReplayingPlay reads
        // it back as an int.
        editor.putInt("is_replaying_play", numberOfLoop);
        return editor.commit();
    }

    /* Get default value of repeat play (1 if not set) */
    public static int getReplayingPlay(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        // Returns 1 when no count has been saved, so a fresh install reads one loop.
        return prefs.getInt("is_replaying_play", 1);
    }

    /*
     * - Use to save the last played date
     * */
    public static boolean setLastPlayedDate(Context ctx, int encodedDate) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The int is stored exactly as passed; this class does no date encoding or decoding.
        editor.putInt("last_played_date", encodedDate);
        return editor.commit();
    }

    public static int getLastPlayedDate(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        // Returns 0 when no date has been stored yet.
        return prefs.getInt("last_played_date", 0);
    }

    /*
     * - Use to save the previous selected fragments
     * */
    public static boolean setTagFragment(Context ctx, int tag) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // No getter for "tag_fragment" exists in this class.
        editor.putInt("tag_fragment", tag);
        return editor.commit();
    }

    /*
     * - Set the app numbers of launch
     * */
    public static boolean setNumLaunch(Context ctx, int value) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("num_launch", value);
        // The value is stored as given; this method does not increment it itself.
        return editor.commit();
    }

    /*
     * - To get the app numbers of launch
     * */
    public static int getNumLaunch(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        // Returns 0 before any launch count is saved; for example, a caller that adds one and
        // saves would read 0, then 1 on the next call.
        return prefs.getInt("num_launch", 0);
    }

    /*
     * - Is user had rated already the app ?
     * */
    public static boolean set5Stars(Context ctx, boolean is5Stars) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_5_stars", is5Stars);
        return editor.commit();
    }

    public static boolean is5Stars(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        // Stays false until set5Stars(ctx, true) has been committed.
        return prefs.getBoolean("is_5_stars", false);
    }

    /*
     * - Use to save the Soundcloud API player id
     * */
    public static boolean setApiPlayerSoundcloud(Context ctx, String apiID) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null apiID is stored as null, and the getter then returns null as well.
        editor.putString("api_player_soundcloud", apiID);
        return editor.commit();
    }

    public static String getApiPlayerSoundcloud(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        // Returns null when no id has been saved, so callers must check for null before using it.
        return prefs.getString("api_player_soundcloud", null);
    }

    /*
     * - Save number of existing file
     * - Default is 10
     * */
    public static boolean setNumberOfExistsDownload(Context ctx, int v) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The key's spelling must stay exactly as written, because the getter reads the same
        // spelling and already-saved values live under it.
        editor.putInt("NeumberOfExistsDownload", v);
        return editor.commit();
    }

    public static int getNumberOfExistsDownload(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        // Returns 10 when no value has been saved.
        return prefs.getInt("NeumberOfExistsDownload", 10);
    }

    /*
     * - Use to get startApp id
     * */
    public static String getStartAppId(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        // Nothing in this class writes "StartAppID", so this returns null unless it was stored
        // elsewhere in the same file.
        return prefs.getString("StartAppID", null);
    }

    /*
     * - Checking to use startApp id
     * */
    public static boolean isStartAppIdUse(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        // Returns false when the flag is absent.
        return prefs.getBoolean("StartAppID_IsUse", false);
    }

    /*
     * Use to control the app message listeners
     * */
    public static boolean setShowMessageToApp(Context ctx, boolean isShow) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showMessageToAPP", isShow);
        // Uses the same "showMessageToAPP" key that isShowMessageToApp reads.
        return editor.commit();
    }

    public static boolean isShowMessageToApp(Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                "com.example.songplayer", Context.MODE_PRIVATE);
        // Returns false when the flag was never set.
        return prefs.getBoolean("showMessageToAPP", false);
    }
}
