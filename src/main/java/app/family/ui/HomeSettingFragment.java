/*
 * Settings screen for one home: it shows the member list, lets managers rename the home and open
 * room management, and offers deleting the home. The home id comes from the arguments under
 * HOMESETTINGFRAGMENT_KEY and feeds a HomeSettingVeiwModel built over a process-wide HomeManager2.
 * The activity-scoped FamilyMainVeiwModel links this screen to the others: its refreshResult
 * reloads members here, its home list is passed to selectHome, and results from this screen make
 * it reload homes. Member rows open either the add-member screen or a member detail screen.
 */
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
        // Request code 99 is the one passed to RoomManagerActivity.launchForResult below; only an
        // OK result from that screen reloads the home list.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) familyViewModel.loadHomes(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = HomeSettingBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        familyViewModel = getViewModelWithStoreFactory(FamilyMainVeiwModel.class, requireActivity().getViewModelStore(), ServiceLocator.getFamilyViewModelFactory());

        long mRoomID = requireArguments().getLong("HOMESETTINGFRAGMENT_KEY");
        HomeRepository homeRepository = ServiceLocator.getHomeRepository();
        GroupRequests memberRepository = GroupRequests.INSTANCE;
        UserRepository userRepository = UserRepository.INSTANCE;
        // lazily create the shared manager once
        if (HomeManager2.instance == null) {
            synchronized (HomeManager2.class) {
                if (HomeManager2.instance == null) {
                    HomeManager2.instance = new HomeManager2(homeRepository, memberRepository, userRepository);
                }
            }
        }
        HomeManager2 homeManager = HomeManager2.instance;
        homeViewModel = getViewModelWithFactory(HomeSettingVeiwModel.class,
                new HomeSettingVeiwModel.Factory(
                        mRoomID,
                        homeManager
                ));
        binding.setViewModel(homeViewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The add button lives in the activity layout and is hidden while this screen is shown.
        FloatingActionButton addBtnFab = requireActivity().findViewById(R.id.add_home_btn);
        addBtnFab.hide();

        // Row clicks pass the adapter position to onRoomClick.
        roomAdapter = new MemberAdapter(this::onRoomClick);
        binding.listView.setAdapter(roomAdapter);
        homeViewModel.getMembers().observe(getViewLifecycleOwner(), list -> roomAdapter.submitList(list));
        binding.toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());

        // When the view model reports a result, the Boolean it carries is passed straight to
        // loadHomes.
        homeViewModel.getResultEvent().observe(getViewLifecycleOwner(), new OneShotObserver<>(deleted -> familyViewModel.loadHomes(deleted)));

        binding.addButton.setOnClickListener(this::onDeleteHomeClick);
        // Leaves the screen once dismissing the home succeeds.
        homeViewModel.getDismissSuccess().observe(getViewLifecycleOwner(), ret -> requireActivity().onBackPressed());

        // Each time refreshResult emits, this home's members reload with false.
        familyViewModel.refreshResult.observe(getViewLifecycleOwner(), new OneShotObserver<>(f -> homeViewModel.loadMembers(false)));
        familyViewModel.homeListData.observe(getViewLifecycleOwner(), newList -> homeViewModel.selectHome(newList));

        // Click handlers are installed only when canManage is true; nothing here removes them if
        // it later turns false.
        homeViewModel.getCanManage().observe(getViewLifecycleOwner(), canEdit -> {
            if (canEdit) {
                binding.topLayout.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View clickedView) {
                                // Opens the rename dialog prefilled with the current title; the
                                // entered name goes to renameHome.
                                parentActivity.showInputDialog(
                                        getString(R.string.str_rename),
                                        "",
                                        binding.titleText.getText().toString(),
                                        name -> homeViewModel.renameHome(name)
                                );
                            }
                        }
                );
                binding.bottomLayout.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View clickedView) {
                                long mRoomID = requireArguments().getLong("HOMESETTINGFRAGMENT_KEY");
                                // Request code 99 lets onActivityResult reload homes when the room
                                // screen returns OK.
                                RoomManagerActivity.launchForResult(requireActivity(), mRoomID, 99);
                            }
                        }
                );
            }
        });
        // After the home is dismissed, MainActivity is started with the ACTION_LOAD_HOME_BY_COULD
        // action.
        homeViewModel.getHomeDismissedEvent().observe(getViewLifecycleOwner(), new OneShotObserver<>(unused -> {
            Intent intent = new Intent(requireActivity(), MainActivity.class);
            intent.setAction("ACTION_LOAD_HOME_BY_COULD");
            startActivity(intent);
        }));
        homeViewModel.getDismissText().observe(getViewLifecycleOwner(), text -> binding.addButton.setText(text));
    }

    /**
     * Asks for confirmation in a bottom dialog; only the positive button calls dismissHome.
     */
    public void onDeleteHomeClick(View view) {
        BottomDialogFragment dialog = new BottomDialogFragment();
        dialog.setTitle(R.string.title_delect_home);
        dialog.setMessage(R.string.msg_delect_home);
        DialogInterface.OnClickListener listener = (dialogInterface, which) -> homeViewModel.dismissHome();
        dialog.positiveTextRes = R.string.str_delete;
        dialog.positiveListener = listener;
        dialog.show(getChildFragmentManager(), null);
    }

    public void onRoomClick(Integer position) {
        // When the current user isExperience, the complete_info Flutter route opens instead of any
        // member screen.
        if (UserManager.getInstance().getCurrentUser().isExperience()) {
            FlutterNavigator.getInstance().startFlutterRoute(requireContext(), "complete_info", WelrerioAppPlugin.buildUserInfo());
        } else if (position == roomAdapter.getItemCount() - 1) {
            parentActivity.replaceFragment(R.id.fl_content,
                    this, AddMemberFragment.newInstance(homeViewModel.getHomeId()));
        } else {
            // Passes the selected member and a new ArrayList of the current members, since the
            // detail screen takes both as Parcelable arguments.
            List<FamilyMember> members = homeViewModel.getMembers().getValue();
            parentActivity.replaceFragment(R.id.fl_content,
                    this, MemberDetailFragment.newInstance(roomAdapter.getMemberAt(position),
                            new ArrayList<>(members)));
        }
    }
}
