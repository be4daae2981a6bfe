package co.quavirex.user.mindblowernew.Events;

public class updateOldWord {
    public final String w;
    public final String a;
    public final String type;
    public final int position;

    /**
     * p1 is stored in w and p2 in a; position is not range-checked.
     */
    public updateOldWord(String p1, String p2, String type, int position){
        this.w = p1;
        this.a = p2;
        this.type = type;
        this.position = position;
    }
}
