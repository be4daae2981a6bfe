package co.quavirex.user.mindblowernew;

/**
 * One word pair and its memorized status, kept as the string "1" (memorized) or "0" (not
 * memorized).
 */
public class WordOfBookStrings {

    /*
    * Variable declarations
    * */
    String word1;
    String word2;
    String wordStatus;

    /*
    * Constructor of the word
    * */
    public WordOfBookStrings(String w1, String w2, String status) {
        word1 = w1;
        word2 = w2;
        wordStatus = status;
    }

    /*
    * Returns word in the surface
    * */
    public String getWord1() {
        return word1;
    }

    /*
    * Returns the meaning of the word
    * */
    public String getWord2() {
        return word2;
    }

    public String getWordStatus() {
        return wordStatus;
    }
}
