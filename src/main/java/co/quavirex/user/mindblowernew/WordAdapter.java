/*
 * Binds each word pair in a list to a list row, showing its two texts and a memorized checkbox
 * with a green or red icon taken from the pair's status string. Tapping the checkbox writes the
 * new status ("1" or "0") to the database through ConnectDatabase, keyed by the two texts and
 * MainActivity.bookName. It then sets the same status on the in-memory pair and calls
 * notifyDataSetChanged, so the row is redrawn from that state.
 */
package co.quavirex.user.mindblowernew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import co.quavirex.user.mindblowernew.Events.WordsOfBookFragmentEvent;

import java.util.ArrayList;

public class WordAdapter extends ArrayAdapter {

    /**
     * Holds the caller's list by reference, so adds and removes made on it elsewhere appear here
     * once notifyDataSetChanged is called.
     */
    private ArrayList<WordOfBookStrings> words;

    ImageView item_icon;
    int pos;
    String word;

    WordsDataClass data;

    /**
     * Needed because the super constructor is given no items; without this override the list would
     * report zero rows.
     */
    public int getCount() {
        return words.size();
    }

    public void onEvent(WordsOfBookFragmentEvent event) {
        word = event.msg;

    }


    public WordAdapter(Context context, ArrayList<WordOfBookStrings> array) {
        // Only the layout id goes to ArrayAdapter, not the array, which is why getCount reads
        // words directly.
        super(context, R.layout.list_item_two_item);
        words = array;
    }

    /*
    Fills a list row with the word texts and the memorized status
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is offered and inflates a new one only when convertView
        // is null.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_two_item, null);
        }

        data = WordsDataClass.getWordData();
        pos = position;
        System.out.println(words.get(position).getWordStatus());
        item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
        CheckBox memorizedCheckbox = (CheckBox) convertView.findViewById(R.id.memorizedCheckbox);
        // Status "1" gives a green icon and a checked box, and "0" gives red and unchecked; any
        // other value leaves both as a recycled row last had them.
        if (words.get(position).getWordStatus().equals("1")) {
            item_icon.setBackgroundColor(getContext().getResources().getColor(R.color.green));
            memorizedCheckbox.setChecked(true);
        } else if (words.get(position).getWordStatus().equals("0")) {
            item_icon.setBackgroundColor(getContext().getResources().getColor(R.color.red));
            memorizedCheckbox.setChecked(false);
        }
        TextView word1 = (TextView) convertView.findViewById(R.id.textView1);
        TextView word2 = (TextView) convertView.findViewById(R.id.textView2);
        word1.setText(words.get(position).word1);
        word2.setText(words.get(position).word2);
        // The listener is replaced every time the row is bound, so a recycled view acts on its
        // current position rather than an old one.
        memorizedCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox has already toggled when onClick runs, so isChecked is the state
                // the user just chose.
                if (memorizedCheckbox.isChecked()) {
                    item_icon.setBackgroundColor(getContext().getResources().getColor(R.color.green));
                    ConnectDatabase databaseConnector = new ConnectDatabase(getContext());
                    databaseConnector.open();
                    // The database row is found by both texts plus the current book name, not by
                    // list position.
                    databaseConnector.updateMemorizedStatus(words.get(position).getWord1(), words.get(position).getWord2(), MainActivity.bookName, "1");
                    // Keeping the in-memory status in step means the next getView shows the same
                    // state without a reload.
                    words.get(position).wordStatus = "1";
                    databaseConnector.close();
                } else {
                    item_icon.setBackgroundColor(getContext().getResources().getColor(R.color.red));
                    ConnectDatabase databaseConnector = new ConnectDatabase(getContext());
                    databaseConnector.open();
                    databaseConnector.updateMemorizedStatus(words.get(position).getWord1(), words.get(position).getWord2(), MainActivity.bookName, "0");
                    words.get(position).wordStatus = "0";
                    databaseConnector.close();
                }
                // Redraws the rows so getView reapplies the icon color and checkbox state from
                // wordStatus.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
