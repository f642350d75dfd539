package welrerio.smartapp.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.core.CommandTarget;

/** Issue 12, timers: the rules of the timer list for a light that the app does not know, and without extras. */
@RunWith(RobolectricTestRunner.class)
public class TimerListActivityTest {

    /** Rule: no device to ask: the time row says so, the list stays empty, and adding a timer is refused. */
    @Test
    public void unknownLightShowsTheFailureAndRefusesAdding() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimerListActivity.class)
                .putExtra("ARG_OPERA_ID", 424242L).putExtra("ARG_TARGET", CommandTarget.Device.ordinal());
        TimerListActivity screen = Robolectric.buildActivity(TimerListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("load device time failed", ((TextView) screen.findViewById(ViewIds.a_timer_list_tvTime)).getText().toString());
        assertTrue(screen.viewModel.getTimers().getValue().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.a_timer_list_tvNoTimer).getVisibility());

        screen.findViewById(ViewIds.a_timer_list_btnAddTimer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.operate_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Rule: opened without extras, the screen has no light: it tells so and closes once confirmed. */
    @Test
    public void withoutExtrasItClosesAfterTheNotice() {
        TimerListActivity screen = Robolectric.buildActivity(TimerListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimerListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
