/*
 * Fills one family member row from a FamilyMember. nameText shows the contact for an admin and a
 * waiting-to-join string otherwise, roleText shows the nickname, and statusText shows the role
 * name. No LiveData is observed, so the row changes only through setMemberModel or invalidateAll,
 * each of which sets a bit in mDirtyFlags and requests a rebind. executeBindings takes and clears
 * the bits under the instance lock and rewrites all three texts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.family.member.FamilyMember;
import app.util.text.TextHelper;
import welrerio.smartapp.R;

public class MemberItemBindingImpl extends MemberItemBinding  {

    /**
     * avatar and imageView7 have no binding tag and go to indexes 4 and 5; both are only handed to
     * the base class.
     */
    @Nullable
    public static final SparseIntArray sViewIdIndexes = new SparseIntArray();
    static {
        sViewIdIndexes.put(R.id.avatar, 4);
        sViewIdIndexes.put(R.id.imageView7, 5);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    public MemberItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewIdIndexes));
    }

    private MemberItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no LiveData is registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.nameText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.roleText.setTag(null);
        this.statusText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; mask 0x3 in executeBindings includes it, so the
                // next pass rewrites every text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public void setMemberModel(@Nullable FamilyMember MemberModel) {
        // Bit 0x1 marks the new model; 5 is the bindable property id announced to observers.
        this.mMemberModel = MemberModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FamilyMember memberModel = mMemberModel;
        java.lang.String memberModelRoleName = null;
        boolean memberModelIsAdmin = false;
        java.lang.String memberModelNickname = null;
        java.lang.String memberModelContact = null;
        java.lang.String memberModelContactNameText = null;

        // Fields are read straight off the model, so a changed field shows only after
        // setMemberModel or invalidateAll; with a null model they all stay null or false.
        if ((dirtyFlags & 0x3L) != 0) {
                if (memberModel != null) {
                    // read memberModel.roleName
                    memberModelRoleName = memberModel.roleName;
                    // read memberModel.nickname
                    memberModelNickname = memberModel.nickname;
                    // read memberModel.isAdmin
                    memberModelIsAdmin = memberModel.isAdmin;
                }
                // The admin flag becomes a branch bit on the local copy, 0x8 for admin and 0x4
                // otherwise, and only 0x8 leads to reading the contact.
                if((dirtyFlags & 0x3L) != 0) {
                    if (memberModelIsAdmin) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        // For an admin the contact is read; for a non-admin it is never touched.
        if ((dirtyFlags & 0x8L) != 0 && memberModel != null) {
            // read memberModel.contact
            memberModelContact = memberModel.contact;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // read memberModel.isAdmin ? memberModel.contact : @string/txt_member_waiting_to_join
            memberModelContactNameText = !memberModelIsAdmin ? this.nameText.getResources().getString(R.string.txt_member_waiting_to_join) : memberModelContact;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The nickname goes to roleText and the role name goes to statusText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, memberModelContactNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roleText, memberModelNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, memberModelRoleName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): memberModel
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): memberModel.isAdmin is false
        flag 3 (0x8L): memberModel.isAdmin is true
    flag mapping end*/
}
