/*
 * Runs a start-only foreground service whose only job is to keep an ongoing notification up while
 * music plays in the background. onCreate makes sure the notification channel exists on Android O
 * and later. It then builds a notification that opens DeviceControlMainActivity when tapped and
 * moves the service to the foreground. onDestroy takes the notification down again.
 */
package welrerio.smartapp.device.control.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.DeviceControlMainActivity;

public class MusicService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so callers must start and stop this service instead of binding to
        // it.
        throw new UnsupportedOperationException("un support bind");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String channelId = "com.welrerio.mawoniph.music.channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);

            // The channel is created only when missing, so a changed channel-name string will not
            // reach a channel that already exists.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                CharSequence channelName = getString(R.string.music_channel_name);
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW);

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        Intent notificationIntent = new Intent(getApplicationContext(), DeviceControlMainActivity.class);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setContentText(getString(R.string.str_mic_content));
        builder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0));
        // The title is the app name followed directly by the background-play text, with no
        // separator.
        CharSequence name = getString(R.string.app_name) + getString(R.string.content_music_play_background);
        builder.setContentTitle(name);
        Bitmap ic_launcher = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        builder.setLargeIcon(ic_launcher);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        // 123 identifies this notification; stopForeground(true) in onDestroy removes it under the
        // same id.
        startForeground(123, notification);

    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
