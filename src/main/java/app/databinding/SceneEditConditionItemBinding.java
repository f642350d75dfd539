/*
 * Declares the title and value text views of a scene condition row and a SceneConditionWrap slot
 * that a generated subclass binds to them. inflate builds the row from
 * R.layout.item_scnece_edit_condition via ViewDataBinding.inflateInternal and the default
 * component. The subclass implements setConditionWrap.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smartapp.main.smart.data.SceneConditionWrap;

public abstract class SceneEditConditionItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvConditionTitle;
    @NonNull
    public final TextView tvConditionValue;

    /**
     * The row's condition, written through setConditionWrap and read when the subclass binds.
     */
    @Bindable
    public SceneConditionWrap mConditionWrap;

    public SceneEditConditionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvConditionTitle, TextView tvConditionValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvConditionTitle = tvConditionTitle;
        this.tvConditionValue = tvConditionValue;
    }

    @NonNull
    public static SceneEditConditionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (SceneEditConditionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_scnece_edit_condition, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public abstract void setConditionWrap(@Nullable SceneConditionWrap conditionWrap);
}
