/*
 * Declares the binding for a linear device card on the home page: typed references to an icon, a
 * card, a GlideImageView and a name text. It also has two bindable variables, a DeviceManagerItem
 * and a DeviceManagerViewModel. The concrete subclass created by inflate applies both through
 * their setters, while this class only stores the view references.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.home.viewmodel.DeviceManagerViewModel;
import app.home.model.DeviceManagerItem;
import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.GlideImageView;

abstract public class DeviceLinearItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final CardView card;
    @NonNull
    public final GlideImageView image;
    @NonNull
    public final TextView nameText;
    /**
     * Holds the item last given to setGroupModel; assigning the field directly bypasses the
     * subclass's dirty flags and rebind.
     */
    @Bindable
    public DeviceManagerItem groupModel;
    /**
     * Holds the view model from setDeviceInfoModel, kept apart from the per-row item.
     */
    @Bindable
    public DeviceManagerViewModel deviceInfoModel;

    public DeviceLinearItemBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final ImageView icon, final ConstraintLayout constraintLayout, final CardView card, final GlideImageView image, final LinearLayout linearLayout, final TextView nameText, final TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.card = card;
        this.image = image;
        this.nameText = nameText;
    }

    @NonNull
    public static DeviceLinearItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Uses the default binding component; root, if non-null, supplies layout params for the
        // card, and attachToRoot true also adds the card to root.
        return inflateInternal(inflater, R.layout.homepage_device_management_item_dev_linear, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    abstract public void setGroupModel(@Nullable final DeviceManagerItem deviceManagerItem);

    abstract public void setDeviceInfoModel(@Nullable DeviceManagerViewModel deviceManagerViewModel);
}
