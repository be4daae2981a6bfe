/*
 * Fragment screen for entering a new book name: it inflates the add-book layout and logs a screen
 * view through App.track, and each onStart clears the name field and wires the add button to the
 * click listener. A click hides the soft keyboard, then either posts an AddNewBookEvent carrying
 * the typed name on the default EventBus or, for blank input, shows a Snackbar. When this object
 * receives an AddNewBookEvent, onEvent copies its name into mesaj.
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
import android.widget.TextView;

import co.quavirex.user.mindblowernew.Events.AddNewBookEvent;

import de.greenrobot.event.EventBus;

public class AddBook extends Fragment {

    private EditText et;
    TextView text;

    public String mesaj = "";
    public View.OnClickListener add = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The name is read from the current view at click time rather than from the et field.
            String bookName = ((EditText) getView().findViewById(R.id.bookName)).getText().toString();

            // The keyboard is hidden from whichever view holds focus; with nothing focused there
            // is no window token, so the step is skipped.
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            // Whitespace-only input such as "   " trims to length 0 and takes the Snackbar branch.
            if (!bookName.equals("") && bookName.trim().length() != 0)
                EventBus.getDefault().post(new AddNewBookEvent(bookName));
            else {
                Snackbar.make(getView(), R.string.fillBookName, Snackbar.LENGTH_SHORT).show();
            }
        }
    };
    private boolean onScreen = false;
    private boolean subscriber = false;

    public AddBook() {
        subscriber = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_book_fragment, container, false);
        setHasOptionsMenu(true);

        et = (EditText) view.findViewById(R.id.bookName);

        App.track(getActivity(),App.ADD_BOOK);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // The field is looked up again and cleared so the form starts empty on every start.
        et = (EditText) getView().findViewById(R.id.bookName);

        Button addButton = (Button) getView().findViewById(R.id.addBook);
        addButton.setOnClickListener(add);
        et.setText("");
        onScreen = true;
    }


    public void onEvent(AddNewBookEvent event) {
        mesaj = event.bookName;
    }

}
