package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;

import app.music.dialog.SegmentedGroupCheckListener;

/**
 * A RadioGroup drawn as a row of segments. Each RadioButton child gets a TransitionDrawable
 * background (unchecked layer, then checked layer) kept by button id; SegmentedGroupCheckListener
 * fades the newly checked segment in and the previous one out, then hands the change on to the
 * listener set with setOnCheckedChangeListener.
 */
public class SegmentedGroup extends RadioGroup {

    public final HashMap<Integer, TransitionDrawable> transitions = new HashMap<>();
    /** Id of the checked button, 0 while none is checked. */
    public int checkedIndex;
    public RadioGroup.OnCheckedChangeListener checkedChangeListener;
    public int checkedColor = 0xFF33B5E5;
    public int uncheckedColor = Color.TRANSPARENT;

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    /** Gives every button its two-layer background and starts listening for checks. */
    public void updateBackground() {
        transitions.clear();
        checkedIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) continue;
            if (child.getId() == View.NO_ID) child.setId(View.generateViewId());
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(uncheckedColor), new ColorDrawable(checkedColor)});
            transition.setCrossFadeEnabled(true);
            child.setBackground(transition);
            transitions.put(child.getId(), transition);
            if (((RadioButton) child).isChecked()) {
                transition.reverseTransition(0);
                checkedIndex = child.getId();
            }
        }
        super.setOnCheckedChangeListener(new SegmentedGroupCheckListener(this));
    }

    @Override
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }
}
