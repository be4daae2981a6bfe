/*
 * Base class for the Robolectric tests of the app. Before each test it clears statics left by
 * earlier tests and makes AsyncTasks run inline. It also subscribes itself to a fresh EventBus, so
 * any exception an onEvent handler throws fails the test in the after-step. Subclasses start
 * MainActivity with start(), then drive it with tapRow, click, menu and chooseOnRow, each of which
 * idles the paused main looper so posted work has run before the next assertion. Other helpers
 * read the screen (rows, title, textOnScreen) or read the MindBook database directly through a
 * separate read-only connection (dbWords, dbBooks).
 */
package co.quavirex.user.mindblowernew;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Resets the app's statics before each test and drives MainActivity as a user does. */
public abstract class AppTestSupport {

    /**
     * Fetched again before each test, so it is the application of the current test.
     */
    protected Application app;
    /**
     * Set by start(); helpers that read activity need start() first, or a subclass that sets
     * activity itself.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * Throwables reported on the bus while the test runs, in arrival order; checked after the
     * test.
     */
    private final List<Throwable> handlerErrors = new ArrayList<>();

    /**
     * Order matters: the default bus is cleared before register(this), so getDefault() builds a
     * new bus and this test subscribes to it, not to one that still holds activities of an earlier
     * test.
     */
    @Before
    public void resetStatics() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With defaultInstance null, EventBus.getDefault() creates a new bus on its next call.
        setStatic(EventBus.class, "defaultInstance", null);
        // Cleared so data held statically by an earlier test's activity cannot leak into this one.
        setStatic(WordsDataClass.class, "wordData", null);
        // A snackbar left showing by an earlier test would hold back this test's snackbars.
        setStatic(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager", null);
        // MainActivity keeps the open book's name in a static, which would otherwise survive
        // between tests.
        MainActivity.bookName = null;
        // Background work then runs on the calling thread, so after the step that starts it and
        // idle(), its results have been delivered.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EventBus.getDefault().register(this);
    }

    /**
     * Fails on the first collected error only, since the throw ends the loop; an empty list
     * passes.
     */
    @After
    public void noHandlerFailed() {
        for (Throwable t : handlerErrors) {
            throw new AssertionError("an onEvent handler threw", t);
        }
    }

    /** EventBus 2 swallows what onEvent handlers throw; collect it instead. */
    public void onEvent(SubscriberExceptionEvent event) {
        handlerErrors.add(event.throwable);
    }

    /**
     * A wrong field name makes getDeclaredField throw, which fails the test in its before-step.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * setup() runs the activity through create, start and resume; idle() then runs what those
     * steps posted, such as loading the list.
     */
    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Runs tasks already due on the main looper without moving the clock.
     */
    protected void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward, so delayed tasks fire; the tests use four seconds to
     * let a snackbar time out.
     */
    protected void idleFor(long seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected ListView list() {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /**
     * getChildAt indexes the shown rows, so this matches the adapter position only while row 0 is
     * the first visible row.
     */
    protected void tapRow(int position) {
        ListView list = list();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Stores a book and its words ("word=answer" pairs, status "0") as the app does. */
    protected void storeBook(String book, String... pairs) {
        ConnectDatabase db = new ConnectDatabase(app);
        db.insertBook(book);
        for (String pair : pairs) {
            // A pair without "=" throws here; in "a=b=c" only "a" and "b" are kept.
            String[] wa = pair.split("=");
            db.insertWord(wa[0], wa[1], book, "0");
        }
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Goes through the activity's options-item handling, as a tap on that menu item would.
     */
    protected void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /**
     * Taps word row `position` and picks Update (0) or Delete (1) in the dialog. Returns the
     * database connections open right after the choice, held so that none is collected unseen.
     */
    protected List<SQLiteDatabase> chooseOnRow(int position, int item) {
        tapRow(position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Taken before idle(), so it records the connections left open by the dialog choice
        // itself, before posted work can close them.
        List<SQLiteDatabase> open = openConnections();
        idle();
        return open;
    }

    @SuppressWarnings("unchecked")
    private List<SQLiteDatabase> openConnections() {
        List<SQLiteDatabase> open = new ArrayList<>();
        String path = app.getDatabasePath("MindBook").getPath();
        try {
            Field field = SQLiteDatabase.class.getDeclaredField("sActiveDatabases");
            field.setAccessible(true);
            Map<SQLiteDatabase, Object> active = (Map<SQLiteDatabase, Object>) field.get(null);
            // The framework guards this map by locking on it, so it is read under the same lock.
            synchronized (active) {
                for (SQLiteDatabase db : active.keySet()) {
                    if (db.isOpen() && db.getPath().equals(path)) {
                        open.add(db);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field turns into a test failure.
            throw new AssertionError(e);
        }
        return open;
    }

    /**
     * String.valueOf turns a null title into "null", so a missing title fails an equality check
     * instead of throwing.
     */
    protected String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    /** The texts of the list's rows (the first TextView of each row). */
    protected List<String> rows() {
        ListView list = list();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Asks the adapter for a new view of each row, not the ListView's children, so rows
            // scrolled off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(String.valueOf(firstText(row).getText()));
        }
        return texts;
    }

    /**
     * Depth-first, pre-order: returns the first TextView met, or null if the view holds none;
     * rows() would then throw on the null.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = firstText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Rows of the DB as "word1=word2:status@bookType", and book names, read-only. */
    protected List<String> dbWords() {
        List<String> words = new ArrayList<>();
        // A connection of its own, closed with the cursor by try-with-resources, so the app's
        // connections are not touched.
        try (SQLiteDatabase db = readDb();
             Cursor c = db.rawQuery("SELECT word1, word2, memorized, bookType FROM word ORDER BY _id", null)) {
            while (c.moveToNext()) {
                // Ordered by _id, i.e. insertion order; e.g. the word cat, answer kedi, status 0
                // in book Animals gives "cat=kedi:0@Animals".
                words.add(c.getString(0) + "=" + c.getString(1) + ":" + c.getString(2) + "@" + c.getString(3));
            }
        }
        return words;
    }

    protected List<String> dbBooks() {
        List<String> books = new ArrayList<>();
        // Sorted by name, so the expected list does not depend on the order the books were stored
        // in.
        try (SQLiteDatabase db = readDb();
             Cursor c = db.rawQuery("SELECT bookName FROM wordBook ORDER BY bookName", null)) {
            while (c.moveToNext()) {
                books.add(c.getString(0));
            }
        }
        return books;
    }

    private SQLiteDatabase readDb() {
        // Opened read-only and without the create flag, so the database file must already exist.
        return SQLiteDatabase.openDatabase(app.getDatabasePath("MindBook").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /** Finds a shown view whose text is the given string resource, or fails. */
    protected TextView textOnScreen(int stringId) {
        String wanted = app.getString(stringId);
        TextView found = findText(activity.getWindow().getDecorView(), wanted);
        // fail() throws, so a null is never returned.
        if (found == null) {
            fail("not on screen: " + wanted);
        }
        return found;
    }

    /**
     * Non-failing form, used to check that a text has gone.
     */
    protected boolean onScreen(int stringId) {
        return findText(activity.getWindow().getDecorView(), app.getString(stringId)) != null;
    }

    private static TextView findText(View view, String wanted) {
        // Needs an exact text match and a shown view, so a hidden view with the same text is
        // passed over and the search goes on.
        if (view instanceof TextView && wanted.equals(String.valueOf(((TextView) view).getText()))
                && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
