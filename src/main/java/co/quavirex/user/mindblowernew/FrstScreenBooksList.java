/*
 * Lists the book names stored in the database and, when one is tapped, posts a
 * WordsOfBookFragmentEvent with that name through EventBus. onStart reloads listA from the
 * book-name cursor on every start and rebuilds the adapter over it; the onEvent handlers only
 * store incoming names in mesaj.
 */
package co.quavirex.user.mindblowernew;

import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.quavirex.user.mindblowernew.Events.AddNewBookEvent;
import co.quavirex.user.mindblowernew.Events.WordsOfBookFragmentEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FrstScreenBooksList extends ListFragment {

    ListView listView;
    /**
     * Column name read from the book-names cursor.
     */
    public static final String BOOK_NAME = "bookName";
    ArrayAdapter<String> adapter;
    private String mesaj = "";
    ListView list;
    TextView emptyText;
    String mesaj2 ="";
    MainActivity mainActivity = new MainActivity();
/**
 * Backs the adapter, so a ListView position is an index into this list.
 */
ArrayList<String> listA = new ArrayList<String>();
    /**
     * Named onEvent so greenrobot EventBus can deliver matching events to it once the fragment is
     * registered.
     */
    public void onEvent(AddNewBookEvent event) {
        mesaj = event.bookName;
    }

    public void onEvent(WordsOfBookFragmentEvent event) {
        mesaj = event.msg;
    }

    // called to create the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        App.track(getActivity(),App.BOOK_LIST);
        return inflater.inflate(
            R.layout.list_fragment, container, false);
    }

    // called when the user taps a ListView item
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Highlights the tapped row before acting on it.
        getListView().setSelector(android.R.color.holo_blue_dark);
        v.setSelected(true);
        // With no books loaded a snackbar is shown instead of posting an event.
        if(listA.size() !=0) {
            mesaj2 = listA.get(position);
            EventBus.getDefault().post(new WordsOfBookFragmentEvent(mesaj2));
        }
        else{
            Snackbar.make(this.getView(), R.string.emptyWordList, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        listView = this.getListView();
        // Opened here and closed at the end of onStart on both branches.
        ConnectDatabase databaseConnector = new ConnectDatabase(getActivity());
        databaseConnector.open();
        Cursor cursor = databaseConnector.getBookNames();
       if (cursor != null){
           // onStart runs on every return to the fragment, so the list is cleared before
           // refilling, also when the cursor has no rows.
           listA.clear();
           if(cursor.moveToFirst()) {
               do {
                   String word = cursor.getString(cursor.getColumnIndex(BOOK_NAME));
                   listA.add(word);
                   } while (cursor.moveToNext());
               }


            cursor.close();
               // A new adapter over the refreshed listA is set on each start.
               adapter = new ArrayAdapter(getActivity(), R.layout.book_listview_text, listA);
               adapter.notifyDataSetChanged();
               setListAdapter(adapter);
       }
        else if (adapter == null || adapter.getCount()==0){
           list = (ListView) getView().findViewById(android.R.id.list);
           emptyText = (TextView) getView().findViewById(android.R.id.empty);
           list.setEmptyView(emptyText );
       }
        databaseConnector.close();
    }
}
