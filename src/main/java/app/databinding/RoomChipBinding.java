/*
 * Abstract binding for a room chip. It holds the label string and the MaterialButton that shows
 * it. Subclasses implement setLabel, and inflate builds one from item_room_chip.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import welrerio.smartapp.R;

public abstract class RoomChipBinding extends ViewDataBinding{


    /**
     * Label text. ItemRoomChipBinding writes it in setLabel and copies it to chipButton during a
     * pass.
     */
    @Bindable
    public String mLabel;

    @NonNull
    public final MaterialButton chipButton;

    public RoomChipBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton chipButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipButton = chipButton;
    }


    public abstract void setLabel(@Nullable String label);


    @NonNull
    public static RoomChipBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The cast depends on the layout's binding
        // extending this class.
        return (RoomChipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_room_chip, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
