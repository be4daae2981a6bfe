/*
 * Edits an existing word pair. onEvent(updateOldWord) stores the old texts, a type value and the
 * list position. onStart puts the old texts into the reused add-word form and relabels its button
 * as an update. On click, blank input triggers a Snackbar, and anything else goes to
 * ConnectDatabase.updateWord with both the new and old texts. An updateWordEvent carrying the
 * stored position and the new texts is then posted. The event has to arrive before onStart, or the
 * form shows the empty defaults.
 */
package co.quavirex.user.mindblowernew;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import co.quavirex.user.mindblowernew.Events.updateOldWord;
import co.quavirex.user.mindblowernew.Events.updateWordEvent;

import de.greenrobot.event.EventBus;

public class viewUpdateWord extends Fragment {

    /*
    * Tells if fragment is seen on the screen
    * */
    private boolean onScreen = false;

    /*
    * Tells whether the fragment can subscribe to Event Bus
    * */
    private boolean subscriber = false;

    /*
    * String variables
    * */
    public String word1 = "";
    /**
     * Empty defaults mean onStart shows blank fields if no updateOldWord event has arrived.
     */
    public String answer1 = "";
    public String type = "";

    /*
    * Variables
    * */
    String wordText, answerText;
    EditText word, answer;
    WordsOfBookList wordsOfBookList = new WordsOfBookList();
    /**
     * Defaults to 0 until an event sets it, and is sent back unchanged in updateWordEvent.
     */
    int listPos;

    public viewUpdateWord(){
        subscriber = true;
    }

    /*
    * Gets message from subscribed event
    * */
    public void onEvent(updateOldWord event){
        word1 = event.word;
        answer1 = event.answer;
        // type is passed as the last argument to updateWord alongside the old texts.
        type = event.type;
        listPos = event.position;
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Reuses the add-word layout, and onStart later changes the button text to the update
        // label.
        View view = inflater.inflate(
                R.layout.add_word_fragment, container, false);

        setHasOptionsMenu(true);
        word = (EditText)view.findViewById(R.id.surfaceWord);
        answer = (EditText)view.findViewById(R.id.backSideAns);

        App.track(getActivity(), App.UPDATE_WORD);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment becomes visible, so the fields are refilled from
        // word1 and answer1 then, replacing any text restored or typed earlier.
        word = (EditText)getView().findViewById(R.id.surfaceWord);
        answer = (EditText)getView().findViewById(R.id.backSideAns);
        Button btn = (Button)getView().findViewById(R.id.addWord);
        // The add button's own listener is replaced with update, so this screen never adds a new
        // word.
        btn.setOnClickListener(update);
        ((Button)getView().findViewById(R.id.addWord)).setText(R.string.update_item);

    word.setText(word1);
    answer.setText(answer1);
    onScreen = true;
    }


    /*
    * Update button
    * Hides the keyboard and checks for empty input
    * Updates the word in the database
    * Posts the list position and the new word texts
    * */
    public View.OnClickListener update = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //Hiding the keyboard
            View view = getActivity().getCurrentFocus();
            // getCurrentFocus returns null when no view has focus, and the keyboard is hidden only
            // when one does.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            wordText = ((EditText)getView().findViewById(R.id.surfaceWord)).getText().toString();
            answerText = ((EditText)getView().findViewById(R.id.backSideAns)).getText().toString();

            // Whitespace-only input is rejected as well, for example "  " trims to length 0 and
            // shows the fill-in message.
            if (wordText.equals("") || answerText.equals("") || wordText.trim().length()==0 || answerText.trim().length()==0){
                Snackbar.make(getView(), R.string.fillArea, Snackbar.LENGTH_SHORT).show();
            }else{
                ConnectDatabase databaseConnector = new ConnectDatabase(getActivity());
                databaseConnector.open();
                /*
                * Executed whenever the update word button is clicked
                * */
                databaseConnector.updateWord(wordText, answerText, word1, answer1, type);
                // The connection is opened and closed around this single call.
                databaseConnector.close();

                /*
                * Sending the list position and new words to the subscribers
                * */
                EventBus.getDefault().post(new updateWordEvent(listPos, wordText, answerText));
            }
        }
    };

}
