/*
 * Abstract binding for a card of filter radio buttons, tied to a DeviceGroupFilterViewModel. It
 * keeps the card view as a field and leaves setViewModel to the concrete class.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.home.viewmodel.DeviceGroupFilterViewModel;

public abstract class RadioCardBaseBinding extends ViewDataBinding {
    @Bindable
    public DeviceGroupFilterViewModel mViewModel;
    @NonNull
    public final CardView card;



    public RadioCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RadioButton deviceFilterBtn
        , RadioButton groupFilterBtn
        , RadioGroup groupType
        , LinearLayout llButtonsLayout
        , CardView card
        , RadioButton selectAll
        , LinearLayout title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
    }

    public abstract void setViewModel(@Nullable DeviceGroupFilterViewModel viewModel);

}
