/*
 * Broadcast receiver that starts the ShowNotification service after a boot-completed broadcast.
 * For every broadcast it receives, whatever the action, it also posts a notification that opens
 * MainActivity when tapped.
 */
package co.quavirex.user.mindblowernew;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Calling equals on the constant keeps this check from throwing when the intent carries no
        // action.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Intent serviceIntent = new Intent(context, ShowNotification.class);
            context.startService(serviceIntent);
        }
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
        }


        // This part runs for any action that reaches the receiver, not only boot completion.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // setAutoCancel(false) keeps the notification after it is tapped, and FLAG_UPDATE_CURRENT
        // reuses a matching pending intent while replacing its extras.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(false)
                .setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle("Word of Mind")
                .setContentText("Do you want to test your vocabulary?")
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.app_icon)
                .setTicker("Word of Mind Message")
                .setWhen(System.currentTimeMillis());
        Notification noti = notificationBuilder.build();
        // With the fixed id 0, each new post replaces the previous notification instead of adding
        // another.
        notificationManager.notify(0, noti);


    }
}
