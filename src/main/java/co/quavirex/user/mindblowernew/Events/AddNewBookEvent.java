package co.quavirex.user.mindblowernew.Events;

/**
 * Holds one book name, fixed at construction; the final field is never reassigned.
 */
public class AddNewBookEvent {
    public final String bookName;

    public AddNewBookEvent(String name){
        this.bookName = name;
    }
}
