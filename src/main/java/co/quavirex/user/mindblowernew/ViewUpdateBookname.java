/*
 * Renames a book using the add-book layout. MainActivity posts UpdateBookNameStrings with the
 * current name before showing this fragment, and onStart puts that name in the field. The button
 * writes the new name through ConnectDatabase under the old one and posts UpdateBookNameEvent,
 * which MainActivity handles by closing the form.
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

import de.greenrobot.event.EventBus;

public class ViewUpdateBookname extends Fragment{

    private boolean onScreen = false;
    private boolean subscriber = false;
    EditText bookName;
    public String newBookName;
    public String oldBookName;
    EditText answer;
    String answerWord;
    String word;


    public ViewUpdateBookname(){
        subscriber = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the add-book layout; onStart relabels its button.
        View view = inflater.inflate(R.layout.add_book_fragment, container,false);
        bookName = (EditText)view.findViewById(R.id.bookName);

        App.track(getActivity(), App.UPDATE_BOOK);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // On each start the button gets the update listener and label, and the field is filled
        // with oldBookName.
        bookName = (EditText) getView().findViewById(R.id.bookName);
        ((Button) getView().findViewById(R.id.addBook)).setOnClickListener(update);
        ((Button) getView().findViewById(R.id.addBook)).setText(R.string.update_item);

        bookName.setText(oldBookName);

        onScreen = true;
    }

    /**
     * Only stores the name; it reaches the field at the next onStart, so this event must arrive
     * before the fragment starts.
     */
    public void onEvent(UpdateBookNameStrings updt){
        oldBookName = updt.bookName;

    }

    public View.OnClickListener update = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            newBookName = ((EditText) getView().findViewById(R.id.bookName)).getText().toString();

            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Blank input is refused. Both "" and "   " fail, the second because trim leaves
            // length 0, and a snackbar asks for a name.
            if(!newBookName.equals("") && newBookName.trim().length() != 0){

                ConnectDatabase databaseConnector = new ConnectDatabase(getActivity());
                // Both updates find rows by oldBookName, so it must still hold the name shown when
                // the form opened.
                databaseConnector.updateBookName(newBookName, oldBookName);
                databaseConnector.updateBookType(newBookName, oldBookName);
                databaseConnector.close();

                EventBus.getDefault().post(new UpdateBookNameEvent(newBookName));
            }else {
                Snackbar.make(getView(),R.string.fillBookName, Snackbar.LENGTH_SHORT).show();
            }
        }
    };

}
