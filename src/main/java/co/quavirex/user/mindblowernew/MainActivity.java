/*
 * Runs a vocabulary app in one activity by swapping fragments in R.id.main: the book list, a
 * book's word list, add and edit forms, a rename form and a flip-card drill. It also reacts to
 * EventBus events that those fragments post. The screen field records which fragment is shown, and
 * it decides what the floating button, the options menu and the back key do. Each transition sets
 * screen together with the title and the button's visibility. Opening a book loads its words from
 * ConnectDatabase into arr and data, which later handlers read. onCreate also schedules a daily
 * TimeAlarm broadcast.
 */
package co.quavirex.user.mindblowernew;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import co.quavirex.user.mindblowernew.Events.AddNewBookEvent;
import co.quavirex.user.mindblowernew.Events.AddNewWordFragmentEvent;
import co.quavirex.user.mindblowernew.Events.WordsOfBookFragmentEvent;
import co.quavirex.user.mindblowernew.Events.updateWordEvent;
import co.quavirex.user.mindblowernew.Events.updateWordStrings;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class MainActivity extends ActionBarActivity {
        /**
         * Name of the open book, set when a book is opened or renamed. It is static, so it
         * outlives this instance, and it is the key for word inserts and status changes.
         */
        public static String bookName;
        /**
         * Which fragment is in R.id.main. update is the rename form; the word edit form is tracked
         * as addWord.
         */
        private enum Screen {bookList, wordList, addBook, addWord, flipCard, update}
        private Screen screen = Screen.bookList;
        FloatingActionButton fab;
        FlipCardFragment flipCard;
        FrstScreenBooksList bookListFragment;
        WordsOfBookList wordsOfBookListFragment;
        ViewUpdateBookname updateBookNameFragment;
        viewUpdateWord updateWordFragment;
        AddWord addNewWordFragment;
        AddBook addNewBookFragment;
        FlipActivity flipActivity;
        WordsDataClass data;
        ActionBar act;
        String text;
        String surface;
        String backEnd;
        String word1,word2,updtW,updtA;
        /**
         * Words of the open book as read from the database. The list is refilled each time a book
         * opens and handed to data again when memorizing starts.
         */
        ArrayList<WordOfBookStrings> arr = new ArrayList<>();
        AlarmManager am;
        private View content;

        protected  void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_main);

                // Each fragment is created once here and reused on every visit, so these same
                // instances are the ones registered on the bus in onStart.
                bookListFragment = new FrstScreenBooksList();
                addNewBookFragment = new AddBook();
                wordsOfBookListFragment = new WordsOfBookList();
                addNewWordFragment = new AddWord();
                updateWordFragment = new viewUpdateWord();
                updateBookNameFragment = new ViewUpdateBookname();
                flipCard = new FlipCardFragment();
                flipActivity = new FlipActivity(this, null);
                data = WordsDataClass.getWordData();

                am = (AlarmManager)getSystemService(ALARM_SERVICE);

                // Runs on every create. Request code 0 yields the same PendingIntent each time, so
                // AlarmManager replaces the earlier alarm instead of adding a second one.
                setOneTimeAlarm();

                // Added with no back stack entry, so the book list is the bottom screen that back
                // returns to.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main, bookListFragment)
                        .commit();

                act = getSupportActionBar();
                act.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red)));

                fab = (FloatingActionButton) findViewById(R.id.fab);

                // Anchor view for the snackbars shown from the options menu.
                content = findViewById(R.id.main);

                View.OnClickListener fabListener =
                        new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        // The button only acts on the two list screens. On the
                                        // book list it opens the add-book form, and on a word list
                                        // it opens the add-word form.
                                        if (screen == Screen.bookList) {
                                                getSupportFragmentManager().beginTransaction()
                                                        .replace(R.id.main, addNewBookFragment)
                                                        .addToBackStack("addBook")
                                                        .commit();
                                                screen = Screen.addBook;

                                                // Hidden while a form is shown; the handler that
                                                // closes the form makes it visible again.
                                                fab.setVisibility(View.GONE);

                                                App.track(MainActivity.this, App.FAB_ADD_BOOK);
                                        }
                                        else if (screen == Screen.wordList){
                                                getSupportFragmentManager().beginTransaction()
                                                        .replace(R.id.main, addNewWordFragment)
                                                        .addToBackStack("addWord")
                                                        .commit();

                                                screen = Screen.addWord;

                                                fab.setVisibility(View.GONE);

                                                App.track(MainActivity.this, App.FAB_ADD_WORD);
                                        }
                                }
                        };

                fab.setOnClickListener(fabListener);

        }
        @Override
        protected void onStart() {
                super.onStart();
                // The activity and its fragments are subscribed only while started, so onStop's
                // unregistering is undone on every return. The fragments are registered before
                // they are shown, so they receive events posted while they are off screen.
                EventBus.getDefault().register(addNewBookFragment);
                EventBus.getDefault().register(wordsOfBookListFragment);
                EventBus.getDefault().register(addNewWordFragment);
                EventBus.getDefault().register(updateWordFragment);
                EventBus.getDefault().register(updateBookNameFragment);
                EventBus.getDefault().register(this);
        }

        @Override
        protected void onStop() {
                // Mirror of onStart, so events posted while the activity is stopped reach none of
                // these subscribers.
                super.onStop();
                EventBus.getDefault().unregister(addNewBookFragment);
                EventBus.getDefault().unregister(wordsOfBookListFragment);
                EventBus.getDefault().unregister(addNewWordFragment);
                EventBus.getDefault().unregister(updateWordFragment);
                EventBus.getDefault().unregister(updateBookNameFragment);
                EventBus.getDefault().unregister(this);
        }

        /**
         * Schedules TimeAlarm for about 15:55 local time, repeating daily. From hour 15 on, the
         * first trigger moves to the next day: at 10:20 it is today's 15:55, at 18:00 tomorrow's.
         * setInexactRepeating lets the system shift the time, and RTC does not wake a sleeping
         * device.
         */
        public void setOneTimeAlarm(){

                Intent intent = new Intent(this, TimeAlarm.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Calendar calendar = Calendar.getInstance();

                Calendar now = Calendar.getInstance();
                int curHour = now.get(Calendar.HOUR_OF_DAY);
                if ( curHour >= 15)
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 15);
                calendar.set(Calendar.MINUTE, 55);
                calendar.set(Calendar.SECOND, 0);

                am.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }

        /**
         * Another schedule for the same receiver. FLAG_CANCEL_CURRENT drops the existing TimeAlarm
         * PendingIntent and makes a new one. RTC_WAKEUP with the current time fires at once, then
         * once a day, waking the device.
         */
        public void setRepeatingAlarm(){

                Intent intent = new Intent(this, TimeAlarm.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY ,pendingIntent);

        }

        /**
         * Handles a submitted book. A null name shows the error dialog and leaves the form open.
         * Otherwise the insert runs off the main thread, and onPostExecute, back on it, restores
         * the book list screen.
         */
        public void onEvent(AddNewBookEvent event){
                // Kept in a field because the task body reads it later, on the background thread.
                text = event.bookName;

                if (text != null){
                        AsyncTask <Object, Object, Object> saveInfoTask = new AsyncTask<Object, Object, Object>() {
                                @Override
                                protected Object doInBackground(Object... params) {
                                        saveInfo(text);
                                        return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                        screen = Screen.bookList;
                                        act.setTitle(R.string.app_name);
                                        fab.setVisibility(View.VISIBLE);
                                        invalidateOptionsMenu();
                                        // Removes the addBook entry pushed by the floating button,
                                        // revealing the book list.
                                        getSupportFragmentManager().popBackStack();
                                }
                        };

                        saveInfoTask.execute((Object[])null);

                }
                else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle(R.string.errorTitle);
                        builder.setMessage(R.string.errorMessage);
                        builder.setPositiveButton(R.string.ok, null);
                        builder.show();
                }
        }

        /**
         * Called on the background thread; it opens a fresh connector for one insert and closes it
         * afterwards.
         */
        private void saveInfo(String bookTitle1) {
                ConnectDatabase databaseConnector = new ConnectDatabase(MainActivity.this);
                databaseConnector.insertBook(bookTitle1);
                databaseConnector.close();
        }

        /**
         * Opens a book. It reads the book's rows synchronously on the main thread and builds one
         * WordOfBookStrings per row, using the memorized column as the status. It then shows the
         * word list on top of the book list.
         */
        public void onEvent(WordsOfBookFragmentEvent event) {
                bookName = event.msg;

                ConnectDatabase databaseConnector = new ConnectDatabase(MainActivity.this);
                databaseConnector.open();
                Cursor cursor = databaseConnector.getWordsOfBook(bookName);

                fab.setClickable(true);

                // Cleared first so that words of the previously opened book are not kept.
                arr.clear();
                // moveToFirst is false on an empty result, so a book with no words leaves arr
                // empty.
                if (cursor != null && cursor.moveToFirst()) {
                        do {
                                String word1 = cursor.getString(cursor.getColumnIndex("word1"));
                                String word2 = cursor.getString(cursor.getColumnIndex("word2"));
                                String wordStatus = cursor.getString(cursor.getColumnIndex("memorized"));
                                WordOfBookStrings wordOfBook = new WordOfBookStrings(word1,word2,wordStatus);
                                arr.add(wordOfBook);
                        }
                        while (cursor.moveToNext());
                }
                cursor.close();
                databaseConnector.close();

                // Both index lists are emptied before the new array is set, dropping indices that
                // belonged to the previous book.
                data.nonMemorizedWords.clear();
                data.memorizedWords.clear();
                data.refreshDisplayedList();
                data.setArray(arr);

                invalidateOptionsMenu();
                // Pushed as wordList, so back pops it and returns to the book list.
                getSupportFragmentManager().beginTransaction().replace(R.id.main, wordsOfBookListFragment).addToBackStack("wordList").commit();
                screen = Screen.wordList;
                fab.setVisibility(View.VISIBLE);
                act.setTitle(bookName);
        }

        /**
         * Handles a new word. Both fields must be non-null, or the error dialog shows and the form
         * stays open.
         */
        public void onEvent(AddNewWordFragmentEvent event){
                word1 = event.word1;
                word2 = event.word2;

                if (word1 != null && word2 != null){
                        AsyncTask <Object, Object, Object> saveInfoTask = new AsyncTask<Object, Object, Object>() {
                                @Override
                                protected Object doInBackground(Object... params) {
                                        // Stored under the static bookName with status "0", not
                                        // memorized, so bookName must still name the open book.
                                        saveWord(word1, word2, bookName);
                                        WordOfBookStrings newWord = new WordOfBookStrings(word1,word2,"0");
                                        wordsOfBookListFragment.addWord(newWord);

                                        // Takes the last index of data.words as the new word's
                                        // index: with 5 entries it adds 4.
                                        data.nonMemorizedWords.add(data.words.size()-1);


                                        return null;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                        // Back on the main thread: pops the add-word form and
                                        // restores the word list state.
                                        screen = Screen.wordList;
                                        act.setTitle(bookName);
                                        invalidateOptionsMenu();
                                        getSupportFragmentManager().popBackStack();
                                        fab.setVisibility(View.VISIBLE);
                                }
                        };

                        saveInfoTask.execute((Object[])null);
                }
                else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle(R.string.errorTitle);
                        builder.setMessage(R.string.errorMessage);
                        builder.setPositiveButton(R.string.ok, null);
                        builder.show();
                }
        }

        /**
         * type receives the book name, and every new word starts with status "0".
         */
        private void saveWord(String word1, String word2, String type) {
                ConnectDatabase databaseConnector = new ConnectDatabase(MainActivity.this);

                databaseConnector.insertWord(word1, word2, type, "0");
                databaseConnector.close();
        }


        /**
         * Opens the edit form for one word, keeping the word and its answer in updtW and updtA.
         * screen is set to addWord, so back returns to wordList through onBackPressed.
         */
        public void onEvent(updateWordStrings updt) {
                updtW = updt.word;
                updtA = updt.ans;
                invalidateOptionsMenu();
                getSupportFragmentManager().beginTransaction().replace(R.id.main,updateWordFragment).addToBackStack("updateWord").commit();
                fab.setVisibility(View.GONE);
                screen = Screen.addWord;
                act.setTitle(bookName);
        }

        /**
         * Applies an edit only to the in-memory list at event.listPos, which must be a valid index
         * into data.words. No database write happens here.
         */
        public void onEvent(updateWordEvent event) {
                data.words.get(event.listPos).word1 = event.word;
                data.words.get(event.listPos).word2 = event.answer;
                getSupportFragmentManager().popBackStack();
                screen = Screen.wordList;
                fab.setVisibility(View.VISIBLE);
                act.setTitle(bookName);
        }

        /**
         * Finishes a rename. The title and the static bookName both take the new name, so later
         * word inserts and the next rename use it.
         */
        public void onEvent(UpdateBookNameEvent e){
                act.setTitle(e.newBookName);
                invalidateOptionsMenu();
                getSupportFragmentManager().popBackStack();
                screen = Screen.wordList;
                bookName = e.newBookName;
                fab.setVisibility(View.VISIBLE);
        }

        /**
         * Closes the top form and returns to the open book's word list.
         */
        public void onEvent(backToWordsListEvent e){
                getSupportFragmentManager().popBackStack();
                screen = Screen.wordList;
                act.setTitle(bookName);
                fab.setVisibility(View.VISIBLE);
        }

        /**
         * super pops the top back stack entry, or finishes the activity when none is left. The
         * switch then updates screen, the title and the button for where that leaves the user.
         * From the book list, a word list or the add-book form, the user lands on the book list.
         */
        public void onBackPressed() {
                super.onBackPressed();
                switch (screen){
                        case bookList:
                                screen = Screen.bookList;
                                act.setTitle(R.string.app_name);
                                fab.setVisibility(View.VISIBLE);
                                break;
                        case wordList:
                                screen = Screen.bookList;
                                act.setTitle(R.string.app_name);
                                fab.setVisibility(View.VISIBLE);
                                break;
                        case addBook:
                                screen = Screen.bookList;
                                act.setTitle(R.string.app_name);
                                fab.setVisibility(View.VISIBLE);
                                break;
                        // The title is unchanged because the add and edit word forms already show
                        // the book name.
                        case addWord:
                                screen = Screen.wordList;
                                fab.setVisibility(View.VISIBLE);
                                break;
                        // No break here, so the update case's steps below also run, and the menu
                        // is rebuilt as well.
                        case flipCard:
                                screen = Screen.wordList;
                                act.setTitle(bookName);
                                data.refreshDisplayedList();
                                fab.setVisibility(View.VISIBLE);
                        case update:
                                invalidateOptionsMenu();
                                screen = Screen.wordList;
                                act.setTitle(bookName);
                                fab.setVisibility(View.VISIBLE);
                                break;
                        default:
                                break;
                }
        }

        /**
         * On the flip card screen, back first asks for confirmation. On every other screen, the
         * key goes to the default handling, which calls onBackPressed.
         */
        public boolean onKeyDown(int keyCode, KeyEvent event){
                switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                                if(screen == Screen.flipCard){
                                        // The dialog can't be dismissed by touching outside it, so
                                        // the user must choose yes or no.
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                                        alertDialogBuilder.setMessage(R.string.quitMessage)
                                                .setCancelable(false)
                                                .setPositiveButton(R.string.yes,
                                                        new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                        // If the box is ticked on leaving, it is only
                                                                        // unticked. If it is unticked but beforeChecked is
                                                                        // set, the word at gercekIndex gets status "0"
                                                                        // again, both in the database and in data.words.
                                                                        if (FlipActivity.checkBox.isChecked()){
                                                                                FlipActivity.checkBox.setChecked(false);
                                                                        }
                                                                        else if (!FlipActivity.checkBox.isChecked() && FlipActivity.beforeChecked){
                                                                                ConnectDatabase databaseConnector = new ConnectDatabase(MainActivity.this);
                                                                                databaseConnector.open();
                                                                                databaseConnector.updateMemorizedStatus(data.words.get(FlipActivity.gercekIndex).getWord1(), data.words.get(FlipActivity.gercekIndex).getWord2(), bookName, "0");
                                                                                data.words.get(FlipActivity.gercekIndex).wordStatus = "0";
                                                                                databaseConnector.close();
                                                                        }
                                                                        // Runs the same bookkeeping as a plain back press:
                                                                        // pops the flip card and returns to wordList.
                                                                        onBackPressed();

                                                                }
                                                        })
                                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                                // Choosing no closes the dialog and keeps the drill
                                                                // open.
                                                                dialog.cancel();
                                                        }
                                                });
                                        alertDialogBuilder.show();
                                        // Consumed, so the key's release does not go back too:
                                        // the dialog alone decides.
                                        return true;
                                }
                                break;
                        default:
                                break;
                }
                return super.onKeyDown(keyCode,event);
        }

        @Override
        public boolean onPrepareOptionsMenu(Menu menu){
                // The menu is rebuilt on each prepare. books_menu appears only on the word list,
                // and other screens get an empty menu.
                menu.clear();
                invalidateOptionsMenu();
                if (screen == Screen.wordList) {
                        getMenuInflater().inflate(R.menu.books_menu, menu);
                }
                return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                int id = item.getItemId();

                switch (id) {
                        case R.id.start_memorizing:
                                invalidateOptionsMenu();
                                // data gets arr again, so the drill works on the words read when
                                // the book was opened.
                                data.setArray(arr);
                                int size = data.words.size();
                                Random rand = new Random();
                                // With no words at all, noWord is shown. With words but none left
                                // non-memorized, memorizedAllWord is shown.
                                if(size != 0){
                                        if(data.nonMemorizedWords.size() != 0){
                                                // The first card is drawn uniformly from all words;
                                                // nonMemorizedWords only decides whether any remain.
                                                // With size 4, pos is 0 to 3.
                                                int pos = rand.nextInt(size);

                                                surface = data.words.get(pos).getWord1();
                                                backEnd = data.words.get(pos).getWord2();

                                                flipCard.addCardWord(surface, backEnd, size);
                                                flipCard.array(data.words);

                                                getSupportFragmentManager().beginTransaction()
                                                        .replace(R.id.main, flipCard)
                                                        .addToBackStack("flipCard")
                                                        .commit();

                                                screen = Screen.flipCard;
                                                act.setTitle(bookName);
                                                fab.setVisibility(View.GONE);

                                        }
                                        else {
                                                Snackbar.make(content, R.string.memorizedAllWord, Snackbar.LENGTH_SHORT).show();

                                        }
                                }
                                else {
                                        Snackbar.make(content, R.string.noWord, Snackbar.LENGTH_SHORT).show();
                                }
                                break;

                        // The current name is posted before the fragment is shown so its onStart
                        // can fill the field. This works because the fragment was registered in
                        // onStart.
                        case R.id.action_update:
                                invalidateOptionsMenu();
                                EventBus.getDefault().post(new UpdateBookNameStrings(bookName));

                                getSupportFragmentManager().beginTransaction()
                                        .addToBackStack("update")
                                        .replace(R.id.main, updateBookNameFragment)
                                        .commit();

                                screen = Screen.update;
                                fab.setVisibility(View.GONE);
                                break;

                        case R.id.action_delete:
                                // This delete's own book and undo flag, so that a book opened or
                                // deleted meanwhile does not change what it acts on.
                                final String deletedBook = bookName;
                                final boolean[] isPressedUndo = {false};
                                invalidateOptionsMenu();

                                // Pops the wordList entry, so the book list is shown while the
                                // snackbar runs.
                                getSupportFragmentManager().popBackStack();

                                Snackbar snack = Snackbar.make(content, R.string.deleteBook, Snackbar.LENGTH_LONG);
                                snack.setActionTextColor(Color.RED);
                                snack.setAction(R.string.undo, new View.OnClickListener(){
                                        @Override
                                        public void onClick(View view) {
                                                isPressedUndo[0] = true;
                                        }
                                });

                                // The book leaves the list at once; it is deleted from the database
                                // only if undo was not pressed while the snackbar was shown.
                                snack.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener(){
                                        int pos;

                                        @Override
                                        public void onViewAttachedToWindow(View v) {
                                                // pos keeps where the book stood, so undo can put it
                                                // back at the same place in the list.
                                                pos = bookListFragment.adapter.getPosition(deletedBook);
                                                bookListFragment.adapter.remove(deletedBook);
                                        }

                                        @Override
                                        public void onViewDetachedFromWindow(View v) {
                                                // The choice between deleting and restoring runs 100
                                                // ms after the snackbar leaves the window.
                                                Handler h = new Handler();
                                                h.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                                if (! isPressedUndo[0]) {
                                                                        ConnectDatabase databaseConnector = new ConnectDatabase(MainActivity.this);
                                                                        databaseConnector.open();
                                                                        databaseConnector.deleteBook(deletedBook);
                                                                        databaseConnector.close();
                                                                        // The book was already removed from the adapter on
                                                                        // attach, so only a redraw is requested.
                                                                        bookListFragment.adapter.notifyDataSetInvalidated();
                                                                }
                                                                else if (isPressedUndo[0]) {
                                                                        bookListFragment.adapter.insert(deletedBook, pos);
                                                                }
                                                        }
                                                }, 100);
                                        }
                                });
                                snack.show();

                                // The floating button is left as is, since it was already visible
                                // on the word list.
                                screen = Screen.bookList;
                                act.setTitle(R.string.app_name);
                                break;
                }
                return super.onOptionsItemSelected(item);
        }
}
