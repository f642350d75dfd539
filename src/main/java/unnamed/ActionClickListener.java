/*
 * Routes a click to the view model of the DeviceViewHolder held in owner, passing the GroupItem
 * held in target, and the kind fixed at construction picks the handler: kind 0 calls
 * onGroupClicked and kind 1 calls onGroupActionClicked.
 */
package unnamed;

import android.view.View;

import app.home.adapter.DeviceViewHolder;
import app.home.model.GroupItem;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public ActionClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.target = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((DeviceViewHolder) this.owner).getViewModel().onGroupActionClicked((GroupItem) this.target);
                return;
            }
            // Any kind other than 0 or 1 reaches throw null, which raises a NullPointerException.
            throw null;
        }
        ((DeviceViewHolder) this.owner).getViewModel().onGroupClicked((GroupItem) this.target);
    }
}
