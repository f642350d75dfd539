/*
 * Abstract binding for a radio panel layout made of radio groups, radio buttons, an image, a
 * button and text views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

public abstract class RadioPanelBinding extends ViewDataBinding {

    /**
     * Only the binding component, root and local field count reach ViewDataBinding; no view is
     * kept in a field.
     */
    public RadioPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnColor, RadioButton btnMusic3, RadioButton btnMusic4, RadioButton btnMusic5, RadioGroup downgay, LinearLayout group, AppCompatButton group1, TextView groupLayout, TextView include3, RadioButton include2, RadioButton music, RadioButton music1, RadioButton music2, RadioGroup mediumgay) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
