/*
 * Captures microphone audio in run() and hands each chunk to the listener as 16-bit samples until
 * the recording flag is cleared or a read returns an error code. run() never sets recording
 * itself, so a caller must set it true before the thread starts, or the loop exits at once and the
 * recorder is only started, stopped and released.
 */
package app.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecorderThread implements Runnable {
  public AudioRecord recorder = null;
  /**
   * Volatile because another thread clears it to end the loop in run().
   */
  public volatile boolean recording;
  public Thread recordThread;
  public int bufferSize = 0;
  public int bytesRead = 0;
  public final OnAudioDataListener listener;

  public interface OnAudioDataListener {
    void onAudioData(short[] buffer);
  }

  public AudioRecorderThread(OnAudioDataListener listener) {
    this.bufferSize = AudioRecord.getMinBufferSize(44100, 2, 2);
    this.listener = listener;
  }

  @Override
  public void run() {
    int bufferSize = this.bufferSize;
    byte[] buffer = new byte[bufferSize];
    try {
      AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, 2, 2, this.bufferSize);
      this.recorder = audioRecord;
      audioRecord.startRecording();
      while (this.recording) {
        // AudioRecord.read returns a negative error code on failure, which ends recording, while a
        // zero-byte read just retries.
        int read = this.recorder.read(buffer, 0, this.bufferSize);
        if (read < 0) {
          break;
        }
        if (read == 0) {
          continue;
        }
        this.bytesRead += read;
        OnAudioDataListener onAudioDataListener = this.listener;
        // Little-endian 16-bit PCM bytes to samples.
        short[] samples = new short[read >> 1];
        // An odd trailing byte is dropped, so a 5-byte read gives 2 samples.
        for (int i = 0; i < samples.length; i++) {
          int byteIndex = i << 1;
          samples[i] = (short) ((buffer[byteIndex] & 255) | ((buffer[byteIndex + 1] & 255) << 8));
        }
        onAudioDataListener.onAudioData(samples);
      }
      // Any Throwable is swallowed. On that path the finally block stops, releases and clears the field.
      this.recorder.stop();
      this.recorder.release();
      this.recorder = null;
    } catch (Throwable unused) {
    } finally {
      AudioRecord audioRecord = this.recorder;
      if (audioRecord != null) {
        try {
          audioRecord.stop();
        } catch (IllegalStateException ignored) {
        }
        audioRecord.release();
        this.recorder = null;
      }
    }
  }
}
