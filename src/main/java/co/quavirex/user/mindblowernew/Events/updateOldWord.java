/*
 * Bundles three strings and an int position into public final fields, all set once by the
 * constructor and read directly.
 */
package co.quavirex.user.mindblowernew.Events;

public class updateOldWord {
    public final String word;
    public final String answer;
    public final String type;
    public final int position;

    /**
     * position is not range-checked.
     */
    public updateOldWord(String word, String answer, String type, int position){
        // Each argument, null included, is stored exactly as given.
        this.word = word;
        this.answer = answer;
        this.type = type;
        this.position = position;
    }
}
