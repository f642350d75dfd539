/*
 * Shows seven day buttons inflated from view_week_pick and keeps one selected flag per day, with
 * index 0 for Sunday through 6 for Saturday. A tap toggles that day's flag, re-tints all seven
 * backgrounds through setWeekSelect and passes the flag array to the listener. The day views exist
 * only after setContentView, which the constructor runs outside the layout editor, so
 * setWeekSelect and onClick depend on it.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ViewIds;
import app.data.AppUtils;

import welrerio.smartapp.R;

/**
 * 星期选择器
 */
public class WeekPickView extends LinearLayout implements View.OnClickListener {

    /**
     * All days start selected, but the backgrounds keep their layout appearance until
     * setWeekSelect is first called.
     */
    public boolean[] weekSelect = {true, true, true, true, true, true, true};

    public interface OnWeekSelectListener {
        /**
         * selectList is the view's own array, not a copy, so writing to it changes the view's
         * state without re-tinting.
         */
        void onWeekSelected(boolean[] selectList);
    }

    public OnWeekSelectListener weekSelectListener;

    public void setOnWeekSelectListener(OnWeekSelectListener weekSelectListener) {
        this.weekSelectListener = weekSelectListener;
    }

    public TextView mondayView;
    public TextView tuesdayView;
    public TextView wednesdayView;
    public TextView thursdayView;
    public TextView fridayView;
    public TextView saturdayView;
    public TextView sundayView;

    public WeekPickView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // In the layout editor preview nothing is inflated and the day view fields stay null.
        if (!isInEditMode()) {
            setContentView(R.layout.view_week_pick);
        }
    }

    public boolean[] getWeekSelect(){
        // Returns the live array rather than a copy.
        return weekSelect;
    }

    @Override
    public void onClick(View v) {
        // The cases compare against ViewIds constants, while setContentView looks the views up by
        // R.id. Both must carry the same values for a tap to be handled, and an unmatched id does
        // nothing.
        switch (v.getId()) {
            case ViewIds.v_week_pick_tvSunday:
                weekSelect[0] = !weekSelect[0];
                // Passing the same array back re-tints every day, not only the one that changed.
                setWeekSelect(weekSelect);
                if (weekSelectListener != null) {
                    // The listener is optional; without one the tap still updates the flag and the
                    // colours.
                    weekSelectListener.onWeekSelected(weekSelect);
                }
                break;
            case ViewIds.v_week_pick_tvMonday:
                weekSelect[1] = !weekSelect[1];
                setWeekSelect(weekSelect);
                if (weekSelectListener != null) {
                    weekSelectListener.onWeekSelected(weekSelect);
                }
                break;
            case ViewIds.v_week_pick_tvTuesday:
                weekSelect[2] = !weekSelect[2];
                setWeekSelect(weekSelect);
                if (weekSelectListener != null) {
                    weekSelectListener.onWeekSelected(weekSelect);
                }
                break;
            case ViewIds.v_week_pick_tvWednesday:
                weekSelect[3] = !weekSelect[3];
                setWeekSelect(weekSelect);
                if (weekSelectListener != null) {
                    weekSelectListener.onWeekSelected(weekSelect);
                }
                break;
            case ViewIds.v_week_pick_tvThursday:
                weekSelect[4] = !weekSelect[4];
                setWeekSelect(weekSelect);
                if (weekSelectListener != null) {
                    weekSelectListener.onWeekSelected(weekSelect);
                }
                break;
            case ViewIds.v_week_pick_tvFriday:
                weekSelect[5] = !weekSelect[5];
                setWeekSelect(weekSelect);
                if (weekSelectListener != null) {
                    weekSelectListener.onWeekSelected(weekSelect);
                }
                break;
            case ViewIds.v_week_pick_tvSaturday:
                weekSelect[6] = !weekSelect[6];
                setWeekSelect(weekSelect);
                if (weekSelectListener != null) {
                    weekSelectListener.onWeekSelected(weekSelect);
                }
                break;
        }
    }

    public void setContentView(int layoutId) {
        // attachToRoot true adds the inflated children to this layout, which lets the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        sundayView = findViewById(R.id.v_week_pick_tvSunday);
        mondayView = findViewById(R.id.v_week_pick_tvMonday);
        tuesdayView = findViewById(R.id.v_week_pick_tvTuesday);
        wednesdayView = findViewById(R.id.v_week_pick_tvWednesday);
        thursdayView = findViewById(R.id.v_week_pick_tvThursday);
        fridayView = findViewById(R.id.v_week_pick_tvFriday);
        saturdayView = findViewById(R.id.v_week_pick_tvSaturday);

        // Every day's click is routed to this view's onClick.
        sundayView.setOnClickListener(this);
        mondayView.setOnClickListener(this);
        tuesdayView.setOnClickListener(this);
        wednesdayView.setOnClickListener(this);
        thursdayView.setOnClickListener(this);
        fridayView.setOnClickListener(this);
        saturdayView.setOnClickListener(this);
    }

    public void setWeekSelect(boolean[] isWeekSelect){
        // Keeps the caller's array by reference; it needs at least seven entries, mapped to days
        // as in onClick. Example: {false, true, true, true, true, true, false} tints Sunday and
        // Saturday with bottom_line_color and the weekdays with colorPrimary.
        weekSelect = isWeekSelect;
        if (weekSelect[0]){
            sundayView.getBackground().setTint(AppUtils.getColor(R.color.colorPrimary));
        }else {
            sundayView.getBackground().setTint(AppUtils.getColor(R.color.bottom_line_color));
        }
        if (weekSelect[1]){
            mondayView.getBackground().setTint(AppUtils.getColor(R.color.colorPrimary));
        }else {
            mondayView.getBackground().setTint(AppUtils.getColor(R.color.bottom_line_color));
        }
        if (weekSelect[2]){
            tuesdayView.getBackground().setTint(AppUtils.getColor(R.color.colorPrimary));
        }else {
            tuesdayView.getBackground().setTint(AppUtils.getColor(R.color.bottom_line_color));
        }
        if (weekSelect[3]){
            wednesdayView.getBackground().setTint(AppUtils.getColor(R.color.colorPrimary));
        }else {
            wednesdayView.getBackground().setTint(AppUtils.getColor(R.color.bottom_line_color));
        }
        if (weekSelect[4]){
            thursdayView.getBackground().setTint(AppUtils.getColor(R.color.colorPrimary));
        }else {
            thursdayView.getBackground().setTint(AppUtils.getColor(R.color.bottom_line_color));
        }
        if (weekSelect[5]){
            fridayView.getBackground().setTint(AppUtils.getColor(R.color.colorPrimary));
        }else {
            fridayView.getBackground().setTint(AppUtils.getColor(R.color.bottom_line_color));
        }
        if (weekSelect[6]){
            saturdayView.getBackground().setTint(AppUtils.getColor(R.color.colorPrimary));
        }else {
            saturdayView.getBackground().setTint(AppUtils.getColor(R.color.bottom_line_color));
        }
    }
}
