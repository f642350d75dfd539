package welrerio.smartapp.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.tap;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.base.ThemeStore;
import app.server.common.AppHelper;
import welrerio.smartapp.R;
import welrerio.smartapp.main.MainActivity;

/** SkinSettingActivity: choose a skin, find it applied on the next screens and the next start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinSettingActivityTest {

    /** Picking the black skin keeps it, restarts the screen and the next screens and the next start show it. */
    @Test
    public void choosingBlackSkinIsKeptAndAppliedOnTheNextScreens() {
        SkinSettingActivity screen = Robolectric.buildActivity(SkinSettingActivity.class).setup().get();
        assertTrue(screen.rbWhite.isChecked());

        tap(screen.rbBlack);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppHelper.getBoolean("skinIsLight", true));
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SkinSettingActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // The restarted screen shows black as chosen; the custom skin screen previews the dark theme.
        SkinSettingActivity again = Robolectric.buildActivity(SkinSettingActivity.class, restart).setup().get();
        assertTrue(again.rbBlack.isChecked());
        CustomSkinActivity custom = Robolectric.buildActivity(CustomSkinActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(custom.binding.radioButton2.isChecked());
        assertFalse(custom.previewFragment.lightTheme);
        // The next start: applyTheme kept the skin colour, and a new ThemeStore starts with it.
        int kept = AppHelper.getIntPref("skin", 0);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.default_skin_color), kept);
        assertEquals(kept, (int) new ThemeStore().skinColor.getValue());
    }

    /** On a small screen each of the three skins, "Custom" too, shows whole in the window. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void allThreeSkinsShowOnASmallScreen() {
        SkinSettingActivity screen = Robolectric.buildActivity(SkinSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (android.view.View skin : new android.view.View[]{screen.rbWhite, screen.rbBlack, screen.rbCustom}) {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(skin.getGlobalVisibleRect(shown));
            assertEquals(skin.getHeight(), shown.height());
        }
    }

    /** The custom skin screen is opened for a result; only RESULT_OK restarts this screen; the toolbar's back arrow opens the main screen. */
    @Test
    public void customSkinResultRestartsOnlyWhenOkAndBackGoesToMain() {
        SkinSettingActivity screen = Robolectric.buildActivity(SkinSettingActivity.class).setup().get();
        tap(screen.rbCustom);
        Intent custom = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomSkinActivity.class.getName(), custom.getComponent().getClassName());

        shadowOf(screen).receiveResult(custom, Activity.RESULT_CANCELED, null);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(screen).receiveResult(custom, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(SkinSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        SkinSettingActivity other = Robolectric.buildActivity(SkinSettingActivity.class).setup().get();
        tap(welrerio.smartapp.SignedInHome.findOf(other.toolbar, android.widget.ImageButton.class));
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }
}
