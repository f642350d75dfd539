/*
 * Lists the user's homes from the activity-shared family view model and routes each tap by the
 * home's state. A home with isStatus false opens a yes/no dialog whose answer goes to joinFamily;
 * an owner's inactive home opens AddFamilyFragment; any other opens HomeSettingFragment with the
 * home id. A join result triggers a reload, and the new list reaches the adapter through the
 * homeListData observer. The floating add button is hidden on pause, shown on resume, and opens
 * AddFamilyFragment over this hidden fragment with a back-stack entry.
 */
package welrerio.smartapp.family_manager.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.base.BaseActivity;
import app.base.BaseFragment;
import family.manager.adapter.HomeManagerAdapter;
import app.family.member.MyHome;
import app.family.ui.HomeSettingFragment;
import app.data.ServiceLocator;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.data.MemberRole;
import welrerio.smartapp.family_manager.viewmodelkt.FamilyMainVeiwModel;
import welrerio.smartapp.family_manager.viewmodelkt.HomeManagerViewModel;

public class HomeManagerFragment extends BaseFragment {
    @BindView(ViewIds.toolbar)
    public Toolbar mainToolBar;
    @BindView(ViewIds.rv)
    public RecyclerView mRecyclerView;
    public BaseActivity hostActivity;
    public HomeManagerAdapter homeAdapter;
    public FamilyMainVeiwModel familyViewModel;
    public HomeManagerViewModel homeViewModel;
    public Unbinder unbinder;
    /**
     * Found in onViewCreated rather than bound, so onPause and onResume rely on onViewCreated
     * having already run.
     */
    public FloatingActionButton addHomeButton;

    public void onHomeSelected(MyHome item) {
        // This check comes first, so even an owner's home with isStatus false gets the join
        // dialog.
        if (!item.isStatus) {
            hostActivity.showYesNoDialog(getString(R.string.title_join_home), getResources().getString(R.string.msg_join_family, item.name),
                    getString(R.string.str_accept), getString(R.string.str_decline), accept -> homeViewModel.joinFamily(accept, item));
        } else if (MemberRole.Owner.getValue().equals(item.role) && !item.activated) {
            Fragment addFamilyFragment = new AddFamilyFragment();
            hostActivity.replaceFragment(R.id.fl_content, this, addFamilyFragment);
        } else {
            long id = item.homeId;
            Fragment fragment = new HomeSettingFragment();
            Bundle bundle = new Bundle();
            // The selected home's id reaches the settings screen only through these arguments,
            // under this key.
            bundle.putLong("HOMESETTINGFRAGMENT_KEY", id);
            fragment.setArguments(bundle);
            hostActivity.replaceFragment(R.id.fl_content, this, fragment);
        }
    }

    public void onAddHomeClick(View view) {
        AddFamilyFragment addFamilyFragment = new AddFamilyFragment();
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding rather than replacing keeps this fragment's view; addToBackStack lets back undo
        // the hide and the add together.
        transaction.hide(this);
        transaction.add(R.id.fl_content, addFamilyFragment);
        transaction.show(addFamilyFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_manager, container, false);
        // The unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        homeViewModel = getViewModelWithFactory(HomeManagerViewModel.class, new HomeManagerViewModel.Factory(ServiceLocator.getHomeRepository()));
        // Uses the same store and factory as AddFamilyFragment, so a reload there updates this
        // list.
        familyViewModel = getViewModelWithStoreFactory(FamilyMainVeiwModel.class, requireActivity().getViewModelStore(), ServiceLocator.getFamilyViewModelFactory());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound toolbar and recycler view before the view is torn down.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (addHomeButton.isShown()) {
            addHomeButton.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!addHomeButton.isShown()) {
            addHomeButton.show();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        homeAdapter = new HomeManagerAdapter((MyHome home) -> onHomeSelected(home));
        mRecyclerView.setAdapter(homeAdapter);
        // Each new home list is submitted to the adapter while the view's lifecycle is active.
        familyViewModel.homeListData.observe(getViewLifecycleOwner(), homeAdapter::submitList);
        // Set before any tap can reach onHomeSelected, which depends on it.
        hostActivity = (BaseActivity) requireActivity();

        hostActivity.setSupportActionBar(mainToolBar);
        hostActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mainToolBar.setNavigationOnClickListener(v -> hostActivity.onBackPressed());
        addHomeButton = view.findViewById(R.id.add_home_btn);
        addHomeButton.setOnClickListener(this::onAddHomeClick);
        // After a join attempt, homes are reloaded so the list shows the new status.
        homeViewModel.joinResult.observe(getViewLifecycleOwner(), result -> familyViewModel.loadHomes(false));
        familyViewModel.loadHomes(false);
    }
}
