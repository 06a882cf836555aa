/*
 * Sets up the audio service notification channel and shared notification resources, once per
 * process, through a synchronized lazy singleton. Construction registers the channel on Android O
 * and later, decodes the launcher icon into a static bitmap, and opens the "notificationCount"
 * preferences. removeNotificationId deletes entries from those preferences.
 */
package app.playback;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {
    public static NotificationHelper instance;
    public static Bitmap largeIcon;

    /**
     * These names are built from the package name when the class loads, so AppApplication.context
     * must already be set; a package p gives "Channel:p:AudioService".
     */
    public static final String channelId = String.format("Channel:%s:AudioService", AppApplication.context.getPackageName());
    public static final String clickAction = String.format("%s.NOTIFICATION_CLICKED", AppApplication.context.getPackageName());
    public static final String cancelAction = String.format("%s.NOTIFICATION_CANCELLED", AppApplication.context.getPackageName());

    public SharedPreferences prefs;

    public NotificationHelper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) AppApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
            List<NotificationChannel> notificationChannels = new ArrayList<>();
            // High importance applies when the channel is first created; creating an existing
            // channel again does not override the importance the user has set.
            notificationChannels.add(new NotificationChannel(channelId, "Audio Services", NotificationManager.IMPORTANCE_HIGH));
            if(manager != null) {
                manager.createNotificationChannels(notificationChannels);
            }
        }

        largeIcon = BitmapFactory.decodeResource(AppApplication.context.getResources(), R.mipmap.ic_launcher);
        prefs = AppApplication.context.getSharedPreferences("notificationCount", Context.MODE_PRIVATE);
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void removeNotificationId(int id) {
        // Keys are "id" plus the decimal id, so id 7 removes "id7"; apply writes asynchronously.
        prefs.edit().remove(String.format("id%d", id)).apply();
    }
}
