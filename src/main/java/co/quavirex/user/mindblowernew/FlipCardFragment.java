/*
 * Hosts the flashcard: once its view exists it builds a FlipActivity in code, draws the first word
 * from the shared WordsDataClass and writes both sides' text before adding the card to the
 * card_fragment layout.
 */
package co.quavirex.user.mindblowernew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class FlipCardFragment extends Fragment {

    FlipActivity flip;
    private boolean onScreen = false;
    private boolean subscriber = false;
    String surface;
    String backside;
    ArrayList<WordOfBookStrings> arry;
    WordsDataClass data;
    /**
     * Static so FlipActivity's checkbox listener can read the first card's word index while its
     * first counter is 0.
     */
    static int indx;
    int size;

    public FlipCardFragment() {
        subscriber = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        App.track(getActivity(),App.MEMORIZING);
        return inflater.inflate(
            R.layout.flip_card_fragment, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        data = WordsDataClass.getWordData();
        flip = new FlipActivity(getActivity(), null);
        // The same index seeds the card's randomWordIndex, so the first flip records this word.
        indx = data.nextRandomWordIndex();
        // The card starts from the word it shows.
        flip.randomWordIndex = indx;
        // With no word to show (-1) the card is never added and the container stays empty.
        if (indx != -1) {
            flip.surface.setText(data.words.get(indx).word1);
            flip.backEnd.setText(data.words.get(indx).word2);
            RelativeLayout rr = (RelativeLayout) getView().findViewById(R.id.card_fragment);
            rr.addView(flip);
        }
    }

    /**
     * Stores the given card texts and word count in fields.
     */
    public void addCardWord(String surfaceWord, String backsideWord, int wordsize) {
        //kartlara yazi ekleme
        surface = surfaceWord;
        backside = backsideWord;
        size = wordsize;
    }

    public void array(ArrayList<WordOfBookStrings> arry2) {
        arry = arry2;
    }

}
