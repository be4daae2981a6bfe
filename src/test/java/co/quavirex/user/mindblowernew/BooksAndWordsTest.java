/*
 * Exercises managing books and words through MainActivity against the real MindBook database. Each
 * test stores data with storeBook, starts the activity, acts by row taps, the FAB, menu items,
 * dialog choices and the snackbar's action, then checks both the list rows and the rows in the
 * database. Deletions are checked on the list at once and in the database only after idleFor(4)
 * has let the snackbar time out, or after its undo has been tapped. The book list is expected in
 * name order, the word lists in stored order.
 */
package co.quavirex.user.mindblowernew;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 2 to 9: books and their words, driven from MainActivity as a user does. */
@RunWith(RobolectricTestRunner.class)
public class BooksAndWordsTest extends AppTestSupport {

    /**
     * The first press of addBook has an empty name and must show the fillBookName warning and
     * store nothing; "Animals" is then listed before the earlier "Verbs" because the list is
     * sorted by name.
     */
    @Test
    public void addBookSavesItAndListsItBlankNameIsRefused() {
        storeBook("Verbs");
        start();

        // On the book list the FAB opens the add-book form.
        click(R.id.fab);
        click(R.id.addBook);
        textOnScreen(R.string.fillBookName);

        type(R.id.bookName, "Animals");
        click(R.id.addBook);

        assertEquals(Arrays.asList("Animals", "Verbs"), dbBooks());
        assertEquals(Arrays.asList("Animals", "Verbs"), rows());
        // After saving, the screen is back on the book list: its title and a shown FAB.
        assertEquals("Word of Mind", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    /**
     * Row 1 is "Empty" after going back because the book list is in name order, "Animals" before
     * "Empty".
     */
    @Test
    public void openBookShowsItsWordsUnderItsNameAndAnEmptyBookSaysSo() {
        storeBook("Animals", "cat=kedi", "dog=kopek");
        storeBook("Empty");
        start();

        tapRow(0);
        assertEquals("Animals", title());
        assertEquals(Arrays.asList("cat", "dog"), rows());

        activity.onBackPressed();
        idle();
        tapRow(1);
        assertEquals("Empty", title());
        assertEquals(0, list().getAdapter().getCount());
        textOnScreen(R.string.emptyWordList);
    }

    /**
     * Writes a version 4 database whose word table has no memorized column, so opening it through
     * the app runs the upgrade; the stored word must survive with status "0".
     */
    @Test
    public void wordsStoredBeforeTheMemorizedColumnAreKeptOnUpgrade() {
        // openOrCreateDatabase does not create the databases folder, so it is made first.
        app.getDatabasePath("MindBook").getParentFile().mkdirs();
        // Closed before start(), so the app opens the file with its own helper.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("MindBook"), null)) {
            old.execSQL("CREATE TABLE wordBook(_id integer primary key autoincrement, bookName TEXT)");
            old.execSQL("CREATE TABLE word(_id integer primary key autoincrement, word1 TEXT, word2 TEXT, bookType TEXT)");
            old.execSQL("INSERT INTO wordBook(bookName) VALUES (?)", new Object[]{"Animals"});
            old.execSQL("INSERT INTO word(word1, word2, bookType) VALUES (?, ?, ?)", new Object[]{"cat", "kedi", "Animals"});
            old.setVersion(4);
        }
        start();

        tapRow(0);
        assertEquals(Collections.singletonList("cat"), rows());
        assertEquals(Collections.singletonList("cat=kedi:0@Animals"), dbWords());
    }

    /**
     * Only the front is filled at first, so the fillArea warning is expected; with the back filled
     * too the word is appended after cat with status "0".
     */
    @Test
    public void addWordSavesItUnmemorizedAndListsItBlankFieldIsRefused() {
        storeBook("Animals", "cat=kedi");
        start();
        tapRow(0);

        click(R.id.fab);
        type(R.id.surfaceWord, "dog");
        click(R.id.addWord);
        textOnScreen(R.string.fillArea);

        type(R.id.backSideAns, "kopek");
        click(R.id.addWord);

        assertEquals(Arrays.asList("cat=kedi:0@Animals", "dog=kopek:0@Animals"), dbWords());
        assertEquals(Arrays.asList("cat", "dog"), rows());
        assertEquals("Animals", title());
    }

    /**
     * Ticking dog's box stores "1" and turns its icon green while cat stays red; a second tick
     * stores "0" and turns it red again.
     */
    @Test
    public void tickingAWordStoresItsStatusAndColour() {
        storeBook("Animals", "cat=kedi", "dog=kopek");
        start();
        tapRow(0);

        CheckBox box = (CheckBox) list().getChildAt(1).findViewById(R.id.memorizedCheckbox);
        box.performClick();
        idle();
        assertEquals(Arrays.asList("cat=kedi:0@Animals", "dog=kopek:1@Animals"), dbWords());
        assertEquals(app.getResources().getColor(R.color.green), iconColour(1));
        assertEquals(app.getResources().getColor(R.color.red), iconColour(0));

        // Looked up again after idle(), so the click goes to the row as it is now shown.
        box = (CheckBox) list().getChildAt(1).findViewById(R.id.memorizedCheckbox);
        box.performClick();
        idle();
        assertEquals(Arrays.asList("cat=kedi:0@Animals", "dog=kopek:0@Animals"), dbWords());
        assertEquals(app.getResources().getColor(R.color.red), iconColour(1));
    }

    /**
     * Assumes the icon's background is a ColorDrawable; any other drawable makes the cast throw.
     */
    private int iconColour(int row) {
        View icon = list().getChildAt(row).findViewById(R.id.item_icon);
        return ((android.graphics.drawable.ColorDrawable) icon.getBackground()).getColor();
    }

    /**
     * Choosing Update on dog must leave no MindBook connection open and prefill both fields. A
     * single space counts as blank, so fillArea appears and nothing is stored; the second save
     * replaces dog with puppy.
     */
    @Test
    public void updateWordPrefillsSavesAndListsItBlankIsRefused() {
        storeBook("Animals", "cat=kedi", "dog=kopek");
        start();
        tapRow(0);

        assertTrue(chooseOnRow(1, 0).isEmpty());
        assertEquals("dog", text(R.id.surfaceWord));
        assertEquals("kopek", text(R.id.backSideAns));

        type(R.id.backSideAns, " ");
        click(R.id.addWord);
        textOnScreen(R.string.fillArea);

        type(R.id.surfaceWord, "puppy");
        type(R.id.backSideAns, "yavru");
        click(R.id.addWord);

        assertEquals(Arrays.asList("cat=kedi:0@Animals", "puppy=yavru:0@Animals"), dbWords());
        assertEquals(Arrays.asList("cat", "puppy"), rows());
    }

    private String text(int id) {
        return String.valueOf(((android.widget.TextView) activity.findViewById(id)).getText());
    }

    /**
     * Deleting dog hides it at once and shows the deleteWord snackbar; four seconds later it is
     * gone from the database. Deleting cat and tapping Undo keeps it in both the list and the
     * database, and every connection open right after that choice must be closed once the snackbar
     * has gone.
     */
    @Test
    public void deleteWordLeavesTheListAtOnceAndTheDbWhenTheSnackbarGoesUnlessUndone() {
        storeBook("Animals", "cat=kedi", "dog=kopek", "fox=tilki");
        start();
        tapRow(0);

        chooseOnRow(1, 1);
        assertEquals(Arrays.asList("cat", "fox"), rows());
        textOnScreen(R.string.deleteWord);
        idleFor(4);
        assertEquals(Arrays.asList("cat=kedi:0@Animals", "fox=tilki:0@Animals"), dbWords());

        List<SQLiteDatabase> opened = chooseOnRow(0, 1);
        click(android.support.design.R.id.snackbar_action);
        idleFor(4);
        assertEquals(Arrays.asList("cat", "fox"), rows());
        assertEquals(Arrays.asList("cat=kedi:0@Animals", "fox=tilki:0@Animals"), dbWords());
        for (SQLiteDatabase db : opened) {
            assertFalse(db.isOpen());
        }
    }

    /**
     * Both deletes use row 0: the first removes cat, the second removes dog, which has moved up,
     * while the first snackbar may still be up; both must reach the database.
     */
    @Test
    public void deletingTwoWordsQuicklyDeletesBoth() {
        storeBook("Animals", "cat=kedi", "dog=kopek", "fox=tilki");
        start();
        tapRow(0);

        chooseOnRow(0, 1);
        chooseOnRow(0, 1);
        idleFor(4);

        assertEquals(Collections.singletonList("fox"), rows());
        assertEquals(Collections.singletonList("fox=tilki:0@Animals"), dbWords());
    }

    /**
     * Update then Back must cancel the rename and leave the word list as it was. Saving "Pets"
     * renames the book and moves only its own words; Verbs keeps go=git, and the book list shows
     * the new name.
     */
    @Test
    public void renameBookRenamesItAndItsWordsBlankIsRefused() {
        storeBook("Animals", "cat=kedi");
        storeBook("Verbs", "go=git");
        start();
        tapRow(0);

        menu(R.id.action_update);
        activity.onBackPressed();
        idle();
        assertEquals("Animals", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());

        menu(R.id.action_update);
        assertEquals("Animals", text(R.id.bookName));
        type(R.id.bookName, "");
        click(R.id.addBook);
        textOnScreen(R.string.fillBookName);

        type(R.id.bookName, "Pets");
        click(R.id.addBook);

        assertEquals("Pets", title());
        assertEquals(Arrays.asList("Pets", "Verbs"), dbBooks());
        assertEquals(Arrays.asList("cat=kedi:0@Pets", "go=git:0@Verbs"), dbWords());
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Pets", "Verbs"), rows());
    }

    /**
     * After the rename, deleting cat and then updating dog must both use "Pets". Only the front is
     * changed, so the back keeps "kopek".
     */
    @Test
    public void afterRenameDeletingAndUpdatingWordsUseTheNewName() {
        storeBook("Animals", "cat=kedi", "dog=kopek");
        start();
        tapRow(0);
        menu(R.id.action_update);
        type(R.id.bookName, "Pets");
        click(R.id.addBook);

        chooseOnRow(0, 1);
        idleFor(4);
        chooseOnRow(0, 0);
        type(R.id.surfaceWord, "puppy");
        click(R.id.addWord);

        assertEquals(Collections.singletonList("puppy=kopek:0@Pets"), dbWords());
    }

    /**
     * Pausing, stopping and resuming the activity mimics leaving the app and coming back; updating
     * a word and renaming the book must still find the book's name afterwards.
     */
    @Test
    public void afterLeavingAndComingBackRenameAndUpdateStillWork() {
        storeBook("Animals", "cat=kedi", "dog=kopek");
        start();
        tapRow(0);
        controller.pause().stop().restart().resume();
        idle();

        chooseOnRow(1, 0);
        assertEquals("dog", text(R.id.surfaceWord));
        type(R.id.surfaceWord, "puppy");
        click(R.id.addWord);
        assertEquals(Arrays.asList("cat", "puppy"), rows());

        menu(R.id.action_update);
        assertEquals("Animals", text(R.id.bookName));
        type(R.id.bookName, "Pets");
        click(R.id.addBook);

        assertEquals(Collections.singletonList("Pets"), dbBooks());
        assertEquals(Arrays.asList("cat=kedi:0@Pets", "puppy=kopek:0@Pets"), dbWords());
    }

    /**
     * Deleting a book from its word list returns to the book list and shows the deleteBook
     * snackbar; after it times out the book and its words are gone. Deleting Verbs and tapping
     * Undo keeps it, and the snackbar is no longer shown.
     */
    @Test
    public void deleteBookLeavesTheListAndTheDbUnlessUndone() {
        storeBook("Animals", "cat=kedi");
        storeBook("Verbs", "go=git");
        start();

        tapRow(0);
        menu(R.id.action_delete);
        assertEquals("Word of Mind", title());
        assertEquals(Collections.singletonList("Verbs"), rows());
        textOnScreen(R.string.deleteBook);
        idleFor(4);
        assertEquals(Collections.singletonList("Verbs"), dbBooks());
        assertEquals(Collections.singletonList("go=git:0@Verbs"), dbWords());

        tapRow(0);
        menu(R.id.action_delete);
        click(android.support.design.R.id.snackbar_action);
        idleFor(4);
        assertEquals(Collections.singletonList("Verbs"), rows());
        assertEquals(Collections.singletonList("Verbs"), dbBooks());
        assertFalse(onScreen(R.string.deleteBook));
    }

    /**
     * Verbs is opened while the snackbar for deleting Animals is still up; after the timeout only
     * Animals may be deleted, and Verbs' words must still be listed.
     */
    @Test
    public void deleteBookThenOpenAnotherDeletesOnlyTheFirst() {
        storeBook("Animals", "cat=kedi");
        storeBook("Verbs", "go=git");
        start();

        tapRow(0);
        menu(R.id.action_delete);
        tapRow(0);
        assertEquals("Verbs", title());
        idleFor(4);

        assertEquals(Collections.singletonList("Verbs"), dbBooks());
        assertEquals(Collections.singletonList("go=git:0@Verbs"), dbWords());
        assertTrue(rows().contains("go"));
    }
}
