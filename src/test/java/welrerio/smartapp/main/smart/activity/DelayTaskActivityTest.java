package welrerio.smartapp.main.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.main.smart.SmartHome.AUTO;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.main.smart.SmartHome.waitFor;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import cloudstandin.CloudStandIn;
import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.TimerMinutePicker;
import welrerio.smartapp.main.smart.SmartHome;

/**
 * Create and edit, the delay: an automation that waits a minute before switching the
 * lamp off; its delay row on the edit screen opens DelayTaskActivity, whose new delay comes back and
 * is saved to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DelayTaskActivityTest {
    /**
     * Shared by every test in the class: started once before them and stopped after, so scenes
     * changed by one test stay for the next unless sign-in resets them.
     */
    static CloudStandIn cloud;
    SmartEditActivity edit;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void openAutomationWithADelay() throws Exception {
        SmartHome.signInWithScenes(cloud);
        synchronized (cloud) {
            JsonObject auto = cloud.scenes.get(AUTO);
            // first wait a minute, then switch the lamp off (the cloud gives expr values as text, as the app reads them)
            com.google.gson.JsonArray actions = new com.google.gson.JsonArray();
            // displayOrder 0 puts the delay before the lamp action; the minute here is what the
            // delay screen later shows as its starting minute, 1.
            actions.add(SmartHome.json("{actionType:'DELAY',expr:{minute:'1',second:'0'},displayOrder:0}"));
            JsonObject off = auto.getAsJsonArray("actions").get(0).getAsJsonObject();
            // The existing lamp action keeps its content and only moves to the second place.
            off.addProperty("displayOrder", 1);
            actions.add(off);
            auto.add("actions", actions);
        }
        // Reloads the scene list after the cloud's data changed, so the edit screen opens with the
        // two actions rather than the one loaded at sign-in.
        SmartHome.loadScenes();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartEditActivity.class)
                .putExtra("ARG_SCENE_ID", AUTO);
        edit = Robolectric.buildActivity(SmartEditActivity.class, intent).setup().get();
        // Waiting for two tasks, not just for the scene, keeps the test from tapping a list that
        // still holds the old single action.
        waitFor(() -> edit.mViewModel.getSceneBean().getValue() != null
                && edit.mViewModel.getSceneBean().getValue().sceneTasks.size() == 2);
    }

    /**
     * Finds the delay action in the cloud's copy of the automation, whatever its position after
     * the save.
     */
    JsonObject cloudDelay() {
        synchronized (cloud) {
            for (com.google.gson.JsonElement a : cloud.scenes.get(AUTO).getAsJsonArray("actions"))
                if ("DELAY".equals(a.getAsJsonObject().get("actionType").getAsString())) return a.getAsJsonObject();
        }
        throw new AssertionError("no delay");
    }

    /** Delay: the delay row opens the delay screen; 2 min 30 s come back and are saved; rule: no delay at all is refused. */
    @Test
    public void theDelayIsChangedAndSaved() throws Exception {
        RecyclerView tasks = edit.mBinding.sceneList; // the task list
        waitFor(() -> tasks.getAdapter().getItemCount() == 2);
        // The delay should be first by its displayOrder, but its row is taken from the loaded task
        // list so the tap still lands on it if the list came back in the other order.
        int row = "DELAY".equals(edit.mViewModel.getSceneTasks().getValue().get(0).getTask().actionType) ? 0 : 1;
        waitFor(() -> tasks.findViewHolderForAdapterPosition(row) != null);
        tap(tasks.findViewHolderForAdapterPosition(row).itemView);
        waitFor(() -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(DelayTaskActivity.class.getName(), request.getComponent().getClassName());
        DelayTaskActivity delay = Robolectric.buildActivity(DelayTaskActivity.class, request).setup().get();
        // 1 is the minute the cloud stored as text, read back as a number by the delay screen.
        assertEquals(1, (int) delay.viewModel.getCurrentMin().getValue());

        TimerMinutePicker minutes = delay.findViewById(ViewIds.delay_min), seconds = delay.findViewById(ViewIds.delay_sce);
        // Calls the wheel's listener directly, as a finished scroll would; minute 0 with the
        // seconds left as loaded makes no delay at all.
        minutes.itemSelectListener.onItemSelected(0); // where the wheel stops
        tap(delay.findViewById(ViewIds.next_button));
        // A zero delay is refused: the screen shows this tip and stays open instead of returning a
        // result.
        assertEquals(delay.getString(R.string.tips_scene_set_time_delay), ShadowToast.getTextOfLatestToast());
        assertFalse(delay.isFinishing());

        // 2 minutes and 30 seconds, set the same way on both wheels.
        minutes.itemSelectListener.onItemSelected(2);
        seconds.itemSelectListener.onItemSelected(30);
        tap(delay.findViewById(ViewIds.next_button));
        assertTrue(delay.isFinishing());
        // Delivers the delay screen's result code and intent to the edit screen as if the system
        // had returned them.
        shadowOf(edit).receiveResult(request, shadowOf(delay).getResultCode(), shadowOf(delay).getResultIntent());

        tap(edit.mBinding.timeText); // the save button
        waitFor(edit::isFinishing);
        // The saved values may come back as text; getAsInt reads 2 and 30 from either form.
        assertEquals(2, cloudDelay().getAsJsonObject("expr").get("minute").getAsInt());
        assertEquals(30, cloudDelay().getAsJsonObject("expr").get("second").getAsInt());
    }
}
