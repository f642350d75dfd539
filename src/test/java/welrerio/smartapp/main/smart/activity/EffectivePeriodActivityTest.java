package welrerio.smartapp.main.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.main.smart.SmartHome.AUTO;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.main.smart.SmartHome.waitFor;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstandin.CloudStandIn;
import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.ZenngeTimerPick;
import welrerio.smartapp.main.smart.SmartHome;
import welrerio.smartapp.main.view.EffectivePeriodPickerDialog;

/**
 * Create and edit, the effective period: from an automation's edit screen the period
 * row opens EffectivePeriodActivity, whose custom range comes back to the edit screen and is saved
 * to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectivePeriodActivityTest {
    static CloudStandIn cloud;
    SmartEditActivity edit;

    @BeforeClass
    public static void startCloud() throws Exception {
        // Started once for the class on port 0; the app finds it through the system property set
        // next.
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void openAutomation() throws Exception {
        edit = SmartHome.openAutomation(cloud);
    }

    /** Effective period: 08:00 to 18:00 instead of all day, saved with the automation. */
    @Test
    public void aCustomPeriodComesBackAndIsSaved() throws Exception {
        // Tapping this binding row is what starts the effective period screen, as the class check
        // of the started intent below confirms.
        tap(edit.mBinding.nameRow);
        waitFor(() -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(EffectivePeriodActivity.class.getName(), request.getComponent().getClassName());
        EffectivePeriodActivity period = Robolectric.buildActivity(EffectivePeriodActivity.class, request).setup().get();
        // The period screen opens on all day, the automation's current setting.
        waitFor(() -> ((android.widget.CheckBox) period.findViewById(R.id.checkbox_all_day)).isChecked());

        tap(period.findViewById(R.id.rl_custom));
        // The dialog is a fragment added after the tap, so the wait covers both its arrival and
        // its view being built before the pickers are read.
        waitFor(() -> picker(period) != null && picker(period).getView() != null);
        EffectivePeriodPickerDialog picker = picker(period);
        ((ZenngeTimerPick) picker.requireView().findViewById(R.id.startTimerPick)).setTimeByHourMinute(8, 0);
        ((ZenngeTimerPick) picker.requireView().findViewById(R.id.endTimerPick)).setTimeByHourMinute(18, 0);
        tap(picker.requireView().findViewById(R.id.confirm));
        // Confirming the dialog switches the screen to its custom option; the next tap returns
        // that choice.
        waitFor(() -> ((android.widget.CheckBox) period.findViewById(R.id.checkbox_custom)).isChecked());
        tap(period.findViewById(R.id.next));
        assertTrue(period.isFinishing());

        shadowOf(edit).receiveResult(request, shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
        // The edit screen applies the returned period asynchronously, so the save waits until its
        // scene is no longer all day.
        waitFor(() -> !edit.mViewModel.getSceneBean().getValue().preCondition.isAllDay());
        tap(edit.mBinding.timeText); // the save button
        waitFor(edit::isFinishing);
        JsonObject saved;
        // Read under the cloud's lock, as every other access to its scenes in these tests is.
        synchronized (cloud) {
            saved = cloud.scenes.get(AUTO);
        }
        assertFalse(saved.get("allDay").getAsBoolean());
        assertEquals("08:00", saved.get("start").getAsString());
        assertEquals("18:00", saved.get("end").getAsString());
    }

    /**
     * Scans the period screen's fragments for the picker dialog; null until it has been added,
     * which the wait above relies on.
     */
    static EffectivePeriodPickerDialog picker(EffectivePeriodActivity period) {
        for (Fragment f : period.getSupportFragmentManager().getFragments())
            if (f instanceof EffectivePeriodPickerDialog) return (EffectivePeriodPickerDialog) f;
        return null;
    }
}
