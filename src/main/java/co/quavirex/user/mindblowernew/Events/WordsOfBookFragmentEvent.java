/*
 * Carries one message string in a final field that is assigned once at construction.
 */
package co.quavirex.user.mindblowernew.Events;

public class WordsOfBookFragmentEvent {
    public final String msg;
    public WordsOfBookFragmentEvent(String message){
        this.msg = message;
    }
}
