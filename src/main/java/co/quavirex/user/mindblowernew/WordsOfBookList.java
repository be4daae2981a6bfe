/*
 * Lists the word pairs held in the shared WordsDataClass instance through a WordAdapter, and shows
 * a centered message when the list is empty. Tapping a row offers Update or Delete. Delete removes
 * the pair from the list at once and shows a Snackbar with an undo action. When the Snackbar's
 * view detaches, the pair is either deleted from the database and the index lists are rebuilt with
 * setArray, or it is put back at its old position. Update posts updateOldWord and
 * updateWordStrings on the default EventBus for subscribers such as viewUpdateWord.
 */
package co.quavirex.user.mindblowernew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.quavirex.user.mindblowernew.Events.AddNewBookEvent;
import co.quavirex.user.mindblowernew.Events.WordsOfBookFragmentEvent;
import co.quavirex.user.mindblowernew.Events.updateOldWord;
import co.quavirex.user.mindblowernew.Events.updateWordStrings;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WordsOfBookList extends ListFragment {

    /**
     * Set to false while a delete Snackbar is attached to the window and back to true when it
     * detaches.
     */
    boolean canDisplaySnackbar;
    ArrayList wList;
    String bookName;
    WordsDataClass data;
    WordAdapter wordAdapter;
    String newW, newA;

    /*
    * Tells if fragment is seen on the screen
    * */
    private boolean onScreen = false;

    /*
    * Tells whether the fragment can subscribe to Event Bus
    * */
    private boolean subscriber = false;

    /**
     * data.words must already be set through setArray before onViewCreated runs, since
     * WordAdapter.getCount calls size() on that list.
     */
    public WordsOfBookList() {
        data = WordsDataClass.getWordData();

        subscriber = true;//allowed to subscribe
    }

    /*
    * Gets message from subscribed event
    * */
    public void onEvent(WordsOfBookFragmentEvent event){
        bookName = event.msg;
    }

    public void onEvent(updateWordStrings updt){
        newW = updt.word;
        newA = updt.ans;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter shares the singleton's list, so addWord and wordRemove show up after their
        // notifyDataSetChanged calls.
        wordAdapter = new WordAdapter(getActivity(), data.words);

        setListAdapter(wordAdapter);
        getListView().setDividerHeight(0);
        getListView().setDivider(null);

        // setEmptyView only toggles visibility, so the message view must first be added to the
        // list's parent to appear at all.
        TextView emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup) getListView().getParent()).addView(emptyView);
        emptyView.setText(R.string.emptyWordList);
        emptyView.setTextColor(getResources().getColor(R.color.yellow));

        getListView().setEmptyView(emptyView);

        App.track(getActivity(), App.WORD_LIST);

        wList = data.words;
    }

    /**
     * Appends to the shared list and redraws, but does not rebuild WordsDataClass's memorized and
     * non-memorized index lists.
     */
    public void addWord(WordOfBookStrings word){
        data.words.add(word);
        ((BaseAdapter)getListAdapter()).notifyDataSetChanged();
    }

    /**
     * Later items shift down one index; for example, removing index 1 of three moves the old index
     * 2 to index 1.
     */
    public void wordRemove(int position){
        data.words.remove(position);
        ((BaseAdapter)getListAdapter()).notifyDataSetChanged();
    }

    public void onEvent(AddNewBookEvent event){
        bookName = event.bookName;
    }

    /*
    * Use this method to show options such as update/delete the items in the list
    * */
    @Override
    public void onListItemClick(ListView l, View v, final int position, long id) {
        super.onListItemClick(l, v, position, id);
        // These labels are compared with == below, which matches only because both sides are the
        // same compile-time string literals.
        final CharSequence[] process = {"Update", "Delete"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose a Process");
        builder.setItems(process, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For Delete, this connection is closed when the snackbar goes away; for Update, at
                // once.
                // Each choice keeps its own word, connection and book (MainActivity.bookName,
                // current after a rename), so a second delete does not change the first one's.
                final ConnectDatabase databaseConnector = new ConnectDatabase(getActivity());
                databaseConnector.open();

                // The texts are read before wordRemove runs, because removal would shift another
                // pair into this position.
                final String w1 = data.words.get(position).getWord1();
                final String w2 = data.words.get(position).getWord2();
                final String bookName = MainActivity.bookName;

                if(process[which] == "Delete"){

                    // A one-element array lets the anonymous Snackbar listeners set the flag,
                    // since captured locals must be final.
                    final boolean[] isPressedUndo = {false};

                    // The copy keeps the original status, so undo restores the pair with its
                    // memorized state.
                    final WordOfBookStrings removedWord = new WordOfBookStrings(w1, w2, data.words.get(position).wordStatus);

                    // The row disappears at once, but the database is not changed until the
                    // Snackbar leaves the screen.
                    wordRemove(position);

                    final Snackbar snack = Snackbar.make(getView(), R.string.deleteWord, Snackbar.LENGTH_SHORT);

                    snack.setActionTextColor(Color.RED);
                    snack.setAction(R.string.undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isPressedUndo[0] = true;
                        }
                    });
                    // Detaching happens however the Snackbar ends (timeout, swipe or the undo
                    // action), so this listener makes the final delete-or-restore decision.
                    snack.getView().addOnAttachStateChangeListener(
                            new View.OnAttachStateChangeListener() {
                                @Override
                                public void onViewAttachedToWindow(View v) {
                                    canDisplaySnackbar = false;
                                }

                                @Override
                                public void onViewDetachedFromWindow(View v) {
                                    canDisplaySnackbar = true;
                                    if(!isPressedUndo[0]) {
                                        databaseConnector.deleteWord(w1, w2, bookName);
                                        databaseConnector.close();
                                        // Rebuilds the memorized and non-memorized index lists,
                                        // because the stored indices after the removed position
                                        // are now off by one.
                                        data.setArray(data.words);
                                    }else if(isPressedUndo[0]){
                                        databaseConnector.close();
                                        // Puts the pair back at its old index and redraws, and the
                                        // database row is left untouched.
                                        data.words.add(position, removedWord);
                                        ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
                                    }
                                }
                            }
                    );
                    snack.show();
                }else if (process[which] == "Update"){

                    // Update needs no database work here, so the connection is closed at once.
                    databaseConnector.close();
                    // viewUpdateWord has an onEvent for this type, which stores the old texts and
                    // position to fill its form and to use in its later update.
                    EventBus.getDefault().post(new updateOldWord(w1, w2, bookName, position));
                    // This class's own onEvent(updateWordStrings) keeps these texts in newW and
                    // newA when the event reaches it.
                    EventBus.getDefault().post(new updateWordStrings(w1, w2));
                }
            }
        });
        builder.show();
    }
}
