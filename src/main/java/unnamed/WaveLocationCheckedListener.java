/*
 * Radio-group listener for a CinemaSettingFragment, with mode choosing which group it serves. Mode
 * 0 turns the checked wave button into a WaveTypeEnum, stores it in the view model's LiveData and
 * saves its numeric value under WAVE_SIGNAL. Mode 1 sets the height of the fragment's current
 * device location and then saves that location object together with its MAC address.
 */
package unnamed;

import app.server.common.AppHelper;
import app.camera.run.CinemaSettingFragment;

import app.core.ViewIds;
import welrerio.smartapp.device.control.bean.DeviceLocation;
import welrerio.smartapp.device.control.bean.WaveTypeEnum;

public final class WaveLocationCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public WaveLocationCheckedListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(android.widget.RadioGroup radioGroup, int checkedId) {
        WaveTypeEnum selectedWave;
        if (this.mode != 0) {
            if (this.mode == 1) {
                // An id outside the three location buttons leaves the height unchanged, yet the
                // location is still saved below.
                switch (checkedId) {
                    case ViewIds.location1:
                        CinemaSettingFragment.getCurrentLocation((CinemaSettingFragment) this.target).setHigh(DeviceLocation.HighTypeEnum.High_Ground);
                        break;
                    case ViewIds.location2:
                        CinemaSettingFragment.getCurrentLocation((CinemaSettingFragment) this.target).setHigh(DeviceLocation.HighTypeEnum.High_AlignTV);
                        break;
                    case ViewIds.location3:
                        CinemaSettingFragment.getCurrentLocation((CinemaSettingFragment) this.target).setHigh(DeviceLocation.HighTypeEnum.High_Ceiling);
                        break;
                }
                AppHelper.putObject(CinemaSettingFragment.getCurrentLocation((CinemaSettingFragment) this.target), CinemaSettingFragment.getCurrentLocation((CinemaSettingFragment) this.target).getMacAddress());
                return;
            }
            // Modes other than 0 and 1 throw a NullPointerException.
            throw null;
        }
        androidx.lifecycle.MutableLiveData<WaveTypeEnum> waveType = CinemaSettingFragment.getViewModel((CinemaSettingFragment) this.target).getWaveType();
        switch (checkedId) {
            case ViewIds.wave1:
                selectedWave = WaveTypeEnum.Wave_Low;
                break;
            case ViewIds.wave2:
                selectedWave = WaveTypeEnum.Wave_Mid;
                break;
            case ViewIds.wave3:
                selectedWave = WaveTypeEnum.Wave_high;
                break;
            case ViewIds.wave4:
                selectedWave = WaveTypeEnum.Wave_higher;
                break;
            default:
                // Any other id clears the wave type to null, and the null check below then skips
                // saving.
                selectedWave = null;
                break;
        }
        waveType.setValue(selectedWave);
        // This reads back from the LiveData instead of using selectedWave, so it depends on setValue()
        // applying the value straight away.
        WaveTypeEnum currentWave = CinemaSettingFragment.getViewModel((CinemaSettingFragment) this.target).getWaveType().getValue();
        // A null wave leaves the value saved earlier under WAVE_SIGNAL unchanged.
        if (currentWave != null) {
            AppHelper.putInt("WAVE_SIGNAL", currentWave.getValue());
        }
    }
}
