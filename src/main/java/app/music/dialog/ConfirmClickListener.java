/*
 * Confirms the picker: it closes the dialog, then passes the tracks currently marked selected to
 * the caller's callback, if one was given.
 */
package app.music.dialog;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final MusicFilePickerDialog dialog;

    public ConfirmClickListener(MusicFilePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onSelectionChanged(dialog.adapter.getSelectedItems());
        }
    }
}
