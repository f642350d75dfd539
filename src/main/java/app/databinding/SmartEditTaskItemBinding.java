/*
 * Holds the views of one scene-task row in the smart edit list, namely a divider, an icon, and
 * name, time and status texts, together with the SceneTaskWrap bound to them. inflate creates the
 * item_smart_edit_task layout with the default binding component, and setTask, which a subclass
 * implements, hands over the task to display.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smartapp.main.smart.data.SceneTaskWrap;

public abstract class SmartEditTaskItemBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView timeText;

    @Bindable
    public SceneTaskWrap mTask;

    public SmartEditTaskItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View dividerView, ImageView imageView, TextView nameTextView, TextView timeTextView, ImageView iconImageView, TextView statusTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = dividerView;
        this.nameText = nameTextView;
        this.timeText = timeTextView;
        this.iconView = iconImageView;
        this.statusText = statusTextView;
    }

    @NonNull
    public static SmartEditTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (SmartEditTaskItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_smart_edit_task, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setTask(@Nullable SceneTaskWrap sceneTaskWrap);
}
