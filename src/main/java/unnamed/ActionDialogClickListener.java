/*
 * Forwards a view click to the ActionDialog passed in as target, with the behaviour fixed by an
 * integer mode at construction. Modes 0 and 1 both call handleSelection with null, and any other
 * mode makes throw null raise a NullPointerException.
 */
package unnamed;

import app.camera.run.ActionDialog;

public final class ActionDialogClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final Object target;

    public ActionDialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.mode) {
            case 0:
                ((ActionDialog) this.target).handleSelection(null);
                return;
            case 1:
                ((ActionDialog) this.target).handleSelection(null);
                return;
            default:
                throw null;
        }
    }
}
