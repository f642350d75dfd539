/*
 * Builds the account tab screen. onCreateView inflates the layout, wires each row to an activity
 * or a Flutter route, creates the AccountViewModel, and observes its display name, avatar URL,
 * navigation events and new-message flag for the life of the view. The account and logout handlers
 * read the view model's data layer to branch on whether the user is anonymous. A gotoLogin
 * navigation event finishes the other activities and restarts at the login-or-register screen.
 */
package app.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.AccountViewModel;
import app.base.BaseFragment;
import app.data.ActivityStack;
import app.data.AppPrefs;
import app.data.AppUtils;
import app.data.ServiceLocator;
import app.ui.image.CircleTransform;
import app.databinding.DeviceDetailBinding;
import app.flutter.FlutterNavigator;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.request.RequestOptions;

import welrerio.smartapp.R;
import welrerio.smartapp.account.GoToLoginOrRegisterActivity;
import welrerio.smartapp.account.data.UserDataLayer;
import welrerio.smartapp.account.info.AccountManagerViewModelLogout1;
import welrerio.smartapp.family_manager.activity.FamilyMainActivity;
import welrerio.smartapp.flutter.plugin.WelrerioAppPlugin;
import welrerio.smartapp.setting.activity.SkinSettingActivity;

/**
 * 我的
 */
public class MeFragment extends BaseFragment {

    /**
     * Set in onCreateView before any click listener can fire; the click handlers read its dataLayer and
     * assume it is non-null.
     */
    public AccountViewModel viewModel;

    /**
     * Loads pic into the image view as a circle with a white 2 dp border. The headicon drawable
     * shows while the image loads and if loading fails.
     */
    public static void loadAvatar(DeviceDetailBinding binding, String pic) {
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.headicon);
        options.placeholder(R.drawable.headicon);
        options.transform(new CircleTransform(AppUtils.dpToPx(2), Color.WHITE));
        binding.image.loadModelWithOptions(pic, options);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        DeviceDetailBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_me, viewGroup, false);
        View view = binding.getRoot();
        // Setting the lifecycle owner lets LiveData bound in the layout update the views.
        binding.setLifecycleOwner(this);
        binding.setDetail(skinCache);
        binding.iconLayout.setOnClickListener(v -> startActivity(new Intent(requireActivity(), FamilyMainActivity.class)));
        binding.historyLayout.setOnClickListener(this::onAccountClick);
        binding.noteLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), SkinSettingActivity.class)));
        // The user info and device JSON for these routes are built when the row is clicked, not
        // when the listener is set.
        binding.footerLayout.setOnClickListener(v -> FlutterNavigator.getInstance().startFlutterRoute(getContext(), "third_service", WelrerioAppPlugin.buildUserInfo()));
        binding.statusLayout.setOnClickListener(v -> FlutterNavigator.getInstance().startFlutterRoute(getContext(), "faq_home", WelrerioAppPlugin.buildDeviceJson()));
        binding.headerLayout.setOnClickListener(this::onMessageCenterClick);
        binding.infoLayout.setOnClickListener(this::onFeedbackClick);
        binding.nameLayout.setOnClickListener(this::onAboutClick);

        // A factory is needed because the view model takes the user data layer from
        // ServiceLocator.
        viewModel = getViewModelWithFactory(AccountViewModel.class, new AccountViewModel.AccountViewModelFactory(ServiceLocator.getUserDataLayer()));
        // Observers are bound to the view lifecycle owner, so updates stop when the view is
        // destroyed and don't leak the binding.
        viewModel.getDisplayName().observe(getViewLifecycleOwner(), binding.summaryText::setText);
        viewModel.getHeadPicUrl().observe(getViewLifecycleOwner(), pic -> MeFragment.loadAvatar(binding, pic));
        binding.actionLayout.setOnClickListener(this::onLogoutClick);
        // serverName2 carries navigation commands here, and onNavigate acts only on gotoLogin.
        viewModel.serverName2.observe(getViewLifecycleOwner(), this::onNavigate);
        // When the flag is false, the new-message dot is set to GONE, so it takes no space in the
        // layout.
        viewModel.getShowNewMessage2().observe(getViewLifecycleOwner(), show -> binding.icon.setVisibility(show ? View.VISIBLE : View.GONE));
        return view;
    }

    public void onAccountClick(View view) {
        UserDataLayer dataLayer = viewModel.dataLayer;
        // Anonymous users go to the complete_info route and others go to account; both routes
        // receive the same user info.
        if (dataLayer.userCache.isAnonymous()) {
            FlutterNavigator.getInstance().startFlutterRoute(getContext(), "complete_info", WelrerioAppPlugin.buildUserInfo());
        } else {
            FlutterNavigator.getInstance().startFlutterRoute(getContext(), "account", WelrerioAppPlugin.buildUserInfo());
        }
    }

    public void onMessageCenterClick(View view) {
        FlutterNavigator.getInstance().startFlutterRoute(getContext(), "message_center", null);
        // Clears the stored new-message flag once the message center has been opened.
        AppPrefs.INSTANCE.putBoolean("SHOW_NEW_MESSAGE", false);
    }

    public void onFeedbackClick(View l) {
        FlutterNavigator.getInstance().startFlutterRoute(getContext(), "feedback", null);
    }

    public void onAboutClick(View view) {
        FlutterNavigator.getInstance().startFlutterRoute(getContext(), "about", null);
    }

    public void onNavigate(String bis) {
        if (bis.equals("gotoLogin")) {
            // The login screen is started before this activity finishes, so a screen stays open
            // through the switch.
            ActivityStack.INSTANCE.finishOthers(requireActivity().getClass());
            startActivity(new Intent(getContext(), GoToLoginOrRegisterActivity.class));
            requireActivity().finish();
        }
    }

    public void onLogoutClick(View view) {
        AccountViewModel vm = viewModel;
        UserDataLayer userDataLayer = vm.dataLayer;
        // Picks the confirmation text by account type: the anonymous-exit title for anonymous
        // users, the logout text for everyone else.
        String content = userDataLayer.userCache.isAnonymous() ? AppUtils.getApplicationString(R.string.login_anonymous_exit_title) : AppUtils.getApplicationString(R.string.login_status_Logout);
        // The dialog receives AccountManagerViewModelLogout1 as its action, so the logout itself
        // is left to that class.
        vm.showConfirm(AppUtils.getApplicationString(R.string.str_tips),
                content,
                new AccountManagerViewModelLogout1(vm));
    }

}
