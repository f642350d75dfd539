package welrerio.smartapp.main.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.main.smart.SmartHome.HOME;
import static welrerio.smartapp.main.smart.SmartHome.PERFORM;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.main.smart.SmartHome.waitFor;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.ViewIds;
import app.ui.bottomdialog.BottomDialogFragment;
import cloudstandin.CloudStandIn;
import scene.SceneManager;
import welrerio.smartapp.main.MainActivity;
import welrerio.smartapp.main.smart.SmartHome;
import welrerio.smartapp.main.smart.adapter.SmartManagerAdapter;
import welrerio.smarthomekit.scene.sdk.bean.SceneBean;

/**
 * Manage: the smart tab's menu button opens the manager of the tap-to-run scenes,
 * which reorders them by drag and saves the order, and deletes one after asking.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartManagerActivityTest {
    /**
     * Id of the extra tap-to-run scene added before each test, stored with displayOrder 2, so it
     * sorts after the "Movie night" scene.
     */
    static final long PARTY = 6003;
    static CloudStandIn cloud;
    SmartManagerActivity screen;
    RecyclerView list;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    /**
     * Runs before each test: rebuilds the home's scenes, adds Party, then starts the manager from
     * the intent the main screen recorded.
     */
    @Before
    public void openManager() throws Exception {
        SmartHome.putHomeWithScenes(cloud);
        synchronized (cloud) {
            // The scene is built from lenient JSON text, with one device action on the lamp.
            cloud.scenes.put(PARTY, SmartHome.json("{smartId:" + PARTY + ",homeId:" + HOME + ",name:'Party',"
                    + "type:'PERFORM',enable:true,onTop:false,displayOrder:2,displayColor:'#ff0000ff',matchType:'OR',"
                    + "coverIconId:2,coverIcon:'/scene/icon1.png',"
                    + "actions:[{actionType:'DEVICE',entityId:" + SmartHome.LAMP + ",command:'TURN_ON',expr:{},displayOrder:0}]}"));
        }
        MainActivity main = SmartHome.startAtSmartTab();
        tap(SmartHome.smartTab(main).requireView().findViewById(ViewIds.btn_pop_menu));
        // Robolectric records started activities without running them, so the test takes the
        // intent and builds the manager from it itself.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SmartManagerActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(SmartManagerActivity.class, intent).setup().get();
        list = screen.findViewById(ViewIds.recyclerView);
        // The list must report both items and have both rows laid out, because the tests read
        // child 1 and the view holders at positions 0 and 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
    }

    /**
     * Reads names from the adapter's items rather than the rows, so a finished drag shows at once.
     */
    List<String> shownNames() {
        return ((SmartManagerAdapter) list.getAdapter()).getItems().stream().map(s -> s.name).collect(Collectors.toList());
    }

    /**
     * Reads a scene's displayOrder from its cloud JSON under the cloud's lock.
     */
    long order(long id) {
        synchronized (cloud) {
            return cloud.scenes.get(id).get("displayOrder").getAsLong();
        }
    }

    /** A finger's touch at (x, y) of the window. */
    void touch(int action, float x, float y) {
        // Down time and event time are the same for every event.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        // Dispatching through the decor view sends the event down the whole view tree, as a real
        // finger would.
        screen.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
        // Advances the main looper 20 ms after each event so posted drag and scroll work runs
        // between events.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Order: dragging the first scene below the second and saving writes the new order to the cloud and closes. */
    @Test
    public void dragReordersTheScenesAndSaveSendsTheOrder() throws Exception {
        assertEquals(List.of("Movie night", "Party"), shownNames());
        SmartManagerAdapter.SceneHolder first = (SmartManagerAdapter.SceneHolder) list.findViewHolderForAdapterPosition(0);
        // a finger down on the middle of the first row's drag handle, then moved below the second row
        View handle = first.getMBinding().iconView;
        int[] at = new int[2], second = new int[2];
        handle.getLocationInWindow(at);
        list.getChildAt(1).getLocationInWindow(second);
        // For example, a handle at y 100 with height 40 gives y 120, and a second row at 160 with
        // height 80 gives bottom 240.
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f, bottom = second[1] + list.getChildAt(1).getHeight();
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Moves in 2 px steps from y + 2 up to bottom; with the numbers above that is 60 moves,
        // from 122 to 240.
        for (float dy = 2; y + dy <= bottom; dy += 2) touch(MotionEvent.ACTION_MOVE, x, y + dy);
        touch(MotionEvent.ACTION_UP, x, bottom);
        // The rows swap in the adapter before anything is saved.
        assertEquals(List.of("Party", "Movie night"), shownNames());

        tap(screen.findViewById(ViewIds.save));
        waitFor(screen::isFinishing);
        // After save the orders are rewritten from 0 in list order, though Party was stored with
        // 2.
        assertEquals(0, order(PARTY));
        assertEquals(1, order(PERFORM));
        // the app's scene list takes the new order too (its screens sort by it)
        assertEquals(0, (int) sceneOf(PARTY).displayOrder);
        assertEquals(1, (int) sceneOf(PERFORM).displayOrder);
    }

    /** Delete: a row's delete asks first; the confirm deletes the scene from the cloud and the list. */
    @Test
    public void deleteAsksThenDeletesTheScene() throws Exception {
        // Position 1 holds Party, as the starting order in the drag test shows.
        SmartManagerAdapter.SceneHolder second = (SmartManagerAdapter.SceneHolder) list.findViewHolderForAdapterPosition(1);
        // On this screen the row's arrow icon asks for the delete.
        tap(second.getMBinding().arrowIcon);
        waitFor(() -> dialog() != null);
        // The confirm has not been tapped yet, so the scene must still be in the cloud.
        synchronized (cloud) {
            assertTrue(cloud.scenes.containsKey(PARTY));
        }
        tap(((BottomDialogFragment) dialog()).binding.confirmButton);
        // The delete reaches the cloud asynchronously, so the check polls the cloud under its
        // lock.
        waitFor(() -> {
            synchronized (cloud) {
                return !cloud.scenes.containsKey(PARTY);
            }
        });
        waitFor(() -> shownNames().equals(List.of("Movie night")));
        // Unlike save, a delete leaves the manager open.
        assertFalse(screen.isFinishing());
    }

    /**
     * Optional.get throws NoSuchElementException when SceneManager has no scene with that id.
     */
    static SceneBean sceneOf(long id) {
        return SceneManager.INSTANCE.scenesData().getValue().stream().filter(s -> s.id == id).findFirst().get();
    }

    /**
     * Returns the first DialogFragment shown by the manager, or null.
     */
    DialogFragment dialog() {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment) return (DialogFragment) f;
        return null;
    }
}
