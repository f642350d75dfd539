package welrerio.smartapp.main.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static welrerio.smartapp.main.smart.SmartHome.AUTO;
import static welrerio.smartapp.main.smart.SmartHome.findOf;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.find;
import static welrerio.smartapp.SignedInHome.navigationButton;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.main.smart.SmartHome.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.bottomdialog.BottomDialogFragment;
import cloudstandin.CloudStandIn;
import scene.SceneManager;
import welrerio.smartapp.R;
import welrerio.smartapp.main.smart.SmartHome;
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager;
import welrerio.smarthomekit.scene.sdk.bean.SceneBean;
import welrerio.smarthomekit.scene.sdk.bean.SceneTask;

/**
 * Create and edit: the edit screen of an automation that the smart tab opens
 * (ARG_SCENE_ID) renames and saves it, deletes it, and refuses task lists that cannot be saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartEditActivityTest {
    static CloudStandIn cloud;
    SmartEditActivity screen;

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
    public void openAutomation() throws Exception {
        screen = SmartHome.openAutomation(cloud);
    }

    String cloudName() {
        synchronized (cloud) {
            return cloud.scenes.get(AUTO).get("name").getAsString();
        }
    }

    /** Rename and save: the name row renames the automation, save writes it to the cloud and closes. */
    @Test
    public void renamesAndSavesTheAutomation() throws Exception {
        // Its task row shows the lamp's name and, beside or below it, what the lamp does.
        waitFor(() -> find(screen.mBinding.sceneList, "Desk lamp") != null);
        View lamp = find(screen.mBinding.sceneList, "Desk lamp"), action = find(screen.mBinding.sceneList, screen.getString(R.string.TIMER_Edit_Action_Off));
        int[] at = new int[2], actionAt = new int[2];
        lamp.getLocationInWindow(at);
        action.getLocationInWindow(actionAt);
        assertFalse("the lamp's name lies over its action", Rect.intersects(new Rect(at[0], at[1], at[0] + lamp.getWidth(), at[1] + lamp.getHeight()),
                new Rect(actionAt[0], actionAt[1], actionAt[0] + action.getWidth(), actionAt[1] + action.getHeight())));

        tap(screen.mBinding.timeRow);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = findOf(input.getWindow().getDecorView(), EditText.class);
        assertEquals("Wake up", name.getText().toString());
        name.setText("Alarm");
        tap(input.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "Alarm".equals(screen.mViewModel.getSceneBean().getValue().name));

        tap(screen.mBinding.timeText);
        waitFor(screen::isFinishing);
        assertEquals("Alarm", cloudName());
        waitFor(() -> "Alarm".equals(sceneOf(AUTO).name));
    }

    /** Delete: the delete button asks first; its confirm deletes the automation from the cloud and the list. */
    @Test
    public void deleteAsksThenDeletesTheAutomation() throws Exception {
        tap(screen.mBinding.saveButton);
        waitFor(() -> findDialog() != null);
        synchronized (cloud) {
            assertTrue(cloud.scenes.containsKey(AUTO)); // nothing deleted before the confirm
        }
        BottomDialogFragment ask = (BottomDialogFragment) findDialog();
        assertEquals(screen.getString(R.string.tips_delect_scence), ask.binding.msg.getText().toString());
        assertEquals(screen.getString(R.string.str_delete), ask.binding.confirmButton.getText().toString());
        tap(ask.binding.confirmButton);
        waitFor(screen::isFinishing);
        synchronized (cloud) {
            assertFalse(cloud.scenes.containsKey(AUTO));
        }
        waitFor(() -> SceneManager.INSTANCE.scenesData().getValue().stream().noneMatch(s -> s.id == AUTO));
    }

    /** Add a condition and a task: each add button offers its choices; Timer opens the timer screen, Delay the delay screen. */
    @Test
    public void addButtonsOpenTheConditionAndTaskScreens() throws Exception {
        tap(screen.mBinding.backIcon); // add condition
        assertEquals(ConditionTimerActivity.class.getName(), picked(screen.getString(R.string.timer), 7));
        tap(screen.mBinding.addIcon); // add task
        assertEquals(DelayTaskActivity.class.getName(), picked(screen.getString(R.string.str_scene_delay), 10));
    }

    /** Taps the named choice of the sheet shown and returns the screen it starts for the request code. */
    String picked(String choice, int request) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(CreateSmartGuideActivityTest.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice));
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(request, next.requestCode);
        return next.intent.getComponent().getClassName();
    }

    DialogFragment findDialog() {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment) return (DialogFragment) f;
        return null;
    }

    /** Rule: a task list that is only a delay, or ends with one, is refused with its tip and not saved. */
    @Test
    public void saveRefusesDelayOnlyOrDelayLast() throws Exception {
        SceneBean scene = screen.mViewModel.getSceneBean().getValue();
        List<SceneTask> tasks = new ArrayList<>(scene.sceneTasks);
        tasks.add(ZGHomeSceneManager.INSTANCE.createDelayTask(1, 0));
        scene.sceneTasks = tasks;
        tap(screen.mBinding.timeText);
        waitFor(() -> true);
        assertEquals(screen.getString(R.string.scene_create_delay_set_on_last), ShadowToast.getTextOfLatestToast());

        scene.sceneTasks = new ArrayList<>(List.of(ZGHomeSceneManager.INSTANCE.createDelayTask(1, 0)));
        tap(screen.mBinding.timeText);
        waitFor(() -> true);
        assertEquals(screen.getString(R.string.scene_action_delay_only), ShadowToast.getTextOfLatestToast());
        synchronized (cloud) {
            assertEquals(1, cloud.scenes.get(AUTO).getAsJsonArray("actions").size());
        }
        assertFalse(screen.isFinishing());
    }

    /** Error path: a save that the cloud refuses keeps the screen open and the list's scene unchanged. */
    @Test
    public void saveRefusedByCloudKeepsScreenOpen() throws Exception {
        synchronized (cloud) {
            cloud.scenes.remove(AUTO); // deleted on another phone: the cloud answers "Scene not found."
        }
        screen.mViewModel.rename("Alarm");
        tap(screen.mBinding.timeText);
        for (int i = 0; i < 20; i++) waitFor(() -> true);
        assertFalse(screen.isFinishing());
        assertEquals("Wake up", sceneOf(AUTO).name);
    }

    /** Opening the tap-to-run scene's edit screen and leaving without saving leaves the list's scene without conditions. */
    @Test
    public void leavingUnsavedKeepsTheListsScene() throws Exception {
        SmartEditActivity perform = Robolectric.buildActivity(SmartEditActivity.class,
                new Intent(screen, SmartEditActivity.class).putExtra("ARG_SCENE_ID", SmartHome.PERFORM)).setup().get();
        waitFor(() -> perform.mViewModel.getSceneBean().getValue() != null);
        tap(navigationButton(perform.mBinding.toolbar));
        waitFor(perform::isFinishing);
        assertTrue(sceneOf(SmartHome.PERFORM).sceneConditions == null || sceneOf(SmartHome.PERFORM).sceneConditions.isEmpty());
    }

    static SceneBean sceneOf(long id) {
        for (SceneBean s : SceneManager.INSTANCE.scenesData().getValue()) if (s.id == id) return s;
        throw new AssertionError("no scene " + id);
    }
}
