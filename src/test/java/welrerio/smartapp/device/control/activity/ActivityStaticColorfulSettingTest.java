package welrerio.smartapp.device.control.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.tap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.colorful.model.ColorStop;
import app.control.function.ui.ModeSelectorDialog;
import welrerio.smartapp.R;

/** The gradual editor of a new gradual static colourful preset, as StaticColorfulFragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStaticColorfulSettingTest {

    /**
     * A stop's place and colour: the last stop's minus moves it down by one; its colour opens the
     * colour sheet, whose Confirm gives the stop the sheet's colour (white, as the sheet opens).
     */
    @Test
    public void aStopStepsDownAndTakesTheConfirmedColour() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStaticColorfulSetting.class)
                .setAction("create").putExtra("isGradient", true);
        ActivityStaticColorfulSetting editor = Robolectric.buildActivity(ActivityStaticColorfulSetting.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) editor.findViewById(R.id.color_point_list)).getChildAt(1);
        ColorStop stop = editor.viewModel.colorStops.getValue().get(1);
        int at = stop.color.getPosition();

        tap(row.findViewById(R.id.reduce_btn));
        assertEquals(at - 1, stop.color.getPosition());

        tap(row.findViewById(R.id.color_image));
        ModeSelectorDialog sheet = (ModeSelectorDialog) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ModeSelectorDialog).findFirst().get();
        tap(sheet.requireView().findViewById(R.id.pop_mode_seletor_rgb_btnConfirm));
        assertEquals(Color.WHITE, editor.viewModel.colorStops.getValue().get(1).color.getColor());
    }
}
