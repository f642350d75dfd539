/*
 * Turns audio FFT captures from the fragment's Visualizer into a ring animation and a device music
 * level. Each capture is reduced to a level from 0 to 255. The level is debounced against the
 * fragment's lastLevel and drawn into the CircleView ring. It is then stepped down and passed,
 * with pulseState and the selected style, to the view model's applyMusicLevel.
 */
package app.camera.run;

import android.media.audiofx.Visualizer;
import android.util.Log;

import welrerio.smartapp.R;
import welrerio.smartapp.core.device.data.CCTPreviewColor;
import welrerio.smartapp.device.control.view.CircleView;

public class FftDataCaptureListener implements Visualizer.OnDataCaptureListener {
    public final MusicPlayerFragment fragment;

    public FftDataCaptureListener(MusicPlayerFragment musicPlayerFragment) {
        this.fragment = musicPlayerFragment;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        // computeFftLevel returns a signed byte, and masking with 255 reads it as unsigned, so a
        // byte of -56 becomes level 200.
        int level = MusicPlayerFragment.computeFftLevel(this.fragment, fft) & 255;
        Log.e("onFftDataCapture", "" + level);
        // Changes of less than 10 are dropped before any state is touched. If lastLevel is 120, a
        // new 125 returns here, while 131 updates the ring and the device.
        if (Math.abs(this.fragment.lastLevel - level) < 10) {
            return;
        }
        this.fragment.lastLevel = level;
        // pulseState is toggled by the fragment's timer. While it is 1 the ring uses -1, which is
        // opaque white as an Android color int. Otherwise it uses the parser result.
        this.fragment.color = this.fragment.pulseState > 0 ? -1 : CCTPreviewColor.Companion.parser(0);
        CircleView circleView = this.fragment.visualizerView;
        // The ring uses the raw level, before the step-down below.
        float ratio = this.fragment.lastLevel / 255.0f;
        int ringColor = this.fragment.color;
        circleView.ringPaint.setColor(ringColor);
        circleView.ringRatio = ratio;
        circleView.invalidate();
        // Only the device level is stepped: below 100 becomes 0 and 100 to 149 becomes 30. For
        // example 120 becomes 30, so levelRatio is 30/255, about 0.118, while 200 stays 200, about
        // 0.784.
        if (level < 100) {
            level = 0;
        } else if (level < 150) {
            level = 30;
        }
        float levelRatio = ((float) level) / 255.0f;
        int checkedRadioButtonId = this.fragment.segmentGroup.getCheckedRadioButtonId();
        // The Classical and Normal segments send a floor of 0.2. Jazz, Rock or no checked button
        // send 0.
        float baseLevel = (checkedRadioButtonId == R.id.f_music_rdbtnClassical || checkedRadioButtonId == R.id.f_music_rdbtnNormal) ? 0.2f : 0.0f;
        this.fragment.getMainViewModel().applyMusicLevel(this.fragment.pulseState, levelRatio, baseLevel);
    }
}
