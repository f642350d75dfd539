/*
 * Gives a device list screen typed access to its create button, list and toolbar. It declares no
 * bindable variables, so it only carries view references.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class DeviceListBinding2 extends ViewDataBinding {

    @NonNull
    public final MaterialButton createButton;
    @NonNull
    public final RecyclerView deviceList;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The three views arrive already cast from the implementing class's binding array.
     */
    public DeviceListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialButton createButton, RecyclerView deviceList, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.createButton = createButton;
        this.deviceList = deviceList;
        this.toolbar = toolbar;
    }
}
