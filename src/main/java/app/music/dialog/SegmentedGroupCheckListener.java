/*
 * Animates a segmented radio group's selection. The newly checked button's transition and the
 * previous one's are each reversed over 200 ms, the new id is stored in checkedIndex, and the
 * event is then passed on to the group's own listener.
 */
package app.music.dialog;

import android.graphics.drawable.TransitionDrawable;
import android.widget.RadioGroup;

import welrerio.smartapp.device.control.view.SegmentedGroup;

public class SegmentedGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final SegmentedGroup group;

    public SegmentedGroupCheckListener(SegmentedGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.group.transitions.get(checkedId).reverseTransition(200);
        // A checkedIndex of 0 is taken to mean there is no previous transition to undo.
        if (this.group.checkedIndex != 0) {
            TransitionDrawable uncheckedTransition = this.group.transitions.get(this.group.checkedIndex);
            if (uncheckedTransition != null) {
                uncheckedTransition.reverseTransition(200);
            }
        }
        this.group.checkedIndex = checkedId;

        RadioGroup.OnCheckedChangeListener changeListener = this.group.checkedChangeListener;
        if (changeListener != null) {
            changeListener.onCheckedChanged(group, checkedId);
        }
    }
}
