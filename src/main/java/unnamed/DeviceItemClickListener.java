/*
 * Forwards a click on a device row to the holder's view model, passing the LightItem bound at
 * construction: id 0 goes to handleItemClick and id 1 to handleItemAction.
 */
package unnamed;

import android.view.View;

import app.home.adapter.DeviceListAdapter2;
import app.home.model.LightItem;

public final class DeviceItemClickListener implements View.OnClickListener {
    public final int id;
    public final Object owner;
    /**
     * Must be a LightItem and the owner a DeviceListAdapter2.DeviceViewHolder, since both are cast
     * on each click.
     */
    public final Object item;

    public DeviceItemClickListener(int id, Object owner, Object item) {
        this.id = id;
        this.owner = owner;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.id == 0) {
            ((DeviceListAdapter2.DeviceViewHolder) this.owner).getViewModel().handleItemClick((LightItem) this.item);
        } else if (this.id == 1) {
            ((DeviceListAdapter2.DeviceViewHolder) this.owner).getViewModel().handleItemAction((LightItem) this.item);
        } else {
            // Other ids throw a NullPointerException.
            throw null;
        }
    }
}
