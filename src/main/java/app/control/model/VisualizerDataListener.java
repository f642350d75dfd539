/*
 * Turns each waveform capture into a single level from 0 to 255 and, when the level moves by 10 or
 * more, sets a new colour on the fragment's main view model. Device styles either pick a random
 * colour from the view model's list on loud beats or dim the playing colour. Other styles only dim
 * the playing colour, each with its own curve. The last level is kept in the player's volumeLevel.
 */
package app.control.model;

import android.media.audiofx.Visualizer;

import wifi.util.ColorUtils;

import java.util.List;
import java.util.Random;

import welrerio.smartapp.device.control.bean.MusicStyle;
import welrerio.smartapp.device.control.viewmodels.MusicViewModel;

public class VisualizerDataListener implements Visualizer.OnDataCaptureListener {
    public final MusicPlayer controller;

    public VisualizerDataListener(MusicPlayer controller) {
        this.controller = controller;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        // Nothing happens until the view model reports that its style is ready.
        if (!controller.viewModel.styleReady) {
            return;
        }
        int displayLevel = 0;
        if (bytes != null && bytes.length > 2) {
            // Only the first sample pair is used: bytes 10 and 5 give 125, while bytes 16 and 0
            // give 256, which the mask below turns into 0. Java bytes are signed, so -16 also
            // squares to 256.
            int fftLength = 1;
            int[] magnitudes = new int[fftLength];
            for (int i = 0; i < fftLength; ++i) {
                magnitudes[i] = (bytes[i * 2] * bytes[i * 2]) + (bytes[(i * 2) + 1] * bytes[(i * 2) + 1]);
            }
            displayLevel = magnitudes[0];
        }
        displayLevel &= 0xFF;

        // A change of less than 10 from the last level is dropped, which limits how often a colour
        // is sent.
        if (Math.abs(controller.volumeLevel - displayLevel) < 10) {
            return;
        }
        controller.volumeLevel = displayLevel;


        //update view
        MusicViewModel musicViewModel;

        musicViewModel = controller.viewModel;

        MusicStyle style = musicViewModel.getCurrentStyle().getValue();
        if (style.isDeviceMusicStyle()) {
            int volume = controller.volumeLevel;
            // Below 100 counts as silence, 100 to 149 becomes a fixed 30, and 150 upward is kept;
            // a level of 120 gives 30/255, about 0.12. Rock below uses the same mapping.
            if (volume >= 100) {
                volume = volume < 150 ? 30 : volume;
            } else {
                volume = 0;
            }
            float percentage = volume / 255.0f;
            List<MusicColor> colors = musicViewModel.getColorList().getValue();
            // The 0.4 cutoff needs a kept value of at least 102, so these three styles change
            // colour only at levels of 150 or more; the colour list must not be empty at that
            // point.
            if (style == MusicStyle.STROBE) {
                if (percentage >= 0.4f) {
                    Random random = new Random();
                    int index = random.nextInt(colors.size());
                    MusicColor color = colors.get(index);
                    controller.fragment.getMainViewModel().setColor(color.toColor());
                }
            } else if (style == MusicStyle.JUMP) {
                if (percentage >= 0.4f) {
                    Random random = new Random();
                    int index = random.nextInt(colors.size());
                    MusicColor color = colors.get(index);
                    int newColor = ColorUtils.withValue(color.toColor(), percentage);
                    controller.fragment.getMainViewModel().setColor(newColor);
                }
            } else if (style == MusicStyle.GRADIENT) {
                if (percentage >= 0.4f) {
                    Random random = new Random();
                    int index = random.nextInt(colors.size());
                    MusicColor color = colors.get(index);
                    int newColor = ColorUtils.withValue(color.toColor(), percentage);
                    controller.fragment.getMainViewModel().setColor(newColor);
                }
            } else {
                // Other device styles scale the colour in playingIndex: the one that the auto-play
                // tick last picked from the list (white until then).
                int newColor = ColorUtils.withValue(musicViewModel.getPlayingIndex().getValue(), percentage);
                controller.fragment.getMainViewModel().setColor(newColor);
            }
        } else {
            int volume = controller.volumeLevel;
            float percentage;
            if (style == MusicStyle.ROCK) {
                if (volume >= 100) {
                    volume = volume < 150 ? 30 : volume;
                } else {
                    volume = 0;
                }
                percentage = volume / 255.0f;
            } else if (style == MusicStyle.CLASSICAL) {
                // Classical never goes fully dark or fully bright: level 0 gives 0.2 and level 255
                // gives 0.8.
                percentage = 0.2f + 0.6f * (volume / 255.0f);
            } else {
                percentage = volume / 255.0f;
            }
            int newColor = ColorUtils.withValue(musicViewModel.getPlayingIndex().getValue(), percentage);
            controller.fragment.getMainViewModel().setColor(newColor);
        }
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
    }
}
