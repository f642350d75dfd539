/*
 * Abstract binding for a role option row, holding an avatar image, a title text and a bindable
 * RoleOption, with setRole left to the concrete class. inflate builds the row from
 * R.layout.edit_role_item using the default binding component.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.family.member.RoleOption;
import welrerio.smartapp.R;

public abstract class EditRoleItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatar;

    @Bindable
    public RoleOption mRole;
    @NonNull
    public final TextView title;



    public EditRoleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatar
        , LinearLayout layout
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.title = title;
    }

    public abstract void setRole(@Nullable RoleOption role);

    @NonNull
    public static EditRoleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The cast relies on the library returning the binding class tied to edit_role_item. root
        // and attachToRoot follow the usual LayoutInflater rules.
        return (EditRoleItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.edit_role_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

}
