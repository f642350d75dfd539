/*
 * On a click, closes the SymphonySettingActivity held in owner; kind 1 first applies the settings
 * through its view model, while kind 0 finishes without applying them.
 */
package unnamed;

import android.view.View;

import welrerio.smartapp.device.control.SymphonySettingActivity;

public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public IndexedClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            if (this.kind == 1) {
                // The settings are applied before finish is called, so kind 1 never closes the
                // activity without applying them.
                SymphonySettingActivity.requireViewModel((SymphonySettingActivity) this.owner).applySettings();
                ((SymphonySettingActivity) this.owner).finish();
                return;
            }
            throw null;
        }
        ((SymphonySettingActivity) this.owner).finish();
    }
}
