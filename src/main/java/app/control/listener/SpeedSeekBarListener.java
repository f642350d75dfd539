/*
 * Keeps a speed seek bar at 1 or more and shows the value in the activity's speed label while it
 * moves. On release it writes the speed into the view model's colourful data and asks the view
 * model to refresh.
 */
package app.control.listener;

import android.widget.SeekBar;

import app.control.viewmodel.StaticColorfulViewModel;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.activity.ActivityStaticColorfulSetting;
import welrerio.smartapp.device.control.bean.colorful.StaticColorful;

public class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ActivityStaticColorfulSetting activity;

    public SpeedSeekBarListener(ActivityStaticColorfulSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 is pushed back to 1, so the label never shows 0; setProgress calls back in
        // here with 1.
        if (progress < 1) {
            seekBar.setProgress(1);
            progress = 1;
        }

        activity.speedTextView.setText(activity.getString(R.string.txt_speed) + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // The colourful value must already be set; it is edited in place and set again so that its
        // observers are notified.
        if (seekBar.getProgress() < 1) {
            seekBar.setProgress(1);
            StaticColorfulViewModel viewModel = activity.viewModel;
            StaticColorful colorful = viewModel.colorfulData.getValue();
            colorful.setSpeed(1);
            viewModel.colorfulData.setValue(colorful);
        }
        else {
            StaticColorfulViewModel viewModel = activity.viewModel;
            int progress = seekBar.getProgress();
            StaticColorful colorful = viewModel.colorfulData.getValue();
            colorful.setSpeed(progress);
            viewModel.colorfulData.setValue(colorful);
        }

        activity.viewModel.refreshColorful();
    }
}
