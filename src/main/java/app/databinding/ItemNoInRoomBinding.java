/*
 * Abstract binding for a member list item with an icon, a check mark, a name and a detail line. It
 * keeps a bindable MemberEntry that setItem in the concrete subclass turns into view state. The
 * llNameGroup layout reaches the constructor but is not stored. inflate builds the binding from
 * item_no_in_romm with the default binding component.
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

import app.family.member.MemberEntry;
import welrerio.smartapp.R;

public abstract class ItemNoInRoomBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView checkView;

    @NonNull
    public final TextView roomNameView;

    @NonNull
    public final TextView detailView;

    /**
     * Written by setItem together with dirty bit 1; assigning it directly sets no bit, so the
     * views keep their old values.
     */
    @Bindable
    public MemberEntry item;

    public ItemNoInRoomBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView,
            ImageView checkView, LinearLayout llNameGroup, TextView roomNameView, TextView detailView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.checkView = checkView;
        this.roomNameView = roomNameView;
        this.detailView = detailView;
    }

    public abstract void setItem(@Nullable MemberEntry item);

    @NonNull
    public static ItemNoInRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.item_no_in_romm, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
