/*
 * Binds one scene task row to a SceneTaskWrap. The constructor maps a seven-slot view array, with
 * two id-only views in slots 5 and 6 and the root in slot 0, and hands six views to the base
 * class. setTask stores the task, sets bit 0x1 and requests a rebind. executeBindings then puts
 * the description into timeText, the task name into statusText and the icon into iconView, and
 * uses the inverted offline flag as nameText's visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smartapp.main.smart.data.SceneTaskWrap;

public class ItemSceneTaskBinding extends SmartEditTaskItemBinding  {

    @Nullable
    public static final SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.color_view, 5);
        viewIdToIndex.put(R.id.imageView18, 6);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Bit 0x1 marks a new task; bit 0x2 is the full rebind set by invalidateAll.
     */
    public long dirtyFlags;

    public ItemSceneTaskBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdToIndex));
    }

    private ItemSceneTaskBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.dirtyFlags = -1L;
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.timeText.setTag(null);
        this.iconView.setTag(null);
        this.statusText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
        int localFieldId, Object object, int fieldId
    ) {
        return false;
    }

    @Override
    public void setTask(@Nullable SceneTaskWrap task) {
            this.mTask = task;
        synchronized (this) {
                dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String taskDescription = null;
        java.lang.Object taskIcon = null;
        boolean taskShowOffline = false;
        java.lang.String taskTaskName = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        welrerio.smartapp.main.smart.data.SceneTaskWrap task = this.mTask;


        // The negation runs whether or not task is null. A null task leaves showOffline false, so
        // nameText ends up visible; an offline task (true) hides it.
        if ((dirtyFlags & 0x3L) != 0) {

                if (task != null) {
                    // read task.showOffline
                    taskShowOffline = task.isShowOffline();
                    // read task.taskName
                    taskTaskName = task.getTaskName();
                    // read task.taskDescription
                    taskDescription = task.getTaskDescription();
                    // read task.icon
                    taskIcon = task.getIcon();
                }
                // read !task.showOffline
                taskShowOffline = !taskShowOffline;
        }
        // Mask 0x3 means a new task (0x1) or a full rebind (0x2) refreshes all four views
        // together.
        if ((dirtyFlags & 0x3L) != 0) {

            // setVisible receives the negated flag, so true here means the task is not shown as
            // offline.
            app.binding.BindingAdapters.setVisible(this.nameText, taskShowOffline);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, taskDescription);
            // The icon is passed as a plain Object, so BindingAdapters.setIcon gets whatever
            // getIcon returned, or null.
            app.binding.BindingAdapters.setIcon(this.iconView, taskIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, taskTaskName);
        }
    }
}
