/*
 * Records from the microphone inside a bound foreground service and feeds the samples into a
 * SoundLevelMeter. Two timers run beside it: a RandomPickScheduler timer every 2 seconds and a
 * ResetLevelTask every 8 seconds. Clients bind to get a RecordBinder, which hands back the service
 * and sets the meter's gain. onCreate starts the recorder, both timers and the notification, and
 * onUnbind tears all of them down. The static magnitude and fft methods turn a block of samples
 * into a half-length amplitude spectrum.
 */
package welrerio.smartapp.device.control.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import app.audio.AudioRecorderThread;
import app.core.device.control.music.RandomPickScheduler;
import app.audio.RandomPickTask;
import app.audio.ResetLevelTask;
import app.audio.SoundLevelMeter;
import app.visualizer.Complex;

import java.util.Timer;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.DeviceControlMainActivity;

public class RecordService extends Service {

    public RecordBinder binder;
    public RandomPickScheduler task;
    public Timer timer;
    public SoundLevelMeter visualizer;
    public float scale = 1.2f;
    public float offset = -0.3f;
    public AudioDataListener listener;

    /**
     * Returns the amplitudes of the first n/2 frequency bins: each bin is |X[k]| divided by n,
     * doubled, then multiplied by scale. The length must be a power of two, as fft requires, and a
     * single sample is returned unchanged and unscaled. Example: input {1,1,1,1} with scale 1
     * gives X[0]=4 and X[1]=0, so the result is {2.0, 0.0}.
     */
    public static double[] magnitude(double[] input, int scale) {
        int n = input.length;
        if (n == 1) {
            return input;
        }
        Complex[] samples = new Complex[n];
        double[] data = new double[(n / 2)];
        for (int i = 0; i < n; i++) {
            samples[i] = new Complex(input[i], 0.0d);
        }
        Complex[] mFreq = fft(samples);
        for (int i = 0; i < n / 2; i++) {
            data[i] = ((Math.sqrt(Math.pow(mFreq[i].real, 2.0d) + Math.pow(mFreq[i].imaginary, 2.0d)) / ((double) input.length)) * 2.0d) * ((double) scale);
        }
        return data;
    }

