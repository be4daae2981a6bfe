/*
 * Holds two strings that the constructor sets once and that are never reassigned.
 */
package co.quavirex.user.mindblowernew.Events;

public class updateWordStrings {

    public final String word;
    public final String ans;
    public updateWordStrings(String w, String a){
        this.word = w;
        this.ans = a;
    }
}
