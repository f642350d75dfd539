/*
 * Lets the user type or pick a Wi-Fi network name and password, then passes them to the next
 * device-binding screen. The intent action sets the entity type given to SelectRouterViewModel,
 * and it also decides which activity opens next. Remembered routers flow from viewModel.routers
 * into a RecyclerView. Tapping one sets selectedRouter, which fills both inputs, and a long press
 * removes it. The confirm button hands the fields to saveAndInitData. The view model answers with
 * successEvent, which opens the next screen, or with passwordErrorEvent, which asks before going
 * on with a blank network.
 */
package welrerio.smartapp.device.add.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.base.LocationPermissionActivity;
import app.data.AppUtils;
import app.data.ServiceLocator;
import app.ui.image.OneShot;
import app.ui.image.OneShotObserver;
import app.device.adapter.RouterListAdapter;
import app.activation.model.RememberRouter;

import kotlin.Unit;

import java.util.List;


import welrerio.smartapp.R;
import welrerio.smartapp.device.add.viewmodels.SelectRouterViewModel;
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

public class SelectRouterActivity extends LocationPermissionActivity {

    public EditText ssidInput;
    public EditText passwordInput;
    public ImageButton showSavedListButton;

    public View routerListParent;
    public RecyclerView routerListView;
    public Button confirmButton;
    public CheckBox showPasswordCheckBox;
    public SelectRouterViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_router);

        // Only the two binding actions are accepted; any other action shows a failure toast and
        // finishes the activity.
        EntityTypeEnum entityType = null;
        if ("ACTION_BIND_WIFI_DEVICE".equals(getIntent().getAction())) {
            entityType = EntityTypeEnum.TCP_WIFI;
        } else if ("ACTION_BIND_GATEWAY_DEVICE".equals(getIntent().getAction())) {
            entityType = EntityTypeEnum.PVT_MESH_GATEWAY;
        } else {
            AppUtils.showToastResource(R.string.toast_system_failde);
            finish();
        }

        // The entity type chosen above goes into the view model factory, so the same screen serves
        // Wi-Fi devices and gateways.
        viewModel = getViewModelWithFactory(SelectRouterViewModel.class, new SelectRouterViewModel.Factory(ServiceLocator.getDeviceDataLayer(), entityType), true);

        findViewById(R.id.ssid_input);
        passwordInput = findViewById(R.id.et_wifi_password);
        showSavedListButton = findViewById(R.id.show_save_wifi_list_btn);
        routerListParent = findViewById(R.id.router_list_parent);
        routerListView = findViewById(R.id.router_list);
        confirmButton = findViewById(R.id.btn_confirm);
        ssidInput = findViewById(R.id.ssidInput);
        showPasswordCheckBox = findViewById(R.id.cb_password_show);
        // A tap selects a router and closes the list; a long press removes it from the remembered
        // routers.
        final RouterListAdapter routerListAdapter = new RouterListAdapter(this::onRouterSelected);
        routerListAdapter.setOnRouterLongClick(this::onRouterLongClick);
        routerListView.setAdapter(routerListAdapter);
        // Each new routers value replaces the adapter's whole list, and that includes the list
        // left after a removal.
        viewModel.routers.observe(this, routerListAdapter::submitList);

        showSavedListButton.setOnClickListener(this::onToggleRouterList);
        Toolbar mTb = findViewById(R.id.toolbar);
        mTb.setNavigationOnClickListener(view -> {
            SelectRouterActivity.this.onBackPressed();
        });
        confirmButton.setOnClickListener(this::saveRouterInfo);

        // The inputs are read when the event fires, not when confirm was pressed. Both branches
        // forward the incoming "device" parcelable extra under the next screen's own key.
        viewModel.successEvent.observe(this, new OneShotObserver<>(value -> {
            if ("ACTION_BIND_WIFI_DEVICE".equals(getIntent().getAction())) {
                Intent intent = new Intent(SelectRouterActivity.this, BindWifiDeviceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ARG_SEARCH_DEVICE", SelectRouterActivity.this.getIntent().getParcelableExtra("device"));
                bundle.putString("ARG_SSID", ssidInput.getText().toString());
                bundle.putString("ARG_PASSWORD", passwordInput.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("ACTION_BIND_GATEWAY_DEVICE".equals(getIntent().getAction())) {
                Intent intent = new Intent(SelectRouterActivity.this, GatewayActivationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("GATEWAY_ACTIVATION_ACTIVITY_ARG_SSID", ssidInput.getText().toString());
                bundle.putString("GATEWAY_ACTIVATION_ACTIVITY_ARG_PASSWORD", passwordInput.getText().toString());
                // The gateway screen also gets the incoming "mode" extra, which becomes 0 when the
                // starting intent does not carry it.
                bundle.putInt("GATEWAY_ACTIVATION_ACTIVITY_ARG_MODE", SelectRouterActivity.this.getIntent().getIntExtra("mode", 0));
                bundle.putParcelable("GATEWAY_ACTIVATION_ACTIVITY_ARG_AP_CONFIG_SCAN_DEVICE", SelectRouterActivity.this.getIntent().getParcelableExtra("device"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }));

        // Selecting a router writes its saved name and password into both input fields.
        viewModel.selectedRouter.observe(this, this::fillRouterInfo);
        // Accepting this dialog calls onBlankNetworkConfirmed with true; cancelling passes false.
        viewModel.passwordErrorEvent.observe(this, new OneShotObserver<>(value ->
                showYesNoDialog(getString(R.string.str_tips),
                        getString(R.string.zg_add_network_blank),
                        getString(R.string.config_wifi_continue),
                        getString(R.string.str_cancel),
                        this::onBlankNetworkConfirmed)
        ));

        showPasswordCheckBox.setOnCheckedChangeListener((buttonView, flag) -> {
            passwordInput.setInputType(flag ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type can move the cursor, so it is put back after the last
            // character.
            passwordInput.setSelection(passwordInput.getText().length());
        });
    }

    /**
     * Accepting emits successEvent directly, so the next screen opens with the password field as
     * it stands, even if blank; declining does nothing.
     */
    public void onBlankNetworkConfirmed(boolean accept) {
        if (accept) viewModel.successEvent.setValue(new OneShot<>(Unit.INSTANCE));
    }

    /**
     * Returns Unit because it is passed to RouterListAdapter as a Kotlin function callback, as is
     * onRouterLongClick.
     */
    public Unit onRouterSelected(RememberRouter router) {
        viewModel.selectedRouter.setValue(router);
        AppUtils.setVisible(routerListParent, false);
        return Unit.INSTANCE;
    }

    public Unit onRouterLongClick(RememberRouter rememberRouter) {
        List<RememberRouter> rememberRouters = viewModel.routers.getValue();
        // A size of 1 means the router being removed is the last one, so the list is hidden before
        // it becomes empty.
        if (rememberRouters.size() == 1) {
            AppUtils.setVisible(routerListParent, false);
        }
        viewModel.removeRouter(rememberRouter);
        return Unit.INSTANCE;
    }

    public void onToggleRouterList(final View view) {
        // With no remembered routers, the button opens the system Wi-Fi settings instead of
        // showing an empty list. Otherwise it flips the list's visibility.
        if (viewModel.routers.getValue() == null || viewModel.routers.getValue().isEmpty()) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else {
            if (routerListParent.getVisibility() == View.VISIBLE) {
                AppUtils.setVisible(routerListParent, false);
            } else {
                AppUtils.setVisible(routerListParent, true);
            }
        }
    }

    public void saveRouterInfo(final View view) {
        // The view model decides the outcome and answers through successEvent or
        // passwordErrorEvent, both observed in onCreate.
        viewModel.saveAndInitData(ssidInput.getText().toString(), passwordInput.getText().toString());
    }

    public void fillRouterInfo(RememberRouter router) {
        ssidInput.setText(router.getSsid());
        passwordInput.setText(router.getPassword());
    }
}
