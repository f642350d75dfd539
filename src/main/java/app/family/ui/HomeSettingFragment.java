package app.family.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.base.BaseFragment;
import app.ui.bottomdialog.BottomDialogFragment;
import app.data.ServiceLocator;
import app.ui.image.OneShotObserver;
import app.databinding.HomeSettingBinding;
import family.manager.adapter.MemberAdapter;
import app.family.member.FamilyMember;
import app.family.member.HomeManager2;
import app.flutter.FlutterNavigator;
import app.home.load.GroupRequests;
import app.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import welrerio.smartapp.R;
import welrerio.smartapp.core.home.HomeRepository;
import welrerio.smartapp.core.user.UserRepository;
import welrerio.smartapp.family_manager.activity.RoomManagerActivity;
import welrerio.smartapp.family_manager.viewmodelkt.FamilyMainVeiwModel;
import welrerio.smartapp.family_manager.viewmodelkt.HomeSettingVeiwModel;
import welrerio.smartapp.flutter.plugin.WelrerioAppPlugin;
import welrerio.smartapp.main.MainActivity;

public class HomeSettingFragment extends BaseFragment {
    public HomeSettingBinding binding;
    public FamilyMainVeiwModel familyViewModel;
    public MemberAdapter roomAdapter;
    public HomeSettingVeiwModel homeViewModel;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 99 matches the request code given to RoomManagerActivity below; a successful return
        // reloads homes.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) familyViewModel.loadHomes(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = HomeSettingBinding.inflate(inflater, container, false);
        binding.x(C());
        familyViewModel = getViewModelWithStoreFactory(FamilyMainVeiwModel.class, w0().g(), ServiceLocator.getFamilyViewModelFactory());

        long mRoomID = x0().getLong("HOMESETTINGFRAGMENT_KEY");
        HomeRepository homeRepository = ServiceLocator.getHomeRepository();
        GroupRequests memberRepository = GroupRequests.instance;
        UserRepository userRepository = UserRepository.INSTANCE;
        // lazily create the shared manager once
        if (HomeManager2.INSTANCE == null) {
            synchronized (HomeManager2.class) {
                if (HomeManager2.INSTANCE == null) {
                    HomeManager2.INSTANCE = new HomeManager2(homeRepository, memberRepository, userRepository, null);
                }
            }
        }
        HomeManager2 homeManager = HomeManager2.INSTANCE;
        homeViewModel = getViewModelWithFactory(HomeSettingVeiwModel.class,
                new HomeSettingVeiwModel.Factory(
                        mRoomID,
                        homeManager
                ));
        binding.setViewModel(homeViewModel);
        return binding.e;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        FloatingActionButton addBtnFab = w0().findViewById(R.id.add_home_btn);
        // Hides the activity's add-home button while this screen is shown.
        addBtnFab.i(null, true);

        roomAdapter = new MemberAdapter(this::onRoomClick);
        binding.listView.setAdapter(roomAdapter);
        homeViewModel.members.f(C(), list -> roomAdapter.setMembers(list));
        binding.toolbar.setNavigationOnClickListener(v -> w0().onBackPressed());

        // One-shot so a redelivered change does not reload homes twice.
        homeViewModel.homesChanged.f(C(), new OneShotObserver<>(deleted -> familyViewModel.loadHomes(deleted)));

        // addButton is the delete-home button; its label comes from deleteButtonText.
        binding.addButton.setOnClickListener(this::onDeleteHomeClick);
        homeViewModel.closeEvent.f(C(), ret -> w0().onBackPressed());

        // After a family refresh, reload this home's members from cache, not the network.
        familyViewModel.refreshResult.f(C(), new OneShotObserver<>(f -> homeViewModel.reloadMembers(false)));
        familyViewModel.homeListData.f(C(), newList -> homeViewModel.onHomeListChanged(newList));

        // Rename and room management listeners are set only when editing is allowed; they are
        // never removed if canEdit later turns false.
        homeViewModel.canEdit.f(C(), canEdit -> {
            if (canEdit) {
                binding.topLayout.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View view2) {
                                parentActivity.showInputDialog(
                                        B(R.string.str_rename),
                                        "",
                                        binding.titleText.getText().toString(),
                                        name -> homeViewModel.renameHome(name)
                                );
                            }
                        }
                );
                binding.bottomLayout.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View view2) {
                                // Reads the home id again from arguments at click time rather than
                                // holding the earlier local.
                                long mRoomID = x0().getLong("HOMESETTINGFRAGMENT_KEY");
                                RoomManagerActivity.launchForResult(w0(), mRoomID, 99);
                            }
                        }
                );
            }
        });
        // Restarts MainActivity with an action asking it to reload homes from the cloud.
        homeViewModel.reloadEvent.f(C(), new OneShotObserver<>(unused -> {
            Intent intent = new Intent(w0(), MainActivity.class);
            intent.setAction("ACTION_LOAD_HOME_BY_COULD");
            K0(intent);
        }));
        homeViewModel.deleteButtonText.f(C(), text -> binding.addButton.setText(text));
    }

    public void onDeleteHomeClick(View view) {
        BottomDialogFragment dialog = new BottomDialogFragment();
        dialog.setTitle(R.string.title_delect_home);
        dialog.setMessage(R.string.msg_delect_home);
        // Deletion runs only from the dialog's positive button.
        DialogInterface.OnClickListener listener = (dialog1, which) -> homeViewModel.deleteHome();
        dialog.positiveTextRes = R.string.str_delete;
        dialog.positiveListener = listener;
        dialog.Q0(p(), null);
    }

    public void onRoomClick(Integer position) {
        // Experience accounts are sent to complete their profile instead of opening member
        // screens.
        if (UserManager.getInstance().getCurrentUser().isExperience()) {
            FlutterNavigator.getInstance().startFlutterRoute(q(), "complete_info", WelrerioAppPlugin.buildUserInfo());
        } else if (position == roomAdapter.e() - 1) {
            parentActivity.replaceFragment(R.id.fl_content,
                    this, AddMemberFragment.newInstance(homeViewModel.homeId));
        } else {
            // Copies the list because the arguments require an ArrayList.
            List<FamilyMember> members = homeViewModel.members.d();
            parentActivity.replaceFragment(R.id.fl_content,
                    this, MemberDetailFragment.newInstance(roomAdapter.getMember(position),
                            new ArrayList<>(members)));
        }
    }
}
