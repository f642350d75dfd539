/*
 * Abstract binding for a list item with a home name text view and a check icon. It has no bindable
 * variable, and the constructor stores both views once, with ivCheck becoming checkIcon.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HomeItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView homeName;

    @NonNull
    public final ImageView checkIcon;

    public HomeItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView homeName,
            ImageView ivCheck) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homeName = homeName;
        this.checkIcon = ivCheck;
    }
}
