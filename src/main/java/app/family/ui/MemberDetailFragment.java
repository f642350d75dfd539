/*
 * Detail screen for one member of a home. The chosen member and the full member list arrive as
 * Parcelable arguments and seed a HomeMemberViewModel; three permission signals from it decide
 * which of the remove, rename and change-role rows are visible and clickable. Changes report back
 * through resultSignal, which triggers notifyRefresh on the activity-scoped FamilyMainVeiwModel.
 */
package app.family.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseFragment;
import app.data.AppUtils;
import app.data.ServiceLocator;
import app.ui.image.OneShotObserver;
import app.databinding.HomeMemberFragmentBinding;
import app.family.member.FamilyMember;
import app.family.member.RoleOption;
import app.family.rolepicker.RoleSelectSheet;
import app.home.load.GroupRequests;

import java.util.ArrayList;

import welrerio.smartapp.R;
import welrerio.smartapp.core.user.UserRepository;
import welrerio.smartapp.family_manager.viewmodelkt.FamilyMainVeiwModel;
import welrerio.smartapp.family_manager.viewmodelkt.HomeMemberViewModel;

public class MemberDetailFragment extends BaseFragment {
    public HomeMemberFragmentBinding binding;
    public HomeMemberViewModel memberViewModel;
    public FamilyMainVeiwModel familyViewModel;

    /**
     * FamilyMember is Parcelable, so both the member and the list fit in the Bundle; on read they
     * are rebuilt through its Parcel constructor.
     */
    public static MemberDetailFragment newInstance(FamilyMember member, ArrayList<FamilyMember> list) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("MEMBER_KEY", member);
        bundle.putParcelableArrayList("MEMBER_LIST", list);
        MemberDetailFragment fragment = new MemberDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        binding = HomeMemberFragmentBinding.inflate(layoutInflater, viewGroup, false);
        binding.setLifecycleOwner(this);
        // Same activity-scoped store as the other family screens, so notifyRefresh here acts on
        // the instance they observe.
        familyViewModel = getViewModelWithStoreFactory(FamilyMainVeiwModel.class, requireActivity().getViewModelStore(), ServiceLocator.getFamilyViewModelFactory());
        FamilyMember member = requireArguments().getParcelable("MEMBER_KEY");
        ArrayList<FamilyMember> members = requireArguments().getParcelableArrayList("MEMBER_LIST");
        GroupRequests groupRequests = GroupRequests.INSTANCE;
        memberViewModel = getViewModelWithFactory(HomeMemberViewModel.class, new HomeMemberViewModel.HomeMemberViewModelFactory(member, members, groupRequests, UserRepository.INSTANCE));
        binding.setViewModel(memberViewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        binding.toolbar.setNavigationOnClickListener(clickedView -> requireActivity().onBackPressed());
        // The screen closes after a member is removed.
        memberViewModel.removeEvent.observe(getViewLifecycleOwner(), new OneShotObserver<>(object -> requireActivity().onBackPressed()));
        memberViewModel.resultSignal.observe(getViewLifecycleOwner(), object -> familyViewModel.notifyRefresh());
        // canEditRole controls the nameText row, whose click asks for confirmation and calls
        // removeMember only on a confirmed answer.
        memberViewModel.canEditRole.observe(getViewLifecycleOwner(), canEdit -> {
            AppUtils.setVisible(binding.nameText, canEdit);
            if (canEdit) {
                binding.nameText.setOnClickListener(clickedView -> parentActivity.showYesNoDialog(getString(R.string.title_remove_member), getString(R.string.str_remove_member_msg), getString(R.string.str_confirm), getString(android.R.string.cancel), confirmed -> {
                    if (confirmed) {
                        memberViewModel.removeMember();
                    }
                }));
            }
        });
        // canRemove controls the memberList row, which opens the rename dialog.
        memberViewModel.canRemove.observe(getViewLifecycleOwner(), canRemove -> {
            AppUtils.setVisible(binding.memberList, canRemove);
            if (canRemove) {
                binding.memberList.setOnClickListener(this::onRenameClick);
            }
        });
        // isOwner controls the inviteLayout row, which opens the role picker.
        memberViewModel.isOwner.observe(getViewLifecycleOwner(), isOwner -> {
            AppUtils.setVisible(binding.inviteLayout, isOwner);
            if (isOwner) {
                binding.inviteLayout.setOnClickListener(this::showRolePicker);
            }
        });
    }

    /**
     * Prefills the dialog with the current nickname from memberLiveData, so that value must be set
     * before the row is clicked.
     */
    public void onRenameClick(View view) {
        parentActivity.showInputDialog(
                getString(R.string.str_change_name),
                "",
                memberViewModel.memberLiveData.getValue().nickname,
                newName -> memberViewModel.renameMember(newName)
        );
    }

    public void showRolePicker(View view) {
        // The sheet opens with the member's current roleName as its current choice.
        RoleSelectSheet sheet = RoleSelectSheet.newInstance(memberViewModel.memberLiveData.getValue().roleName);
        RoleSelectSheet.RoleSelectListener listener = role -> onRoleSelected(sheet, role);
        sheet.adapter.selectListener = listener;
        sheet.show(getChildFragmentManager(), null);
    }

    /**
     * Sends the picked MemberRole to modifyRole, then closes the sheet.
     */
    public void onRoleSelected(RoleSelectSheet sheet, RoleOption role) {
        memberViewModel.modifyRole(role.role);
        sheet.dismiss();
    }
}
