package co.quavirex.user.mindblowernew;

/**
 * Posted after a rename; newBookName holds the new book name.
 */
public class UpdateBookNameEvent {
    String newBookName = "";
    public UpdateBookNameEvent(String name){
        newBookName = name;
    }
}
