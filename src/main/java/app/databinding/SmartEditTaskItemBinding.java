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

/**
 * Base class for a smart scene task row; setTask is implemented by a subclass.
 */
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

    /**
     * The first image view argument is not stored; iconView receives the second one.
     */
    public SmartEditTaskItemBinding(Object obj, View view, int i, View view2, ImageView imageView, TextView textView, TextView textView2, ImageView imageView2, TextView textView3) {
        super(obj, view, i);
        this.divider = view2;
        this.nameText = textView;
        this.timeText = textView2;
        this.iconView = imageView2;
        this.statusText = textView3;
    }

    @NonNull
    public static SmartEditTaskItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return (SmartEditTaskItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_smart_edit_task, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setTask(@Nullable SceneTaskWrap sceneTaskWrap);
}
