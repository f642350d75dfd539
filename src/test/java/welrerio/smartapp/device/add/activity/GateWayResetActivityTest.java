package welrerio.smartapp.device.add.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.find;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.ViewIds;
import welrerio.smartapp.R;

/**
 * Gateway: the reset screen before a gateway is added. It shows how to reset the
 * gateway for the chosen mode; once the user has confirmed the reset, compatible mode goes on to the
 * router (then the gateway's access point), smart mode to the scan for gateways. The activation
 * screen's "Retry" comes back here with a mode.
 */
@RunWith(RobolectricTestRunner.class)
public class GateWayResetActivityTest {

    static String tips(GateWayResetActivity screen) {
        return ((TextView) screen.findViewById(ViewIds.resetTips)).getText().toString();
    }

    /** The gateway picked on the add screen opens the reset screen, which leads on to the router (compatible mode) or to the gateway scan (smart mode). */
    @Test
    public void resetScreenLeadsOnInTheChosenMode() {
        ChooseDeviceActivity add = Robolectric.buildActivity(ChooseDeviceActivity.class).setup().get();
        RecyclerView products = add.findViewById(R.id.choose_device_rv);
        products.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The row of the product (its name is one of its views).
        ((View) find(products, "Bluetooth gateway").getParent()).performClick();
        Intent reset = shadowOf(add).getNextStartedActivity();
        assertEquals(GateWayResetActivity.class.getName(), reset.getComponent().getClassName());

        GateWayResetActivity screen = Robolectric.buildActivity(GateWayResetActivity.class, reset).setup().get();
        assertEquals(screen.getString(R.string.add_gateway_text1), tips(screen));
        assertEquals(screen.getString(R.string.str_compatible_mode), ((TextView) screen.findViewById(ViewIds.modeText)).getText().toString());
        // Next waits for the user to confirm that the gateway was reset.
        assertFalse(screen.findViewById(ViewIds.nextButton).isEnabled());
        ((CheckBox) screen.findViewById(ViewIds.checkBox2)).setChecked(true);
        assertTrue(screen.findViewById(ViewIds.nextButton).isEnabled());

        screen.findViewById(ViewIds.nextButton).performClick();
        Intent router = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectRouterActivity.class.getName(), router.getComponent().getClassName());
        assertEquals("ACTION_BIND_GATEWAY_DEVICE", router.getAction());
        assertEquals(0, router.getIntExtra("mode", -1));

        screen.findViewById(ViewIds.modeText).performClick();
        assertEquals(screen.getString(R.string.ap_add_gateway_text1), tips(screen));
        assertEquals(screen.getString(R.string.str_smart_mode), ((TextView) screen.findViewById(ViewIds.modeText)).getText().toString());
        screen.findViewById(ViewIds.nextButton).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanProductActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("BT_MESH_GATEWAY", scan.getStringExtra("ARG_ENTITYTYPE_KEY"));
    }

    /** Rule: only a "Retry" intent sets the mode (smart here); any other intent leaves it. */
    @Test
    public void retryFromTheActivationScreenSetsTheMode() {
        ActivityController<GateWayResetActivity> controller = Robolectric.buildActivity(GateWayResetActivity.class).setup();
        GateWayResetActivity screen = controller.get();
        controller.newIntent(new Intent(screen, GateWayResetActivity.class).putExtra("mode", 1));
        assertEquals(screen.getString(R.string.add_gateway_text1), tips(screen));

        controller.newIntent(new Intent(screen, GateWayResetActivity.class).setAction("Retry").putExtra("mode", 1));
        assertEquals(screen.getString(R.string.ap_add_gateway_text1), tips(screen));
        ((CheckBox) screen.findViewById(ViewIds.checkBox2)).setChecked(true);
        screen.findViewById(ViewIds.nextButton).performClick();
        assertEquals(ScanProductActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
