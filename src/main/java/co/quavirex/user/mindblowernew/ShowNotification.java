/*
 * Posts a notification inviting the user to test their vocabulary when the service is created.
 * Tapping it opens MainActivity and dismisses it. The notification uses id 0, the same id
 * TimeAlarm uses, so whichever is posted later replaces the other.
 */
package co.quavirex.user.mindblowernew;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class ShowNotification extends Service {

    private final IBinder mBinder = new MyBinder();
    private static final String TAG = "ShowNotification";

    @Override
    public void onCreate() {
        super.onCreate();

        Intent mainIntent = new Intent(this, MainActivity.class);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification noti = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle("Word of Mind")
                .setContentText("Do you want to test your vocabulary?")
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("Word of Mind Message")
                .setWhen(System.currentTimeMillis()).build();

        notificationManager.notify(0, noti);

        Log.i(TAG, "Notification created");
    }

    /**
     * Returns null, so clients can't bind to this service; it only acts through onCreate.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands back the enclosing service instance.
     */
    public class MyBinder extends Binder {
        ShowNotification getService() {
            return ShowNotification.this;
        }
    }
}
