/*
 * Abstract binding for the _item_member layout that keeps three text views and a bindable
 * FamilyMember. A caller inflates it with inflate and then calls setMemberModel, which a concrete
 * subclass implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;

abstract public class MemberItemBinding extends ViewDataBinding {
    // views
    @androidx.annotation.NonNull
    public final android.widget.TextView nameText;
    @androidx.annotation.NonNull
    public final android.widget.TextView roleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView statusText;
    // variables
    @androidx.databinding.Bindable
    public app.family.member.FamilyMember mMemberModel;

    /**
     * Subclasses pass five views in this order, after the count of observable fields they watch.
     */
    public MemberItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nameText
        , android.widget.ImageView rightIcon
        , android.widget.ImageView userIcon
        , android.widget.TextView roleText
        , android.widget.TextView statusText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.roleText = roleText;
        this.statusText = statusText;
    }
    public abstract void setMemberModel(@androidx.annotation.Nullable app.family.member.FamilyMember MemberModel);

    @androidx.annotation.NonNull
    public static MemberItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates _item_member with the default binding component. attachToRoot is forwarded, so
        // passing true adds the new views to root.
        return (MemberItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout._item_member, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

}
