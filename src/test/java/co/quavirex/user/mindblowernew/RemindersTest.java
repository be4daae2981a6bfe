/*
 * Checks the reminder notification from three sources: the daily alarm's PendingIntent, the boot
 * broadcast, and the reminder service being created. onlyReminder asserts there is exactly one
 * notification, checks its title and text, and fires its tap intent to check that MainActivity
 * opens. The last test gathers the screen names sent to analytics in one run through the screens
 * and checks their order.
 */
package co.quavirex.user.mindblowernew;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 to 15: the daily reminder, boot, the reminder service and the screens' analytics. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends AppTestSupport {

    /** The one reminder posted: its title, text and the activity that a tap opens. */
    private Notification onlyReminder() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Exactly one, so a reminder posted twice fails.
        assertEquals(1, all.size());
        Notification reminder = all.get(0);
        assertEquals("Word of Mind", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Do you want to test your vocabulary?", String.valueOf(reminder.extras.get(Notification.EXTRA_TEXT)));
        // Fires the tap's PendingIntent; the started activity is then read from the recorded start
        // intents.
        reminder.contentIntent.send();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return reminder;
    }

    @Test
    public void dailyAlarmPostsTheReminderThatOpensTheApp() throws Exception {
        start();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sends the alarm's PendingIntent as the alarm would when it fires, without moving the
        // clock.
        shadowOf(am).getNextScheduledAlarm().operation.send();
        idle();

        onlyReminder();
    }

    @Test
    public void bootPostsTheReminderAndStartsTheReminderService() throws Exception {
        // Boot must both post the reminder and start ShowNotification.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        onlyReminder();
        assertEquals(ShowNotification.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reminderServicePostsTheReminderWhenCreated() throws Exception {
        // create() runs only the service's onCreate.
        Robolectric.buildService(ShowNotification.class).create();

        assertEquals(R.drawable.ic_launcher, onlyReminder().icon);
    }

    @Test
    public void eachScreenReportsItsNameToAnalytics() {
        List<Tracker> trackers = GoogleAnalytics.getInstance(app).trackers;
        // Emptied before start(), so only hits from this test are counted.
        trackers.clear();
        storeBook("Animals", "cat=kedi");
        start();
        tapRow(0);
        click(R.id.fab);
        activity.onBackPressed();
        idle();
        menu(R.id.start_memorizing);

        List<String> screens = new ArrayList<>();
        for (Tracker tracker : trackers) {
            assertEquals(App.PROPERTY_ID, tracker.propertyId);
            for (Map<String, String> hit : tracker.hits) {
                // "&cd" is the hit's screen name field.
                screens.add(hit.get("&cd"));
            }
        }
        // Book list, word list, the FAB tap, the add-word form, back on the word list, then the
        // drill.
        assertEquals(Arrays.asList(App.BOOK_LIST, App.WORD_LIST, App.FAB_ADD_WORD, App.ADD_WORD,
                App.WORD_LIST, App.MEMORIZING), screens);
    }
}
