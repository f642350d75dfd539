/*
 * Binds the alarm repeat screen, whose views carry no data-bound variables, so binding only tracks
 * whether a pass is pending. Six child views are found by id and handed to TimerPickBaseBinding,
 * and the root LinearLayout is kept here. Each rebind pass only clears mDirtyFlags.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import welrerio.smartapp.R;

public class AlarmRepeatBinding extends TimerPickBaseBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.next_button, 2);
        sViewsWithIds.put(R.id.rl_add_alarm_repeat, 3);
        sViewsWithIds.put(R.id.tv_repeat_title, 4);
        sViewsWithIds.put(R.id.tv_add_alarm_repeat_setting, 5);
        // The six ids fill slots 1 through 6; slot 0 is the tagged root layout.
        sViewsWithIds.put(R.id.time_pick, 6);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public AlarmRepeatBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private AlarmRepeatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the superclass's parameter order, not in slot order: slot 2
        // comes first as the next button, slot 6 is the timer picker and slot 1 is the toolbar.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[3]
                , (welrerio.smartapp.base.ui.ZenngeTimerPick) bindings[6]
                , (androidx.appcompat.widget.Toolbar) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only flag, so hasPendingBindings reports true until executeBindings
                // runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is observed and no field change can ever need
        // handling.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view reads a variable, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
