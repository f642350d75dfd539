package welrerio.smartapp.device.add.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.databinding.BindGuideLayoutBinding;
import cloudstandin.CloudStandIn;
import welrerio.smartapp.R;

/**
 * The "get ready" guide: a product picked on the add screen (here the Wi-Fi bulb)
 * opens its guide, which the cloud stand-in keeps for the product's category and entity type; once
 * the device is ready, Next goes on to the scan.
 */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceGuideActivityTest {

    @Test
    public void theGuideOfTheWifiBulbLoadsFromTheCloud() throws Exception {
        CloudStandIn cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        synchronized (cloud) {
            cloud.guides.put("BULB/TCP_WF", json("{title:'Get the bulb ready',content:'Switch it on.'}"));
        }
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), BindDeviceGuideActivity.class)
                .putExtra("ARG_ENTITYTYPE_KEY", "WIIF_BULB");
        BindDeviceGuideActivity screen = Robolectric.buildActivity(BindDeviceGuideActivity.class, pick).setup().get();
        View shown = screen.getWindow().getDecorView();
        waitFor(() -> find(shown, "Get the bulb ready") != null && find(shown, "Switch it on.") != null);
        // Loaded: the spinner goes; the user ticks "The device is ready", which enables Next, and Next starts the scan.
        assertFalse(findOf(shown, ProgressBar.class).isShown());
        tap(screen.findViewById(R.id.cb_sure));
        tap(screen.findViewById(R.id.next));
        assertEquals(ScanProductActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        cloud.stop();
    }

    /** A product whose guide the cloud lacks (the Bluetooth light string): the failed load moves the guide to step 1, and the screen stays. */
    @Test
    public void aGuideTheCloudLacksMovesToStepOne() throws Exception {
        CloudStandIn cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), BindDeviceGuideActivity.class)
                .putExtra("ARG_ENTITYTYPE_KEY", "BT_MESH_LIGHT_STRING");
        BindDeviceGuideActivity screen = Robolectric.buildActivity(BindDeviceGuideActivity.class, pick).setup().get();
        BindGuideLayoutBinding shown = DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        waitFor(() -> Integer.valueOf(1).equals(shown.mGuideViewModel.getBindStep().getValue()));
        assertFalse(screen.isFinishing());
        cloud.stop();
    }
}
