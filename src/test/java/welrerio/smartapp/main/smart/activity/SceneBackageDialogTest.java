package welrerio.smartapp.main.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static welrerio.smartapp.main.smart.SmartHome.AUTO;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.main.smart.SmartHome.waitFor;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scene.adapter.ColorStyleAdapter;
import cloudstandin.CloudStandIn;
import smart.scene.ui.SceneBackageDialog;
import welrerio.smartapp.main.smart.SmartHome;

/**
 * Create and edit, the scene picture: the edit screen's style row opens
 * SceneBackageDialog; a colour picked there is the automation's colour once saved to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneBackageDialogTest {
    /**
     * Shared by every test in the class; its scenes map is read only while holding the cloud's
     * lock.
     */
    static CloudStandIn cloud;
    /**
     * A fresh edit screen for each test, opened on the AUTO automation by openAutomation.
     */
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
    public void openAutomation() throws Exception {
        edit = SmartHome.openAutomation(cloud);
    }

    /**
     * Returns the first SceneBackageDialog in the screen's fragment manager, or null while none is
     * added; the wait conditions below rely on that null.
     */
    SceneBackageDialog dialog() {
        for (Fragment f : edit.getSupportFragmentManager().getFragments())
            if (f instanceof SceneBackageDialog) return (SceneBackageDialog) f;
        return null;
    }

    /**
     * Depth-first search of the view tree for the first RecyclerView whose adapter is a
     * ColorStyleAdapter; returns null when no branch holds one.
     */
    static RecyclerView colours(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ColorStyleAdapter) return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = colours(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Scene picture: a colour picked in the style dialog is saved as the automation's colour. */
    @Test
    public void aPickedColourIsSaved() throws Exception {
        tap(edit.mBinding.weekRow); // the style row
        // Waits until the dialog is added, its view exists, the colour list is inside it and has
        // more than two items, so position 2 can be read.
        waitFor(() -> dialog() != null && dialog().getView() != null && colours(dialog().requireView()) != null
                && colours(dialog().requireView()).getAdapter().getItemCount() > 2);
        RecyclerView colours = colours(dialog().requireView());
        // The adapter may hold items before the list has laid out row 2, and only a laid-out row
        // has a view holder to tap.
        waitFor(() -> colours.findViewHolderForAdapterPosition(2) != null);
        String picked = ((ColorStyleAdapter) colours.getAdapter()).getColors().get(2).getColor();
        // The colour at position 2 must differ from this value, so the equality checks below show
        // the picked colour and not that value.
        assertNotEquals("#ff00ff00", picked);
        tap(colours.findViewHolderForAdapterPosition(2).itemView);
        // The pick reaches the view model at once, before anything is saved.
        assertEquals(picked, edit.mViewModel.getSceneBean().getValue().displayColor);

        tap(edit.mBinding.timeText); // the save button
        // The screen finishes only after the save, so waiting for it comes before the cloud is
        // read.
        waitFor(edit::isFinishing);
        synchronized (cloud) {
            assertEquals(picked, cloud.scenes.get(AUTO).get("displayColor").getAsString());
        }
    }
}
