/*
 * Handles the invert checkbox: it forces the box to stay checked, clears select-all, and flips
 * every track's selected flag in the background once the list exists.
 */
package app.music.dialog;

import android.view.View;

public class ReverseClickListener implements View.OnClickListener {
    public final MusicFilePickerDialog dialog;

    public ReverseClickListener(MusicFilePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.reverseCheckBox.setChecked(true);
        if (dialog.musicList != null) {
            dialog.allCheckBox.setChecked(false);
            MusicFilePickerDialog.applySelection(dialog, 0);
        }
    }
}
