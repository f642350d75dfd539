package app.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import app.account.AccountViewModel;
import app.server.common.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Preferences: what one part of the app saves, the screens read now and on the next start. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void theNewMessageFlagReachesTheMeTabNowAndOnTheNextStart() {
        AccountViewModel meTab = new AccountViewModel(ServiceLocator.getUserDataLayer());
        assertFalse(meTab.getShowNewMessage2().getValue());

        AppPrefs.putBoolean("SHOW_NEW_MESSAGE", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meTab.getShowNewMessage2().getValue());

        // The next start opens the store again, as WelrerioApp.onCreate does.
        AppHelper.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(new AccountViewModel(ServiceLocator.getUserDataLayer()).getShowNewMessage2().getValue());
    }
}
