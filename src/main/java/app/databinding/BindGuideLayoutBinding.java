/*
 * Holds the views of the device binding guide screen and a slot for its BindDeviceGuideViewModel,
 * which a concrete subclass resolves and keeps in sync. The subclass finds the views and passes
 * them to the constructor with its count of observed fields. It also implements setGuideViewModel
 * to store the model and schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.device.bind.BindDeviceGuideViewModel;

public abstract class BindGuideLayoutBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox cbSure;
    @NonNull
    public final ImageView ivResource;
    @NonNull
    public final MaterialButton nextButton;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView titleText;

    /**
     * Written by the subclass in setGuideViewModel and read on each binding pass.
     */
    @Bindable
    public BindDeviceGuideViewModel mGuideViewModel;

    public BindGuideLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox cbSure, ImageView ivResource, MaterialButton nextButton, RelativeLayout rootLayout, RelativeLayout successLayout, Toolbar toolbar, TextView contentText, TextView titleText) {
        // _localFieldCount tells ViewDataBinding how many observable sources the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.cbSure = cbSure;
        this.ivResource = ivResource;
        this.nextButton = nextButton;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    public abstract void setGuideViewModel(@Nullable BindDeviceGuideViewModel guideViewModel);
}
