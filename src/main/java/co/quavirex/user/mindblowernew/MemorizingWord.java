/*
 * Holds a word pair: the text for a card's front and its back.
 */
package co.quavirex.user.mindblowernew;

public class MemorizingWord {

    String surfaceWord;
    String backsideWord;

    public MemorizingWord(String surface, String backside) {
        surfaceWord = surface;
        backsideWord = backside;
    }
}
