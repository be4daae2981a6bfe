/*
 * Application subclass that holds the screen-name labels used for analytics and a static helper
 * that sends Google Analytics screen views. Screens call track with one of these labels; track
 * obtains a tracker through getTracker and sends one app-view hit.
 */
package co.quavirex.user.mindblowernew;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class App extends Application{

    private static Tracker TRACKER;
    public static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    public static final String BOOK_LIST = "Book List Screen";
    public static final String WORD_LIST = "Word List Screen";
    public static final String ADD_BOOK = "Add Book Screen";
    public static final String ADD_WORD = "Add Word Screen";
    public static final String FAB_ADD_BOOK = "Fab Add Book Button";
    public static final String FAB_ADD_WORD = "Fab Add Word Button";
    public static final String UPDATE_WORD = "Update Word Screen";
    public static final String MEMORIZING = "Memorizing Screen";
    public static final String UPDATE_BOOK = "Update Book Screen";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Each call gets the GoogleAnalytics singleton for the application context, sets its logger to
     * verbose and creates a new tracker for PROPERTY_ID, overwriting TRACKER; synchronized so
     * concurrent callers don't interleave these steps.
     */
    static synchronized Tracker getTracker(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
        analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        TRACKER = analytics.newTracker(PROPERTY_ID);
        return TRACKER;
    }

    /**
     * Sends one app-view hit tagged with screenName, for example App.ADD_BOOK when the add-book
     * fragment inflates its view.
     */
    public static void track(Context context,String screenName){
        Tracker tr = getTracker(context);
        tr.setScreenName(screenName);
        tr.send(new HitBuilders.AppViewBuilder().build());
    }
}
