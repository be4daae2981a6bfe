package co.quavirex.user.mindblowernew;

/**
 * Posted after a rename; event holds the new book name.
 */
public class UpdateBookNameEvent {
    String event = "";
    public UpdateBookNameEvent(String e){
        event = e;
    }
}
