/*
 * Shows one family member's details by observing the member LiveData of a HomeMemberViewModel.
 * setViewModel sets dirty bit 0x2, a LiveData value change sets 0x1 through onFieldChange, and
 * invalidateAll sets 0x4. executeBindings re-registers that LiveData in observer slot 0, reads the
 * current member, fills the text views and makes the invite layout clickable unless the member
 * holds the owner role.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.family.member.FamilyMember;
import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;
import welrerio.smartapp.family_manager.viewmodelkt.HomeMemberViewModel;

public class HomeMemberItemBinding extends HomeMemberFragmentBinding {


    /**
     * Every bit set at creation; the constructor's invalidateAll replaces it with 0x4.
     */
    public long mDirtyFlags = -1;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Five views located by id fill slots 5 to 9; slots 0 to 4 come from tagged views.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.rename_member, 6);
        sViewsWithIds.put(R.id.name_icon, 7);
        sViewsWithIds.put(R.id.role_icon, 8);
        sViewsWithIds.put(R.id.removeMember, 9);
    }

    @Override
    public void setViewModel(@Nullable welrerio.smartapp.family_manager.viewmodelkt.HomeMemberViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // OR keeps a pending LiveData or invalidate bit while adding the view-model bit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @NonNull
    public final LinearLayout memberContainer;
    @NonNull
    public final TextView nameText2;
    @NonNull
    public final TextView roleText;
    @NonNull
    public final TextView phoneText;

    public HomeMemberItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the five tagged views and the five id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private HomeMemberItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // An observed-field count of 1 reserves the single observer slot that holds the member
        // LiveData.
        super(bindingComponent, root, 1, (ImageView) bindings[7],
                (TextView) bindings[9], (LinearLayout) bindings[6],
                (LinearLayout) bindings[3], (ImageView) bindings[8],
                (Toolbar) bindings[5]);
        this.memberContainer = (LinearLayout) bindings[0];
        this.memberContainer.setTag(null);
        this.nameText2 = (TextView) bindings[1];
        this.nameText2.setTag(null);
        this.roleText = (TextView) bindings[2];
        this.roleText.setTag(null);
        this.phoneText = (TextView) bindings[4];
        this.phoneText.setTag(null);
        this.inviteLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String viewModelMemberLiveDataRoleName = null;
        HomeMemberViewModel viewModel = this.viewModel;
        boolean viewModelMemberLiveDataIsOwner = false;
        boolean viewModelMemberLiveDataNotOwner = false;
        FamilyMember viewModelMemberLiveData = null;
        java.lang.String viewModelMemberLiveDataContact = null;
        java.lang.String viewModelMemberLiveDataNickname = null;
        LiveData<FamilyMember> viewModelMemberLiveData4 = null;

        // Mask 0x7 covers all three bits, so any change re-reads the member and rewrites every
        // bound view.
        if ((dirtyFlags & 0x7L) != 0) {



            if (viewModel != null) {
                viewModelMemberLiveData4 = viewModel.getMemberLiveData();
            }


            // Registering in slot 0 replaces any LiveData watched there before, so a new view
            // model's LiveData is observed from now on; a null LiveData leaves the slot empty.
            this.updateLiveDataRegistration(0, viewModelMemberLiveData4);


            if (viewModelMemberLiveData4 != null) {
                // The value may be null before anything is posted, which leaves all texts null and
                // the owner flag false.
                viewModelMemberLiveData = viewModelMemberLiveData4.getValue();
            }
            if (viewModelMemberLiveData != null) {
                viewModelMemberLiveDataRoleName = viewModelMemberLiveData.roleName;
                viewModelMemberLiveDataContact = viewModelMemberLiveData.contact;


                // the first entry of the roles array is the owner role
                java.lang.String ownerRoleName = WelrerioApp.instance.getResources().getStringArray(R.array.roles)[0];
                // Calling equals on the array entry makes a null role name compare false instead
                // of throwing; a role name equal to that entry sets the owner flag, which later
                // makes the invite layout unclickable.
                viewModelMemberLiveDataIsOwner = ownerRoleName.equals(viewModelMemberLiveDataRoleName);

                viewModelMemberLiveDataNickname = viewModelMemberLiveData.nickname;
            }


            // No member, or any non-owner role, leaves the invite layout clickable.
            viewModelMemberLiveDataNotOwner = !viewModelMemberLiveDataIsOwner;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText2, viewModelMemberLiveDataNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roleText, viewModelMemberLiveDataContact);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, viewModelMemberLiveDataRoleName);
            this.inviteLayout.setClickable(viewModelMemberLiveDataNotOwner);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the member LiveData registered in executeBindings.
                return onChangeViewModelMemberLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMemberLiveData(androidx.lifecycle.MutableLiveData ViewModelMemberLiveData, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-value change LiveData reports; setting 0x1 and returning
            // true makes the library schedule a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
