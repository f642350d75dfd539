/*
 * Closes the picker without reporting anything, so the selection callback is not called on this
 * path.
 */
package app.music.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final MusicFilePickerDialog dialog;

    public CancelClickListener(MusicFilePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
