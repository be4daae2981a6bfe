// Stand-in for Google Analytics' client (play-services-analytics-impl), which no registry here
// serves and whose service cannot be reached: only the members App calls. It sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();
    /** Every tracker made, so that what the app reported can be read back. */
    public final List<Tracker> trackers = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public synchronized Tracker newTracker(String propertyId) {
        Tracker tracker = new Tracker(propertyId);
        trackers.add(tracker);
        return tracker;
    }
}
