/*
 * Drives the flip-card drill started from a book's menu. startDrill stores cat as memorized and
 * dog and fox as not, so the drill shows only dog and fox, in an order the tests do not fix; they
 * read the front and back and check them against PAIRS. Each card takes two taps on the card root,
 * one to turn it and one to go on; answer presses a button on the latest dialog. The end dialog's
 * message depends on whether every word shown was ticked.
 */
package co.quavirex.user.mindblowernew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: memorizing on flip cards, and quitting it with Back. */
@RunWith(RobolectricTestRunner.class)
public class MemorizingTest extends AppTestSupport {

    private static final List<String> PAIRS = Arrays.asList("cat=kedi", "dog=kopek", "fox=tilki");

    /** Animals: cat (memorized before), dog and fox; opened and its drill started. */
    private void startDrill() {
        storeBook("Animals");
        ConnectDatabase db = new ConnectDatabase(app);
        db.insertWord("cat", "kedi", "Animals", "1");
        db.insertWord("dog", "kopek", "Animals", "0");
        db.insertWord("fox", "tilki", "Animals", "0");
        start();
        tapRow(0);
        menu(R.id.start_memorizing);
    }

    private String front() {
        return String.valueOf(((TextView) activity.findViewById(R.id.frontTv)).getText());
    }

    private String back() {
        return String.valueOf(((TextView) activity.findViewById(R.id.backTv)).getText());
    }

    /**
     * The card root is the click target both for turning the card and for going to the next word.
     */
    private void tapCard() {
        click(R.id.main_activity_root);
    }

    private AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void drillShowsEachUnmemorizedWordStoresTicksAndEndsOnTheWordList() {
        startDrill();

        String first = front();
        tapCard();
        assertTrue(PAIRS.contains(first + "=" + back()));
        // Only the first word shown is ticked; the second is left as it was.
        click(R.id.memorized);
        tapCard();
        String second = front();
        tapCard();
        assertTrue(PAIRS.contains(second + "=" + back()));
        assertEquals(new HashSet<>(Arrays.asList("dog", "fox")), new HashSet<>(Arrays.asList(first, second)));
        tapCard();

        AlertDialog end = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.memorizingDisplayedAllWord),
                String.valueOf(shadowOf(end).getMessage()));

        List<String> expected = new ArrayList<>();
        for (String pair : PAIRS) {
            String word = pair.split("=")[0];
            // The second word shown stays "0", the rest end as "1"; e.g. with dog second, cat:1,
            // dog:0, fox:1.
            expected.add(pair + ":" + (word.equals(second) ? "0" : "1") + "@Animals");
        }
        assertEquals(expected, dbWords());
        assertEquals("Animals", title());
        assertEquals(Arrays.asList("cat", "dog", "fox"), rows());
        // Each row's checkbox must match its stored status; row order matches PAIRS because the
        // word list is in stored order.
        for (int i = 0; i < 3; i++) {
            CheckBox box = (CheckBox) list().getChildAt(i).findViewById(R.id.memorizedCheckbox);
            assertEquals(expected.get(i).contains(":1@"), box.isChecked());
        }
    }

    /**
     * With both shown words ticked the end dialog shows memorizingFinishText instead of
     * memorizingDisplayedAllWord, and every word is stored as "1".
     */
    @Test
    public void tickingEveryWordEndsWithTheFinishedDialog() {
        startDrill();

        tapCard();
        click(R.id.memorized);
        tapCard();
        tapCard();
        click(R.id.memorized);
        tapCard();

        AlertDialog end = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.memorizingFinishText), String.valueOf(shadowOf(end).getMessage()));
        assertEquals(Arrays.asList("cat=kedi:1@Animals", "dog=kopek:1@Animals", "fox=tilki:1@Animals"), dbWords());
        assertEquals("Animals", title());
    }

    /**
     * A book with no words shows the noWord snackbar, a book whose words are all memorized shows
     * memorizedAllWord, and in both cases the card layout is never shown.
     */
    @Test
    public void noWordsOrAllMemorizedShowASnackbarInsteadOfTheCard() {
        storeBook("Empty");
        storeBook("Known");
        new ConnectDatabase(app).insertWord("cat", "kedi", "Known", "1");
        start();

        tapRow(0);
        menu(R.id.start_memorizing);
        textOnScreen(R.string.noWord);

        activity.onBackPressed();
        idle();
        tapRow(1);
        menu(R.id.start_memorizing);
        textOnScreen(R.string.memorizedAllWord);
        assertNull(activity.findViewById(R.id.main_activity_root));
    }

    /**
     * Sends a down and up pair through dispatchKeyEvent, the route of a real Back key, not a
     * direct call to onBackPressed.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * Back on the card shows quitMessage while the card stays; No closes the dialog and keeps the
     * card, Yes returns to the word list. Nothing was ticked, so the stored statuses are
     * unchanged.
     */
    @Test
    public void backOnTheCardAsksAndOnlyYesReturnsToTheWordList() {
        startDrill();
        tapCard();

        pressBack();
        AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.quitMessage), String.valueOf(shadowOf(quit).getMessage()));
        assertTrue(activity.findViewById(R.id.main_activity_root).isShown());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(quit.isShowing());
        assertTrue(activity.findViewById(R.id.main_activity_root).isShown());

        pressBack();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Animals", title());
        assertEquals(Arrays.asList("cat", "dog", "fox"), rows());
        assertEquals(Arrays.asList("cat=kedi:1@Animals", "dog=kopek:0@Animals", "fox=tilki:0@Animals"), dbWords());
    }
}
