/*
 * Event carrying the current book name to the rename fragment before it is shown.
 */
package co.quavirex.user.mindblowernew;

public class UpdateBookNameStrings {
    String bookName;

    public UpdateBookNameStrings(String name){
        bookName = name;
    }
}
