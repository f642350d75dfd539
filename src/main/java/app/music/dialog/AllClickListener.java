/*
 * Handles the select-all checkbox: it clears the invert option and, once the music list exists,
 * sets every track's selection in the background through MusicFilePickerDialog.applySelection.
 */
package app.music.dialog;

import android.view.View;

public class AllClickListener implements View.OnClickListener {

    public final MusicFilePickerDialog dialog;

    public AllClickListener(MusicFilePickerDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.reverseCheckBox.setChecked(false);
        if (dialog.musicList != null) {
            // The checkbox has already toggled when onClick runs, so this reads its new state:
            // checked gives mode 1 (select all), unchecked gives mode 2 (clear all).
            if (dialog.allCheckBox.isChecked()) {
                MusicFilePickerDialog.applySelection(dialog, 1);
            } else {
                MusicFilePickerDialog.applySelection(dialog, 2);
            }
        }
    }
}
