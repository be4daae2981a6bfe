package co.quavirex.user.mindblowernew;

import java.util.ArrayList;
import java.util.Random;

/**
 * One instance holds the current word list and index lists that the list screen and the adapter
 * both read.
 */
public class WordsDataClass {

    public ArrayList<WordOfBookStrings> words;

    public ArrayList<Integer> memorizedWords = new ArrayList<>();

    public ArrayList<Integer> nonMemorizedWords = new ArrayList<>();

    public ArrayList<Integer> displayedWords = new ArrayList<>();

    /*
    This class is a singleton class, which will store our non-static data in memory
     */

    private WordsDataClass(){ }

    private static WordsDataClass wordData;

    /*
    * This is a public method for accessing WordDataClass
    * */
    public static WordsDataClass getWordData(){
        // Created on the first call and reused on every call after that.
        if (wordData == null){
            wordData = new WordsDataClass();
        }
        return wordData;
    }

    /*
    * Setting up array
    * */
    public void setArray(ArrayList<WordOfBookStrings> wordList){
        words = wordList;

        /*
        * Assess the current status of the Wordlist
        * 1. Determine the memorized words and put their index into array
        * 2. Determine the non-memorized words and put their index into array
        * 3. Set up for choosing the next random word (non-memorized ones) and avoid
        * duplicates.
        *
        * */

        memorizedWords.clear();
        nonMemorizedWords.clear();

        // Both lists hold indexes into words. An entry whose status is neither "1" nor "0" goes
        // into neither list.
        for (int i = 0; i < words.size(); i++){
            if(words.get(i).getWordStatus().equals("1")){
                memorizedWords.add(i);
            }else if(words.get(i).getWordStatus().equals("0")){
                nonMemorizedWords.add(i);
            }
        }
        //Setting non-memory size
        nonMemoSize = nonMemorizedWords.size();

    }

    /*
    * Once the user says they remember this word, put them in the remembered list
    * */
    public void makeMemorized(int index){
        // Removes by the slot picked in the last nextRandomWordIndex call, not by the index
        // argument, so call this only right after that pick.
        memorizedWords.add(index);
        nonMemorizedWords.remove(randomIndex);
    }

    /**
     * Static, so every caller shares these values.
     */
    static int randomIndex, nonMemoSize;
    int pos;

    /*
    *
    * The method to determine the next random word.
    * Take a look at all the words that are still in forgotten list
    * Generate a random number
    * Check for the duplicate
    * If not duplicate, show this word
    * If it is duplicate, find another one until it is not duplicate
    * Once all non-memorized words are displayed, return -1
    * */
    public int nextRandomWordIndex(){


        int nonMemo;
        boolean firstDisplayedWord = false;

        nonMemo = nonMemorizedWords.size();

        if(nonMemo > 0){ //if there are more non memorized words left, show that
            Random rand = new Random();

            randomIndex = rand.nextInt(nonMemo);
            pos = nonMemorizedWords.get(randomIndex);
            // The first pick after a refresh is recorded here and returned by the final return.
            if(displayedWords.size() == 0) { //Adding this position into list for the first time
                displayedWords.add(pos);
            }else if(displayedWords.size() > 0 && !displayedWords.contains(pos) && !firstDisplayedWord){
                displayedWords.add(pos);
                return pos;
            }else if(displayedWords.size() > 0 && displayedWords.contains(pos) && displayedWords.size() != nonMemoSize){

                // Draws again until it reaches a word index not yet shown.
                do{
                    randomIndex = rand.nextInt(nonMemo);
                    pos = nonMemorizedWords.get(randomIndex);
                }while(displayedWords.contains(pos));
                displayedWords.add(pos);
                return pos;
            }else if(displayedWords.size() == nonMemoSize){
                pos = -1;
                return pos;
            }
        }else{
            pos = -1;
            return pos;
        }

        return pos;

    }

    /*
    * Clears the list of already displayed words
    * */
    public void refreshDisplayedList(){
        displayedWords.clear();
    }


}
