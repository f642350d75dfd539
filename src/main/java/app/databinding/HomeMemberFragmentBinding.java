/*
 * Gives typed access to the home member screen: its header views, member list, invite row and
 * toolbar, plus a bindable HomeMemberViewModel. The static inflate builds it from the
 * home_member_fragment layout, and callers then supply the model through setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.viewmodelkt.HomeMemberViewModel;

public abstract class HomeMemberFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final LinearLayout memberList;
    @NonNull
    public final LinearLayout inviteLayout;
    @NonNull
    public final ImageView addIcon;
    @NonNull
    public final Toolbar toolbar;
    @Bindable
    public HomeMemberViewModel viewModel;

    /**
     * Stores each looked-up view in a final field; the first three arguments go to ViewDataBinding
     * unchanged.
     */
    public HomeMemberFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarView
        , TextView nameText
        , LinearLayout memberList
        , LinearLayout inviteLayout
        , ImageView addIcon
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.memberList = memberList;
        this.inviteLayout = inviteLayout;
        this.addIcon = addIcon;
        this.toolbar = toolbar;
    }

    /**
     * Accepts null, per its annotation.
     */
    public abstract void setViewModel(@Nullable HomeMemberViewModel viewModel);

    @NonNull
    public static HomeMemberFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (HomeMemberFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.home_member_fragment, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
