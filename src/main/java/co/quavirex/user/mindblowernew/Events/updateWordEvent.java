/*
 * Pairs a list position with two strings, all final and set once by the constructor.
 */
package co.quavirex.user.mindblowernew.Events;

public class updateWordEvent {
    public final int listPos;
    public final String word;
    public final String answer;

    public updateWordEvent(int pos, String wrd, String ans){
        // The pos value is stored without a bounds check.
        this.listPos = pos;
        this.word = wrd;
        this.answer = ans;
    }
}
