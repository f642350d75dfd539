package welrerio.smartapp.device.add.activity;

import static welrerio.smartapp.SignedInHome.*;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstandin.CloudStandIn;

/**
 * Issue 29, job the "get ready" guide: a product picked on the add screen (here the Wi-Fi bulb)
 * opens its guide, which the cloud stand-in keeps for the product's category and entity type.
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
        View shown = Robolectric.buildActivity(BindDeviceGuideActivity.class, pick).setup().get().getWindow().getDecorView();
        waitFor(() -> find(shown, "Get the bulb ready") != null && find(shown, "Switch it on.") != null);
        cloud.stop();
    }
}
