/*
 * Receives the broadcast that MainActivity's alarms schedule and posts a notification asking the
 * user to test their vocabulary. Tapping it starts MainActivity, and setAutoCancel removes it on
 * that tap. DEFAULT_ALL applies the default sound, vibration and lights.
 */
package co.quavirex.user.mindblowernew;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class TimeAlarm extends BroadcastReceiver{

    private static final String TAG = "ShowNotification";
    NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent notificationIntent = new Intent(context, MainActivity.class);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification noti = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle("Word of Mind")
                .setContentText("Do you want to test your vocabulary?")
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.app_icon)
                .setTicker("Word of Mind Message")
                .setWhen(System.currentTimeMillis()).build();

        // Posting with id 0 again replaces the previous notification instead of stacking a new one
        // each day.
        notificationManager.notify(0, noti);

        Log.i(TAG, "Notification created");

    }
}
