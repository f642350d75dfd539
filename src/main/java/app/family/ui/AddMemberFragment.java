/*
 * Screen for inviting a new member into a home by email, name and role. The home id arrives in the
 * arguments, the role is picked in a RoleSelectSheet that writes its title into roleText, and the
 * menu action validates the inputs and sends the add-member request through FamilyServiceImpl.
 * AuthCallback reports back through AuthViewModel, whose loginSuccess signal refreshes the shared
 * family view model, closes the screen and shows a toast.
 */
package app.family.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.data.AppUtils;
import app.data.ServiceLocator;
import app.family.authcallback.AuthCallback;
import app.family.authcallback.AuthViewModel;
import app.family.member.RoleOption;
import app.family.rolepicker.RoleSelectSheet;
import app.home.FamilyServiceImpl;
import app.home.service.FamilyService;
import app.server.callback.ApiCallback;
import app.server.common.AppHelper;

import io.reactivex.internal.functions.Functions;

import java.util.Arrays;

import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.data.MemberRole;
import welrerio.smartapp.family_manager.viewmodelkt.FamilyMainVeiwModel;
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel;
import welrerio.smarthomekit.user.sdk.bean.ValidateCodeType;

public class AddMemberFragment extends BaseFragment {
    public EditText emailInput;
    public AuthViewModel inviteViewModel;
    public EditText nameInput;
    public View roleRow;
    public TextView roleText;
    public BaseActivity host;
    public FamilyMainVeiwModel familyViewModel;
    public Toolbar toolbar;

    /**
     * The home id is stored under ADDMEMBERFRAGMENT_KEY and read back in onOptionsItemSelected.
     */
    public static AddMemberFragment newInstance(long homeId) {
        AddMemberFragment fragment = new AddMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ADDMEMBERFRAGMENT_KEY", homeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        inviteViewModel = getViewModel(AuthViewModel.class);
        // Uses the activity's ViewModelStore, so this fragment gets the same FamilyMainVeiwModel
        // instance as the other family screens built the same way.
        familyViewModel = getViewModelWithStoreFactory(FamilyMainVeiwModel.class, requireActivity().getViewModelStore(), ServiceLocator.getFamilyViewModelFactory());
        return layoutInflater.inflate(R.layout.fragment_add_member, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        toolbar = view.findViewById(R.id.toolbar);
        roleText = view.findViewById(R.id.roal);
        roleRow = view.findViewById(R.id.roal_parent);
        emailInput = view.findViewById(R.id.user_email);
        nameInput = view.findViewById(R.id.memberName);
        host = (BaseActivity) requireActivity();
        host.setSupportActionBar(toolbar);
        host.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view2 -> host.onBackPressed());
        setHasOptionsMenu(true);
        // Preselects the second entry of can_select_role; this text must also appear in the roles
        // array, because submission finds the role by looking the text up there.
        roleText.setText(getResources().getStringArray(R.array.can_select_role)[1]);
        roleRow.setOnClickListener(this::showRolePicker);
        // Runs after a successful invite: refresh the family view model first, then leave the
        // screen, then show the toast.
        inviteViewModel.loginSuccess.observe(getViewLifecycleOwner(), success -> {
            familyViewModel.notifyRefresh();
            requireActivity().onBackPressed();
            AppUtils.showToastResource(R.string.str_invitation_success);
        });
    }

    /**
     * Every menu item is handled the same way, since the item is never checked, and the method
     * always returns false.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        long homeId = requireArguments().getLong("ADDMEMBERFRAGMENT_KEY");
        AuthViewModel viewModel = inviteViewModel;
        String name = nameInput.getText().toString();
        String role = roleText.getText().toString();
        String email = emailInput.getText().toString();
        // A missing role is reported before the email is checked, so an empty role with a bad
        // email shows only the role message.
        if (TextUtils.isEmpty(role)) {
            AppUtils.showToastResource(R.string.add_member_not_select_role);
        } else if (AppHelper.isValidEmail(email)) {
            // Turns the displayed role title back into a MemberRole by its position in roles, e.g.
            // the title at index 2 maps to MemberRole.values()[2].
            int roleIndex = Arrays.asList(viewModel.getAppContext().getResources().getStringArray(R.array.roles)).indexOf(role);
            // This branch is reached only after isValidEmail passed, so the EMAIL type is the one
            // taken here.
            String accountType = AppHelper.isValidEmail(email) ? ValidateCodeType.EMAIL.getType() : ValidateCodeType.PHONE.getType();
            FamilyService service = AppUtils.getFamilyService();
            String roleValue = MemberRole.values()[roleIndex].getValue();
            ApiCallback callback = new AuthCallback(viewModel);
            FamilyServiceImpl serviceImpl = (FamilyServiceImpl) service;
            // Wraps the request in an Observable; the emitted Boolean goes to deliverResult and
            // errors go to CallBackErrorHandel, both ending in AuthCallback.
            serviceImpl.create(emitter -> serviceImpl.requestAddMember(homeId, roleValue, email, name, accountType, (io.reactivex.ObservableEmitter) emitter))
                    .subscribe(result -> serviceImpl.deliverResult(callback, (Boolean) result), new CallBackErrorHandel(callback), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        } else {
            AppUtils.showToastResource(R.string.str_email_format_error);
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.custom_skin_save, menu);
    }

    /**
     * An empty role text is passed as null, so the sheet opens with no current role.
     */
    public void showRolePicker(View view) {
        String current = TextUtils.isEmpty(roleText.getText()) ? null : roleText.getText().toString();
        RoleSelectSheet sheet = RoleSelectSheet.newInstance(current);
        RoleSelectSheet.RoleSelectListener listener = role -> onRoleSelected(sheet, role);
        // The listener is set on the sheet's adapter before show, so a pick in the sheet calls
        // onRoleSelected.
        sheet.adapter.selectListener = listener;
        sheet.show(getChildFragmentManager(), null);
    }

    public void onRoleSelected(RoleSelectSheet sheet, RoleOption option) {
        roleText.setText(option.title);
        sheet.dismiss();
    }
}
