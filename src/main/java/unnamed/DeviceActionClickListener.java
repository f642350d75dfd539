/*
 * Routes a click to the view model of the DeviceGridHolder held in owner, passing the GroupItem
 * held in target; kind 0 calls onGroupClicked and kind 1 calls onGroupActionClicked.
 */
package unnamed;

import android.view.View;

import app.home.adapter.DeviceGridHolder;
import app.home.model.GroupItem;

public final class DeviceActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public DeviceActionClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.target = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((DeviceGridHolder) this.owner).getViewModel().onGroupActionClicked((GroupItem) this.target);
                return;
            }
            // A kind outside 0 and 1 reaches throw null, which raises a NullPointerException.
            throw null;
        }
        ((DeviceGridHolder) this.owner).getViewModel().onGroupClicked((GroupItem) this.target);
    }
}
