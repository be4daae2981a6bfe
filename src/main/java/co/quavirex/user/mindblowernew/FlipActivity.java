/*
 * Shows a flashcard that flips between a word's two sides and lets the user mark words as
 * memorized while stepping through them in random order. A tap on the root, the face or the back
 * goes to one click listener, which either starts a flip or, once no word is left, shows a
 * non-cancelable dialog whose OK button posts a backToWordsListEvent. flipCard records the card
 * being left and advances to the next word before animating, and the animation-end callback fills
 * the hidden side's text and rearms the checkbox. Each status change is written both through
 * ConnectDatabase and to the word's wordStatus, as "1" or "0".
 */
package co.quavirex.user.mindblowernew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Inflates activity_memorizing into itself; FlipCardFragment builds it in code with null
 * attributes.
 */
public class FlipActivity extends RelativeLayout {

    /**
     * Shared word store: words, the memorized and non-memorized index lists and the random picker
     * all come from here.
     */
    WordsDataClass data = WordsDataClass.getWordData();
    WordOfBookStrings wordOfBook;
    /**
     * Set by flipCard and cleared only in the animation-end path that has a next word; taps while
     * it is true start no flip.
     */
    private boolean animating = false;
    TextView surface;
    TextView backEnd;
    /**
     * Index into data.words set only when flipCard memorizes the last non-memorized word, which is
     * also the only place control becomes true, so the click handler's first branch always finds
     * it set.
     */
    int index;
    /**
     * Counts returns to the face side; while it is 0 the user is still on the fragment's first
     * card.
     */
    int first = 0;
    /**
     * Static flag set by the checkbox listener and reset at each animation end.
     */
    static boolean beforeChecked;
    int beforeRandomIndex;
    /**
     * Static index of the word the checkbox flags: the fragment's first word while first is 0,
     * afterwards the word flipCard left when it advanced.
     */
    static int gercekIndex;
    /**
     * Index of the word shown next; -1 when nextRandomWordIndex has none left or the last word was
     * memorized, which routes the next tap to the end-of-list dialogs.
     */
    int randomWordIndex;
    boolean checked = false;
    /**
     * Static, so it refers to the checkbox of the most recently constructed card.
     */
    static CheckBox checkBox;
    ArrayList memorizedWords;
    /**
     * True once flipCard has memorized the last word and cleared the non-memorized list.
     */
    boolean control;
    /**
     * Flips started since the last end-of-list reset; the -1 branch of the click handler needs it
     * above 0.
     */
    int firstCardFlip = 0;

    public FlipActivity(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view (third argument true), so findViewById below finds the inflated
        // children.
        inflater.inflate(R.layout.activity_memorizing, this, true);

        View rootLayout = findViewById(R.id.main_activity_root);
        // All three views share one listener so a tap anywhere on the card is handled the same
        // way.
        rootLayout.setOnClickListener(cardClickListener);
        RelativeLayout frontSide = (RelativeLayout) findViewById(R.id.main_activity_card_face);
        frontSide.setOnClickListener(cardClickListener);
        RelativeLayout backSide = (RelativeLayout) findViewById(R.id.main_activity_card_back);
        backSide.setOnClickListener(cardClickListener);
        checkBox = (CheckBox) findViewById(R.id.memorized);
        surface = (TextView) frontSide.findViewById(R.id.frontTv);
        backEnd = (TextView) backSide.findViewById(R.id.backTv);
        memorizedWords = new ArrayList();
        // Hidden until a flip reveals the back of the card.
        checkBox.setVisibility(View.GONE);
    }

