/*
 * Base screen that makes sure coarse location permission is granted and a location provider is
 * switched on, finishing the screen if the user declines either. Request code 10 covers both the
 * permission request and the return from the app's settings page. Code 12 marks the return from
 * the system location settings, after which the provider check runs again. Each retry loops back
 * through onActivityResult or onRequestPermissionsResult until the user grants, enables or
 * cancels.
 */
package app.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import welrerio.smartapp.R;

public class LocationPermissionActivity extends BaseActivity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the location settings page. The check runs again, so the prompt comes back if
        // location is still off.
        if (requestCode == 12) {
            ensureLocationEnabled();
        } else if (requestCode == 10) {
            // Back from the app settings page. If the permission was granted there, the flow moves
            // on to the provider check; otherwise it explains and asks again.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ensureLocationEnabled();
                return;
            }
            final String[] reqPerms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

            View root = View.inflate(this, R.layout.dialog_permission_request, null);
            TextView textView = root.findViewById(R.id.permission_need);
            // The {Appname} placeholder in the request text is replaced with the app's name.
            textView.setText(getString(R.string.permission_request).replace("{Appname}", getString(R.string.app_name)));
            TextView whyNeed = root.findViewById(R.id.why_need);
            final TextView whyNeedMsg = root.findViewById(R.id.why_need_msg);
            whyNeed.setOnClickListener(v -> {
                whyNeed.setVisibility(View.GONE);
                whyNeedMsg.setVisibility(View.VISIBLE);
            });
            // OK requests the permission again under code 10, and the answer arrives in
            // onRequestPermissionsResult.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.permission_apply)
                    .setView(root)
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, which) -> requestPermissions(reqPerms, 10))
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10) {
            // An empty result array, which the system returns when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ensureLocationEnabled();
                return;
            }
            // Choosing yes opens this app's settings page under code 10, so the flow continues in
            // onActivityResult; cancel finishes the screen.
            showYesNoDialog(getString(R.string.permission_apply), getString(R.string.permission_location), getString(R.string.permission_location_opensetting)
                    , getString(R.string.str_cancel),
                    ok -> {
                        if (ok) {
                            Uri uri = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                            startActivityForResult(intent, 10);
                            return;
                        }
                        finish();
                    });
        }
    }

    public final void ensureLocationEnabled() {

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either the network provider or the GPS provider being on is enough.
        boolean hasLocation = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With location already on there is nothing to ask.
        if (hasLocation) {
            return;
        }
        showConfirmDialog("", getString(R.string.open_location),
                ok -> {
                    if (ok) {
                        startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 12);
                    } else {
                        finish();
                    }
                });
    }


}
