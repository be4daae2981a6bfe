/*
 * Fragment screen for entering a new card as a front word and a back-side answer: it inflates the
 * add-word layout and logs a screen view through App.track, and each onStart clears both fields
 * and wires the add button to the click listener. A click hides the soft keyboard, then posts an
 * AddNewWordFragmentEvent with both texts on the default EventBus if both are non-blank, or
 * otherwise shows a Snackbar. onEvent copies a received event's two words into word1 and answer1.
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

import co.quavirex.user.mindblowernew.Events.AddNewWordFragmentEvent;

import de.greenrobot.event.EventBus;

public class AddWord extends Fragment {


    public String word1 = "";
    public String answer1 = "";
    private EditText word;
    private EditText answer;
    public View.OnClickListener add = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String surf = ((EditText) getView().findViewById(R.id.surfaceWord)).getText().toString();
            String ans = ((EditText) getView().findViewById(R.id.backSideAns)).getText().toString();

            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focused = getActivity().getCurrentFocus();
            if (focused != null) {
                inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Both fields must contain non-whitespace text: for example "cat" with an answer of "
            // " fails the second trim check, so the Snackbar is shown and no event is posted.
            if (!surf.equals("") && !ans.equals("") && surf.trim().length() != 0 && ans.trim().length() != 0)
                EventBus.getDefault().post(new AddNewWordFragmentEvent(surf, ans));
            else {
                Snackbar.make(getView(), R.string.fillArea, Snackbar.LENGTH_SHORT).show();
            }
        }
    };
    private boolean onScreen = false;
    private boolean subscriber = false;

    public AddWord() {
        subscriber = true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_word_fragment, container, false);
        setHasOptionsMenu(true);

        word = (EditText) view.findViewById(R.id.surfaceWord);
        answer = (EditText) view.findViewById(R.id.backSideAns);

        App.track(getActivity(),App.ADD_WORD);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both fields are looked up again from the attached view and emptied, so a returning user
        // sees a blank form.
        word = (EditText) getView().findViewById(R.id.surfaceWord);
        answer = (EditText) getView().findViewById(R.id.backSideAns);
        word.setText("");
        answer.setText("");
        Button addButton = (Button) getView().findViewById(R.id.addWord);
        addButton.setOnClickListener(add);
        onScreen = true;
    }


    /**
     * The event's word2 maps to answer1, matching the order in which onClick passes the front word
     * and the answer.
     */
    public void onEvent(AddNewWordFragmentEvent event) {
        word1 = event.word1;
        answer1 = event.word2;
    }
}