    OnClickListener cardClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            System.out.println("clicked");
            // Reached after flipCard memorized the final word: the non-memorized list is empty and
            // control is set.
            if (data.nonMemorizedWords.size() == 0 && control){
                // Still checked: the word was already saved as memorized in flipCard, so only the
                // finish message is needed.
                if (checkBox.isChecked()){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(R.string.memorizingFinishText);
                    // The dialog cannot be cancelled, so OK, which posts the return-to-list event,
                    // is its only way out.
                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            EventBus.getDefault().post(new backToWordsListEvent("PreviousPage"));
                        }
                    });
                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    data.refreshDisplayedList();
                }
                else if (!checkBox.isChecked()){
                    ConnectDatabase databaseConnector = new ConnectDatabase(getContext());
                    databaseConnector.open();
                    databaseConnector.updateMemorizedStatus(data.words.get(index).getWord1(), data.words.get(index).getWord2(), MainActivity.bookName, "" + 0);
                    data.words.get(index).wordStatus = "" + 0;
                    databaseConnector.close();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(R.string.memorizingDisplayedAllWord);
                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            EventBus.getDefault().post(new backToWordsListEvent("PreviousPage"));
                        }
                    });
                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    data.refreshDisplayedList();
                }
                // Cleared so the next session starts with an unchecked box.
                checkBox.setChecked(false);
            }
            else if (randomWordIndex == -1 && firstCardFlip != 0){
                if (checkBox.isChecked()){
                    // With one word displayed, a checked box memorizes the single remaining
                    // non-memorized word, whose data.words index is stored in beforeRandomIndex.
                    if (data.displayedWords.size()==1){
                        beforeRandomIndex = data.nonMemorizedWords.get(0);
                        ConnectDatabase databaseConnector = new ConnectDatabase(getContext());
                        databaseConnector.open();
                        databaseConnector.updateMemorizedStatus(data.words.get(beforeRandomIndex).getWord1(), data.words.get(beforeRandomIndex).getWord2(), MainActivity.bookName, "" + 1);
                        data.words.get(beforeRandomIndex).wordStatus = "" + 1;
                        databaseConnector.close();
                        data.makeMemorized(beforeRandomIndex);
                    }
                    // Empty list means every word is memorized, so the finish text replaces the
                    // all-displayed text.
                    if (data.nonMemorizedWords.size() == 0){
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage(R.string.memorizingFinishText);
                        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                EventBus.getDefault().post(new backToWordsListEvent("PreviousPage"));
                            }
                        });

                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        checkBox.setChecked(false);
                    }
                    else{
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage(R.string.memorizingDisplayedAllWord);
                        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                EventBus.getDefault().post(new backToWordsListEvent("PreviousPage"));
                            }
                        });
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        checkBox.setChecked(false);
                    }
                }
                else{
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(R.string.memorizingDisplayedAllWord);
                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            EventBus.getDefault().post(new backToWordsListEvent("PreviousPage"));
                        }
                    });
                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                // Resets the pass so the next tap counts as a first flip again, and asks
                // WordsDataClass to refresh its displayed list.
                firstCardFlip = 0;
                data.refreshDisplayedList();
            }
            else{
                // A tap during a running animation is dropped.
                if (!animating){
                    firstCardFlip++;
                    flipCard();
                }
            }
        }
    };

    /**
     * Starts one flip. Going from face to back, it first saves the current word's checkbox state
     * and advances randomWordIndex, so the end callback can write the next word's text onto the
     * hidden face.
     */
    private void flipCard() {
        System.out.print(randomWordIndex);
        animating = true;
        View rootLayout = findViewById(R.id.main_activity_root);
        final View cardFace = findViewById(R.id.main_activity_card_face);
        final View cardBack = findViewById(R.id.main_activity_card_back);
        // Animates between the two side views; reverse() is called when turning back to the face.
        FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);

        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // No next word: only the checkbox is shown so the last card can be marked;
                // animating is left true here.
                if(randomWordIndex == -1){
                    checkBox.setVisibility(View.VISIBLE);
                }
                else {
                    checkBox.setVisibility(View.GONE);
                    // Face hidden means the back is now showing, so the face is preloaded with
                    // word1 of the next word and the checkbox offered.
                    if (cardFace.getVisibility() == View.GONE) {
                        surface.setText(data.words.get(randomWordIndex).word1);
                        checkBox.setVisibility(View.VISIBLE);
                    } else if (cardBack.getVisibility() == View.GONE) {
                        // Face showing: the hidden back gets word2 of the same word.
                        backEnd.setText(data.words.get(randomWordIndex).word2);
                    }
                    // Replaced at every animation end, since a CompoundButton holds one such
                    // listener.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {

                            // For the first card, take the index chosen by the fragment
                            if (first == 0) {
                                // The first card's word was chosen by the fragment, not by
                                // flipCard, so gercekIndex is taken from FlipCardFragment.indx.
                                gercekIndex = FlipCardFragment.indx;
                                System.out.print("kart numarasi---" + gercekIndex);
                            }

                                    System.out.print("gercek index** " + gercekIndex);
                                    // Checking writes status 1 at once and moves the word to the
                                    // memorized list via makeMemorized.
                                    if (checkBox.isChecked() ) {
                                        System.out.print("gercek index  "+gercekIndex);
                                        ConnectDatabase databaseConnector = new ConnectDatabase(getContext());
                                        databaseConnector.open();
                                        databaseConnector.updateMemorizedStatus(data.words.get(gercekIndex).getWord1(), data.words.get(gercekIndex).getWord2(), MainActivity.bookName, "" + 1);
                                        data.words.get(gercekIndex).wordStatus = "" + 1;
                                        databaseConnector.close();
                                        data.makeMemorized(gercekIndex);
                                        beforeChecked = true;
                                    }

                        }
                    });
                        // Left unchecked when the animation ends, the flagged word is written back
                        // as status 0 in the database and in memory.
                        if (!checkBox.isChecked()) {
                            ConnectDatabase databaseConnector = new ConnectDatabase(getContext());
                            databaseConnector.open();
                            databaseConnector.updateMemorizedStatus(data.words.get(gercekIndex).getWord1(), data.words.get(gercekIndex).getWord2(), MainActivity.bookName, "" + 0);
                            data.words.get(gercekIndex).wordStatus = "" + 0;
                            databaseConnector.close();
                            beforeChecked = false;
                        }
                        animating = false;
                        beforeChecked = false;
                        // Card is back on its face: the box is cleared for the new word; that
                        // uncheck fires the listener with false, which writes nothing, and first++
                        // marks the first card as done.
                        if(cardBack.getVisibility() == View.GONE){
                            checkBox.setChecked(false);
                            checked = false;
                            first++;
                        }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        System.out.print(FlipCardFragment.indx);
        // Back showing: the flip returns to the face, reversed only while non-memorized words
        // remain.
        if (cardFace.getVisibility() == View.GONE) {
            checkBox.setVisibility(View.GONE);
            if(data.nonMemorizedWords.size() != 0)
                flipAnimation.reverse();
            checkBox.setVisibility(View.VISIBLE);
        }
        else if (cardBack.getVisibility() == View.GONE) {
            // Face showing, last non-memorized word and box checked: memorize it directly and end
            // the pass.
            if (checkBox.isChecked() && data.nonMemorizedWords.size() == 1){
                if (data.nonMemorizedWords.size() == 1)
                    index = data.nonMemorizedWords.get(0);
                ConnectDatabase databaseConnector = new ConnectDatabase(getContext());
                databaseConnector.open();
                databaseConnector.updateMemorizedStatus(data.words.get(index).getWord1(), data.words.get(index).getWord2(), MainActivity.bookName, "" + 1);
                data.words.get(index).wordStatus = "" + 1;
                databaseConnector.close();
                // The word is added straight to memorizedWords and the list cleared, so the size
                // check below always holds and control becomes true.
                data.memorizedWords.add(index);
                data.nonMemorizedWords.clear();
                randomWordIndex = -1;
                if (data.nonMemorizedWords.size() == 0){
                    control = true;
                }
            }
            else{

                if(data.nonMemorizedWords.size() == 1){
                    // One word left and not checked: its index is kept in beforeRandomIndex.
                    beforeRandomIndex = data.nonMemorizedWords.get(0);
                }
                else if (checkBox.isChecked() && data.nonMemorizedWords.size()>1){
                    // With several words left, a checked box memorizes the current word only while
                    // fewer than nonMemoSize words have been displayed.
                    if(data.displayedWords.size()<WordsDataClass.nonMemoSize){
                        ConnectDatabase databaseConnector = new ConnectDatabase(getContext());
                        databaseConnector.open();
                        databaseConnector.updateMemorizedStatus(data.words.get(randomWordIndex).getWord1(), data.words.get(randomWordIndex).getWord2(), MainActivity.bookName, "" + 1);
                        data.words.get(randomWordIndex).wordStatus = "" + 1;
                        databaseConnector.close();
                        data.makeMemorized(randomWordIndex);
                        checked = true;
                    }
                }
                // The word being left becomes the checkbox target, then the next word is drawn; -1
                // means none remain.
                gercekIndex = randomWordIndex;
                randomWordIndex = data.nextRandomWordIndex();
                System.out.print(randomWordIndex);

            }
        }

        // Animation runs on the root so both sides move as one card.
        rootLayout.startAnimation(flipAnimation);
    }

}
