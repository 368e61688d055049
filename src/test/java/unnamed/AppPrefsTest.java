/*
 * Checks AppPrefs on a fresh Robolectric application: each getter first returns its default, then
 * each setter returns true and its getter reads back the stored value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void defaultsHoldAndEverySetterStoresWhatItsGetterReturns() {
        // Robolectric gives each test a new application, so nothing is stored yet and each getter
        // falls back to its default.
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(AppPrefs.isShufflePlay(ctx));
        assertEquals(1, AppPrefs.getReplayingPlay(ctx));
        assertEquals(0, AppPrefs.getLastPlayedDate(ctx));
        assertEquals(0, AppPrefs.getNumLaunch(ctx));
        assertFalse(AppPrefs.is5Stars(ctx));
        assertNull(AppPrefs.getApiPlayerSoundcloud(ctx));
        // Not every default is zero or false: replaying starts at 1 and this count at 10.
        assertEquals(10, AppPrefs.getNumberOfExistsDownload(ctx));
        assertFalse(AppPrefs.isShowMessageToApp(ctx));

        // Each value differs from its default, so a getter that ignored what was stored would fail
        // below.
        assertTrue(AppPrefs.setShufflePlay(ctx, true));
        assertTrue(AppPrefs.setReplayingPlay(ctx, 2));
        assertTrue(AppPrefs.setLastPlayedDate(ctx, 20261215));
        assertTrue(AppPrefs.setNumLaunch(ctx, 3));
        assertTrue(AppPrefs.set5Stars(ctx, true));
        assertTrue(AppPrefs.setApiPlayerSoundcloud(ctx, "client42"));
        assertTrue(AppPrefs.setNumberOfExistsDownload(ctx, 4));
        assertTrue(AppPrefs.setShowMessageToApp(ctx, true));
        assertTrue(AppPrefs.isShufflePlay(ctx));
        assertEquals(2, AppPrefs.getReplayingPlay(ctx));
        assertEquals(20261215, AppPrefs.getLastPlayedDate(ctx));
        assertEquals(3, AppPrefs.getNumLaunch(ctx));
        assertTrue(AppPrefs.is5Stars(ctx));
        assertEquals("client42", AppPrefs.getApiPlayerSoundcloud(ctx));
        assertEquals(4, AppPrefs.getNumberOfExistsDownload(ctx));
        assertTrue(AppPrefs.isShowMessageToApp(ctx));
    }
}
