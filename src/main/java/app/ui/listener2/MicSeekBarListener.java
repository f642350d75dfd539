/*
 * When the user releases the microphone sensitivity seek bar, it stores the new value in the view
 * model and, in device mode, sends it to the device.
 */
package app.ui.listener2;

import android.widget.SeekBar;

import androidx.databinding.adapters.SeekBarBindingAdapter;

import app.command.CommandSender;
import app.control.model.DeviceMicInfo;

import app.databinding.DoubleMicFragmentBindingImpl;

import welrerio.smartapp.device.control.bean.MicMode;
import welrerio.smartapp.device.control.viewmodels.DoubleMicViewModel;

public final class MicSeekBarListener implements SeekBarBindingAdapter.OnStopTrackingTouch {
    public final Marker owner;
    public final int position;

    public interface Marker {
    }

    public MicSeekBarListener(Marker owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // owner must be a DoubleMicFragmentBindingImpl, or the cast throws ClassCastException; a
        // null view model skips everything.
        DoubleMicViewModel binding = ((DoubleMicFragmentBindingImpl) owner).mViewModel;
        if ((binding != null ? 1 : 0) != 0 && seekBar != null) {
            int progress = seekBar.getProgress();
            // The sensitivity value is updated in every mode, even when no command is sent.
            binding.getSensitivity().setValue(progress);
            // The command is sent only when the mode is DEVICE; a null mode value skips the send.
            // In that case the mic settings object is changed in place before it is sent.
            if (binding.getMicModeState().getValue() == MicMode.DEVICE) {
                DeviceMicInfo micInfo = binding.getMicSettings();
                micInfo.setSensitivity(progress);
                CommandSender.INSTANCE.sendMicInfo(binding.getDeviceId(), binding.getTarget(), micInfo);
            }
        }
    }
}
