/*
 * Routes a click on a light to the view model of the DeviceGridHolder held in owner, passing the
 * LightItem held in target; kind 0 calls onLightClicked and kind 1 calls onLightActionClicked.
 */
package unnamed;

import android.view.View;

import app.home.adapter.DeviceGridHolder;
import app.home.model.LightItem;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public ItemClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.target = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((DeviceGridHolder) this.owner).getViewModel().onLightActionClicked((LightItem) this.target);
                return;
            }
            // Any other kind raises a NullPointerException through throw null.
            throw null;
        }
        ((DeviceGridHolder) this.owner).getViewModel().onLightClicked((LightItem) this.target);
    }
}
