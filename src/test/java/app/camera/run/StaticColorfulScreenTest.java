package app.camera.run;

import static app.camera.run.LampOnTheLan.last;
import static app.camera.run.LampOnTheLan.selectTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.clickRow;
import static welrerio.smartapp.SignedInHome.find;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.DeviceControlMainActivity;
import welrerio.smartapp.device.control.activity.ActivityStaticColorfulSetting;
import welrerio.smartapp.device.control.bean.colorful.StaticColorful;

/**
 * The static colourful screen of app/camera/run: the tab that a Wi-Fi symphony
 * controller of type 0xA3 ("Desk lamp", standing in on the LAN) has in place of the scene tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticColorfulScreenTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        LampOnTheLan.start("ACCF23A1B2F1", 0xA3);
    }

    @AfterClass
    public static void stopStandIns() {
        LampOnTheLan.stop();
    }

    @Before
    public void signInWithASymphonyLamp() {
        LampOnTheLan.signIn();
    }

    /**
     * The static colourful screen: a tap on the first preset sends its colours to the light, one
     * per point of the light's strip (59, length, R G B per point, ...).
     */
    @Test
    public void aTappedPresetSendsItsColoursPointByPoint() throws Exception {
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        StaticColorfulFragment colourful = selectTab(screen, R.string.tab_name_static_colorful, StaticColorfulFragment.class);
        waitFor(() -> colourful.recyclerView.getChildCount() > 0);
        tap(colourful.recyclerView.getChildAt(0));
        waitFor(() -> last(0x59) != null);
        byte[] frame = last(0x59);
        assertEquals(frame.length, (frame[1] & 0xFF) << 8 | (frame[2] & 0xFF));
        int points = (frame.length - 9) / 3;
        assertEquals(50, points); // the light's strip: 50 points in 1 segment
        List<Integer> colours = StaticColorful.createDefaultList().get(0).toPointColor(points);
        for (int i = 0; i < points; i++) {
            int c = colours.get(i);
            assertEquals(Color.red(c), frame[3 + 3 * i] & 0xFF);
            assertEquals(Color.green(c), frame[4 + 3 * i] & 0xFF);
            assertEquals(Color.blue(c), frame[5 + 3 * i] & 0xFF);
        }
    }

    /**
     * A preset's More button: a tap on it offers Edit, which opens the preset on
     * ActivityStaticColorfulSetting, and Delete, which takes it off the list.
     */
    @Test
    public void aPresetsMoreButtonEditsAndDeletesIt() throws Exception {
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        StaticColorfulFragment colourful = selectTab(screen, R.string.tab_name_static_colorful, StaticColorfulFragment.class);
        waitFor(() -> colourful.recyclerView.getChildCount() > 0);
        View first = colourful.recyclerView.getChildAt(0);
        tap(first.findViewById(R.id.action_btn));
        clickRow(colourful.getChildFragmentManager().findFragmentByTag("BottomListDialog").requireView(), screen.getString(R.string.str_edit));
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityStaticColorfulSetting.class.getName(), edit.getComponent().getClassName());
        StaticColorful preset = edit.getParcelableExtra("colorful");
        assertEquals(((TextView) first.findViewById(R.id.mode_name)).getText().toString(), preset.getMode().getModeName(screen));

        int rows = colourful.recyclerView.getAdapter().getItemCount();
        tap(first.findViewById(R.id.action_btn));
        clickRow(colourful.getChildFragmentManager().findFragmentByTag("BottomListDialog").requireView(), screen.getString(R.string.str_delete));
        waitFor(() -> colourful.recyclerView.getAdapter().getItemCount() == rows - 1);
    }

    /**
     * The gradual static colourful screen: Create, then Gradual, opens
     * ActivityStaticColorfulSetting, which lists its colour stops with their bars' ends.
     */
    @Test
    public void createGradualOpensTheEditorWithItsColourStops() throws Exception {
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        StaticColorfulFragment colourful = selectTab(screen, R.string.tab_name_static_colorful, StaticColorfulFragment.class);
        waitFor(() -> colourful.recyclerView.getAdapter().getItemCount() > 2);
        colourful.recyclerView.scrollToPosition(colourful.recyclerView.getAdapter().getItemCount() - 2); // the create button
        waitFor(() -> find(colourful.recyclerView, screen.getString(R.string.str_create)) != null);
        clickRow(colourful.recyclerView, screen.getString(R.string.str_create));
        clickRow(colourful.getChildFragmentManager().findFragmentByTag("BottomListDialog").requireView(), screen.getString(R.string.symphony_gradual_gradual));
        ActivityStaticColorfulSetting editor = Robolectric.buildActivity(ActivityStaticColorfulSetting.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView stops = editor.findViewById(R.id.color_point_list);
        waitFor(() -> stops.getChildCount() > 2);
        assertEquals(View.VISIBLE, stops.getChildAt(0).findViewById(R.id.max_num_txt).getVisibility());
    }
}
