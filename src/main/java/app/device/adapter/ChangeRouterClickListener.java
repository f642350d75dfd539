package app.device.adapter;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The fixed "change router" row of the router list: opens the system Wi-Fi settings, where the
 * phone can join another router.
 */
public class ChangeRouterClickListener implements View.OnClickListener {
    public static final ChangeRouterClickListener INSTANCE = new ChangeRouterClickListener();

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
