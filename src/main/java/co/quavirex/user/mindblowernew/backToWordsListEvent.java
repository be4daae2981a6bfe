/*
 * Event object carrying one text message in its public text field.
 */
package co.quavirex.user.mindblowernew;

public class backToWordsListEvent {

    public String text;

    /*
    * Constructor
    * */
    public backToWordsListEvent(String msg){
        text = msg;
    }
}
