/*
 * Prints the first screen of the app instead of asserting anything. Books named in the books
 * system property (comma-separated, trimmed, blank entries skipped) are stored first. The launcher
 * activity is then found from the package's launch intent and started with that intent, and its
 * title, rows, empty-list text and FAB state are printed.
 */
package co.quavirex.user.mindblowernew;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as the launcher does and prints its first screen (the README's
 * start command). -Dbooks=A,B stores those books first, as a user would have.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppTestSupport {

    @Test
    public void launch() throws Exception {
        // With the property unset, "".split(",") gives one empty entry, which the blank check
        // skips; "A,,B" stores A and B.
        for (String book : System.getProperty("books", "").split(",")) {
            if (!book.trim().isEmpty()) {
                new ConnectDatabase(app).insertBook(book.trim());
            }
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the launcher class is not MainActivity or a subclass of it.
        Class<? extends MainActivity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(MainActivity.class);
        activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle();

        System.out.println("== " + title() + " ==");
        for (String row : rows()) {
            System.out.println("  " + row);
        }
        View empty = activity.findViewById(android.R.id.empty);
        // The empty view's text is printed only while it is shown, i.e. when no rows are listed.
        if (empty.isShown()) {
            System.out.println("  " + ((TextView) empty).getText());
        }
        System.out.println("  [+] add button " + (activity.findViewById(R.id.fab).isShown() ? "shown" : "hidden"));
    }
}
