/*
 * Checks the first screen of the app and the daily reminder it schedules. With two books stored,
 * the list must show them in name order under the app's title with the FAB visible, and a
 * repeating alarm must be set for 15:55, once a day, firing TimeAlarm. With nothing stored, the
 * list is empty and shows its empty view.
 */
package co.quavirex.user.mindblowernew;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the app starts on the book list, with its title, the FAB and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void startShowsStoredBooksTitleFabAndSetsDailyAlarm() {
        // Verbs is stored before Animals, so the expected order shows the list is sorted by name.
        new ConnectDatabase(app).insertBook("Verbs");
        new ConnectDatabase(app).insertBook("Animals");

        start();

        assertEquals(Arrays.asList("Animals", "Verbs"), rows());
        assertEquals("Word of Mind", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(15, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(55, at.get(Calendar.MINUTE));
        // The trigger must lie in the future, so once today's 15:55 has passed the alarm must be
        // set for the next day.
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The intent saved in the alarm's PendingIntent names the receiver that gets it.
        assertEquals(TimeAlarm.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * No books are stored, so the list starts empty.
     */
    @Test
    public void emptyBookListShowsItsEmptyText() {
        start();

        assertEquals(0, list().getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
    }
}
