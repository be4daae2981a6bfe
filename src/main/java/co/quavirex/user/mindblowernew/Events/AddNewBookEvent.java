package co.quavirex.user.mindblowernew.Events;

/**
 * Holds one word, fixed at construction; the final field is never reassigned.
 */
public class AddNewBookEvent {
    public final String word;

    public AddNewBookEvent(String wrd){
        this.word = wrd;
    }
}