    /**
     * Recursive radix-2 transform that splits input into even- and odd-indexed halves, transforms
     * each, then combines them with twiddle factors. An odd length above 1 at any depth throws, so
     * only powers of two pass: 8 splits to 4, 2 and 1, while 6 splits to 3 and throws.
     */
    public static Complex[] fft(Complex[] input) {
        int n = input.length;
        if (n == 1) {
            return new Complex[]{input[0]};
        } else if (n % 2 != 0) {
            throw new IllegalArgumentException("n is not a power of 2");
        } else {
            int half = n / 2;
            Complex[] halfArr = new Complex[half];
            for (int i = 0; i < half; i++) {
                halfArr[i] = input[i * 2];
            }
            Complex[] even = fft(halfArr);
            // halfArr can be reused for the odd samples because fft always returns a fresh array,
            // so even does not share it.
            for (int i = 0; i < half; i++) {
                halfArr[i] = input[(i * 2) + 1];
            }
            Complex[] odd = fft(halfArr);
            Complex[] result = new Complex[n];
            for (int k = 0; k < half; k++) {
                double oddRe = odd[k].real;
                double oddIm = odd[k].imaginary;
                double angleNumerator = ((double) ((-2) * k)) * 3.141592653589793d;
                double length = (double) n;
                double angle = angleNumerator / length;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                // Butterfly step: result[k] = even[k] + w·odd[k] and result[k+half] = even[k] −
                // w·odd[k], where w = cos(−2πk/n) + i·sin(−2πk/n). For n=4 and k=1, w = −i.
                result[k] = new Complex(even[k].real + ((oddRe * cos) - (oddIm * sin)), even[k].imaginary + ((oddRe * sin) + (oddIm * cos)));
                int upperIndex = k + half;
                result[upperIndex] = new Complex(even[k].real - ((oddRe * cos) - (oddIm * sin)), even[k].imaginary - ((oddRe * sin) + (oddIm * cos)));
            }
            return result;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is made on the first bind, and the same instance is returned to every later
        // bind.
        if (binder == null) {
            binder = new RecordBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.visualizer = new SoundLevelMeter();
        this.visualizer.levelListener = new LevelCallback();

        // (re)start the scheduler's timer, firing every 2 seconds
        RandomPickScheduler scheduler = new RandomPickScheduler();
        this.task = scheduler;
        if (scheduler.timer != null) {
            scheduler.timer.cancel();
            scheduler.timer = null;
        }
        scheduler.timer = new Timer();
        // The first pick runs at once, then every 2000 ms on the timer's own thread.
        scheduler.timer.schedule(new RandomPickTask(scheduler), 0L, 2000L);

        // stop any previous recording and start a new recorder thread feeding the meter
        SoundLevelMeter meter = this.visualizer;
        // Any recording the meter still holds is stopped before the new recorder replaces it.
        meter.stop();
        // Each block of recorded data goes straight to meter.processSamples.
        AudioRecorderThread recorder = new AudioRecorderThread(data -> meter.processSamples(data));
        meter.recorder = recorder;
        // The recording flag keeps a second thread from being started for the same recorder.
        if (!recorder.recording) {
            recorder.recording = true;
            recorder.recordThread = new Thread(recorder);
            recorder.recordThread.start();
        }

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timer = new Timer();
        // ResetLevelTask receives this service and runs at once, then every 8000 ms.
        this.timer.schedule(new ResetLevelTask(this), 0L, 8000L);

        Intent notificationIntent = new Intent(getApplicationContext(), DeviceControlMainActivity.class);
        Notification.Builder builder = new Notification.Builder(getApplicationContext())

                .setContentIntent(
                        PendingIntent.getActivity(this, 0, notificationIntent, 0))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.str_mic_title))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(getString(R.string.str_mic_content))
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "com.welrerio.wifi.Record.channel";
            String CHANNEL_ONE_NAME = "Microphone mode";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, importance);
            notificationChannel.setDescription("");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                return;
            }
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ONE_ID);
        }
        Notification notification = builder.build();
        notification.defaults = 1;

        // 999 is this notification's id; it differs from MusicService's 123, so both can be shown
        // at once.
        startForeground(999, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Teardown is tied to unbinding rather than to onDestroy: both timers are cancelled, the
        // meter is stopped and released, and the listener is cleared.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        RandomPickScheduler musicColorPickTask = this.task;
        if (musicColorPickTask != null) {
            if (musicColorPickTask.timer != null) {
                musicColorPickTask.timer.cancel();
                musicColorPickTask.timer = null;
            }
            this.task = null;
        }
        SoundLevelMeter soundLevelMeter = this.visualizer;
        if (soundLevelMeter != null) {
            soundLevelMeter.stop();
            this.visualizer = null;
        }
        this.listener = null;
        // Returning true asks the system to call onRebind rather than onBind when a client binds
        // again.
        return true;
    }

    /** Receives the recorded audio; null stops the delivery. */
    public void setListener(AudioDataListener listener) {
        this.listener = listener;
    }

    /** The scheduler that picks the colours shown while recording. */
    public RandomPickScheduler getRecordTask() {
        return task;
    }

    public class RecordBinder extends Binder {
        public RecordBinder() {
        }

        public RecordService getService() {
            return RecordService.this;
        }

        /**
         * Maps a volume onto the meter's gain: gainDb = 90 − volume and referenceEnergy = (2500 /
         * 10^4.5) · 10^(−gainDb/20). Example: volume 90 gives gainDb 0 and referenceEnergy ≈
         * 0.0791, while volume 70 gives gainDb 20 and ≈ 0.00791. The meter is left alone once
         * onUnbind has released it.
         */
        public void setVolume(int volume) {
            RecordService recordService = RecordService.this;
            recordService.scale = 1.2f;
            recordService.offset = -0.3f;
            if (recordService.visualizer != null) {
                RecordService.this.visualizer.gainDb = 90 - volume;
                RecordService.this.visualizer.referenceEnergy = (2500.0d / Math.pow(10.0d, 4.5d)) * Math.pow(10.0d, -RecordService.this.visualizer.gainDb / 20.0d);
            }
        }
    }

    /** The meter's level listener: the meter reads this service's colour, range and listener through it. */
    public class LevelCallback implements SoundLevelMeter.LevelListener {
        public final RecordService service = RecordService.this;
    }

    public interface AudioDataListener {
        void onAudioData(int code, float level, byte[] data);
    }
}
