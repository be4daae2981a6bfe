/*
 * Carries two strings, each kept in a public final field that the constructor sets once.
 */
package co.quavirex.user.mindblowernew.Events;

public class AddNewWordFragmentEvent {
    public final String word1;
    public final String word2;

    public AddNewWordFragmentEvent(String w1, String w2){
        this.word1 = w1;
        this.word2 = w2;
    }
}
