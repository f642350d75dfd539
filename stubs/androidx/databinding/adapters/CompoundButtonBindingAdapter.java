// Stand-in for androidx.databinding.adapters.CompoundButtonBindingAdapter (data binding adapters, not
// served): checks a button only when its state differs, so its listener does not fire for nothing.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
