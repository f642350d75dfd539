/*
 * Click handler for a GroupManagerActivity passed as target, with behaviour fixed by mode at
 * construction: mode 0 runs the activity's back handling, mode 1 asks its view model to confirm,
 * and any other mode throws a NullPointerException.
 */
package unnamed;

import welrerio.smartapp.group.activity.GroupManagerActivity;

public final class GroupManagerClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final Object target;

    public GroupManagerClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.mode) {
            case 0:
                ((GroupManagerActivity) this.target).onBackPressed();
                return;
            case 1:
                ((GroupManagerActivity) this.target).getViewModel().onConfirm();
                return;
            default:
                throw null;
        }
    }
}
