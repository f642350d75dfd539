/*
 * processSamples turns a block of samples into a smoothed RMS level in decibels, divides it by 60
 * and posts it with the samples to a handler on the main looper. The handler acts only when a
 * listener is set and the service has a task. It clamps the level to the range -0.3 to 1.2, widens
 * the service's running min and max, maps the level to 0..1 between them and derives a color from
 * the task's current value. If the service has an audio data listener, it also builds an optional
 * 128-byte spectrum and passes everything on. stop() ends the recorder thread and waits for it.
 */
package app.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import welrerio.smartapp.device.control.service.RecordService;
import wifi.util.ColorUtils;

public class SoundLevelMeter {
  public AudioRecorderThread recorder;
  public SoundLevelMeter self = this;
  public double smoothedEnergy;
  public double referenceLevel = 10.0d;
  public double referenceEnergy = 2500.0d / Math.pow(10.0d, 4.5d);
  public double smoothingFactor = 0.0d;
  public int gainDb = 40;
  public LevelListener levelListener;
  public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message message) {
      // arg1 carries the level times 10000 as an int, so dividing restores it to four decimals:
      // 1327 becomes 0.1327.
      float level = message.arg1 / 10000.0f;
      short[] samples = (short[]) message.obj;
      if (SoundLevelMeter.this.levelListener != null) {
        SoundLevelMeter soundLevelMeter = SoundLevelMeter.this.self;
        // The listener is cast to RecordService.LevelCallback, so any other LevelListener would
        // throw ClassCastException here.
        RecordService.LevelCallback levelCallback = (RecordService.LevelCallback) SoundLevelMeter.this.levelListener;
        if (levelCallback.service.task != null) {
          if (level < -0.3f) {
            level = -0.3f;
          }
          if (level > 1.2f) {
            level = 1.2f;
          }
          float minLevel = levelCallback.service.scale;
          // scale tracks the lowest level seen and offset the highest. ResetLevelTask
          // seeds them inverted, so the next level sets both.
          if (minLevel > level) {
            levelCallback.service.scale = level;
          }
          float maxLevel = levelCallback.service.offset;
          if (maxLevel < level) {
            levelCallback.service.offset = level;
          }
          RecordService recordService = levelCallback.service;
          float normalizedLevel = ColorUtils.interpolate(recordService.scale, recordService.offset, 0.0f, 1.0f, level);
          int color = ColorUtils.withValue(levelCallback.service.task.current, normalizedLevel);
          byte[] spectrum = null;
          RecordService.AudioDataListener audioDataListener = levelCallback.service.listener;
          if (audioDataListener != null) {
            // The spectrum needs at least 1024 samples, though only the first 512 are transformed,
            // and shorter blocks pass a null spectrum.
            if (samples.length >= 1024) {
              try {
                double[] input = new double[512];
                for (int i = 0; i < 512; i++) {
                  input[i] = samples[i];
                }
                // Bins 16 through 143 of the result are read below, so it must hold at least 144
                // values.
                double[] magnitudes = RecordService.magnitude(input, 62);
                byte[] scaled = new byte[128];
                double[] weighted = new double[128];
                // Damp the lowest bins and quiet bins before scaling to bytes.
                for (int bin = 16; bin < 144; bin++) {
                  if (bin < 24) {
                    weighted[bin - 16] = magnitudes[bin] * 0.2d;
                  } else if (bin < 36) {
                    weighted[bin - 16] = magnitudes[bin] * 0.4d;
                  } else if (bin < 48) {
                    weighted[bin - 16] = magnitudes[bin] * 0.6d;
                  } else {
                    weighted[bin - 16] = magnitudes[bin];
                  }
                  int index = bin - 16;
                  if (weighted[index] < 1280.0d) {
                    weighted[index] = weighted[index] * 0.6d;
                  }
                }
                double maxMagnitude = 0.0d;
                for (int i = 0; i < 128; i++) {
                  if (weighted[i] > maxMagnitude) {
                    maxMagnitude = weighted[i];
                  }
                }
                // Peaks up to 16384 use a divisor of 128. Larger peaks are scaled so they land
                // just under 127: a peak of 32000 gives (int)(32000/128) + 2 = 252, and 32000/252
                // is about 126.
                int divisor = maxMagnitude > 16384.0d ? ((int) (maxMagnitude / 128.0d)) + 2 : 128;
                for (int i = 0; i < 128; i++) {
                  double magnitude = weighted[i * 1];
                  double divisorValue = divisor;
                  double value = magnitude / divisorValue;
                  if (value > 127.0d) {
                    scaled[i] = Byte.MAX_VALUE;
                  } else if (value < -128.0d) {
                    scaled[i] = -127;
                  } else {
                    scaled[i] = (byte) ((int) value);
                  }
                }
                spectrum = scaled;
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            audioDataListener.onAudioData(color, normalizedLevel, spectrum);
          }
        }
      }
    }
  };

  public interface LevelListener {
  }

  public SoundLevelMeter() {
    double baseEnergy = 2500.0d / Math.pow(10.0d, 4.5d);
    this.referenceEnergy = baseEnergy;
    // With gainDb 40, the base energy of about 0.0791 is multiplied by 10^-2, giving about
    // 0.000791.
    this.referenceEnergy = baseEnergy * Math.pow(10.0d, (-this.gainDb) / 20.0d);
  }

  public void processSamples(short[] samples) {
    // RMS of the samples, smoothed and turned into a decibel level.
    double sumOfSquares = 0.0d;
    for (short s : samples) {
      double sample = s;
      sumOfSquares += sample * sample;
    }
    double meanSquare = sumOfSquares / samples.length;
    double sqrt = Math.sqrt(meanSquare);
    double previousEnergy = this.smoothedEnergy;
    double smoothing = this.smoothingFactor;
    // With smoothingFactor 0 the energy is just this block's RMS, and larger factors weight the
    // previous value more.
    double energy = (previousEnergy * smoothing) + ((1.0d - smoothing) * sqrt);
    this.smoothedEnergy = energy;
    // Example: an RMS of 1000 gives 1000 × 0.000791 ≈ 0.791, log10 ≈ -0.102, times 20 ≈ -2.04,
    // plus 10 ≈ 7.96 dB.
    double decibels = (Math.log10(energy * this.referenceEnergy) * 20.0d) + this.referenceLevel;
    Message obtainMessage = this.handler.obtainMessage(0);
    // Continuing the example, 7.96 / 60 ≈ 0.1327, which is sent as 1327.
    obtainMessage.arg1 = (int) (((float) (decibels / 60.0d)) * 10000.0f);
    // AudioRecorderThread allocates a fresh samples array for each read, so arrays it supplies are
    // not reused after being posted.
    obtainMessage.obj = samples;
    this.handler.sendMessage(obtainMessage);
  }

  public void stop() {
    AudioRecorderThread audioRecorderThread = this.recorder;
    if (audioRecorderThread != null) {
      if (audioRecorderThread != null) {
        try {
          // State 3 is AudioRecord.RECORDSTATE_RECORDING, so only a recorder that is currently
          // recording is stopped here.
          if (audioRecorderThread.recorder != null && audioRecorderThread.recorder.getRecordingState() == 3) {
            audioRecorderThread.recorder.stop();
          }
          if (audioRecorderThread.recording) {
            audioRecorderThread.recording = false;
            // Clearing the flag ends run()'s loop, and join waits until run() has stopped and
            // released the AudioRecord. recordThread must have been set by whoever started the
            // thread.
            audioRecorderThread.recordThread.join();
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      this.recorder = null;
    }
  }
}
