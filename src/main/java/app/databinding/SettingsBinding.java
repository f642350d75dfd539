/*
 * Abstract binding for a scene editing screen. It keeps the toolbar, title and subtitle; the back,
 * add and more icons; device and scene lists; a save button; name, time, week and switch rows with
 * their texts, icons and enable switch; and a bindable SceneEditViewModel. A concrete subclass
 * supplies setViewModel, while this class only stores the views given to its constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.scene.edit.SceneEditViewModel;

public abstract class SettingsBinding extends ViewDataBinding {


    @Bindable
    public SceneEditViewModel viewModel;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ImageView addIcon;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final RecyclerView deviceList;
    @NonNull
    public final MaterialButton saveButton;
    @NonNull
    public final RelativeLayout nameRow;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final RelativeLayout timeRow;
    @NonNull
    public final RelativeLayout weekRow;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView timeIcon;
    @NonNull
    public final ImageView weekIcon;
    @NonNull
    public final RelativeLayout switchRow;
    @NonNull
    public final Switch enableSwitch;
    @NonNull
    public final RecyclerView sceneList;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Stores the views that have fields here; the binding component, root and local field count go
     * to ViewDataBinding.
     */
    public SettingsBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView backIcon, ImageView addIcon, ImageView moreIcon, View divider1, RecyclerView deviceList, MaterialButton saveButton, RelativeLayout nameRow, ImageView nameIcon, ImageView rightIcon, TextView nameText, RelativeLayout timeRow, RelativeLayout weekRow, TextView timeText, ImageView timeIcon, ImageView weekIcon, RelativeLayout switchRow, Switch enableSwitch, View divider2, RecyclerView sceneList, TextView switchText, TextView repeatText, Toolbar toolbar, TextView titleText, TextView deviceInfoText, TextView subtitleText, TextView sceneInfoText) {
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.addIcon = addIcon;
        this.moreIcon = moreIcon;
        this.deviceList = deviceList;
        this.saveButton = saveButton;
        this.nameRow = nameRow;
        this.nameText = nameText;
        this.timeRow = timeRow;
        this.weekRow = weekRow;
        this.timeText = timeText;
        this.timeIcon = timeIcon;
        this.weekIcon = weekIcon;
        this.switchRow = switchRow;
        this.enableSwitch = enableSwitch;
        this.sceneList = sceneList;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(@Nullable SceneEditViewModel viewModel);
}
