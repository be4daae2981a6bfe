/*
 * Wraps a SQLite database of books (wordBook table) and their flash-card words (word table); a
 * word row links to its book by storing the book's name in bookType. Each write method opens the
 * database, runs its statements and closes it again, while the two query methods use the
 * connection as it stands, so the caller must call open() first and read the returned Cursor
 * before calling close(). Rows are found by their text values, not by _id, so an update or delete
 * applies to every row whose text matches.
 */
package co.quavirex.user.mindblowernew;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConnectDatabase {
    private static final String DATABASE_NAME = "MindBook";
    private static final String TABLE_NAME = "wordbook";
    private static final String TABLE_NAME2 = "word";
    private static final String COLUMN_NAME = "word";
    /**
     * Raising DB_VERSION above an installed database's stored version makes SQLiteOpenHelper call
     * onUpgrade on the next open.
     */
    private static final int DB_VERSION = 5;
    private DatabaseOpenHelper databaseOpenHelper;
    private SQLiteDatabase database;

    public ConnectDatabase(Context context) {
        databaseOpenHelper = new DatabaseOpenHelper(context, DATABASE_NAME, null, DB_VERSION);
    }

    public void open() throws SQLException {
        // getWritableDatabase creates the file and calls onCreate on first use, or calls onUpgrade
        // when the stored version is lower than DB_VERSION.
        database = databaseOpenHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null)
            database.close();
    }

    public void insertBook(String name) {
        ContentValues newBook = new ContentValues();
        newBook.put("bookName", name);
        open();
        database.insert("wordBook", null, newBook);
        close();
    }

    public void insertWord(String surf, String backside, String bookType, String memorized) {
        ContentValues newWord = new ContentValues();
        newWord.put("word1", surf);
        newWord.put("word2", backside);
        newWord.put("bookType", bookType);
        newWord.put("memorized", memorized);


        open();
        database.insert("word", null, newWord);
        close();
    }

    public void updateMemorizedStatus(String surfaceWord, String answer, String bookType, String status) {
        open();

        ContentValues memorizeStatus = new ContentValues();
        memorizeStatus.put("memorized", status);
        // All three columns must match, so the change is limited to one word and answer pair in
        // one book; duplicate pairs in the same book change together.
        database.update("word", memorizeStatus, "word1  = ? AND word2=? AND bookType=?", new String[]{surfaceWord, answer, bookType});
        close();

    }

    public void updateWord(String newWord, String newAnswer, String oldWord, String oldAnswer, String bookType) {
        open();
        ContentValues editWord = new ContentValues();
        editWord.put("word1", newWord);
        editWord.put("word2", newAnswer);
        database.update("word", editWord, "word1  = ? AND word2=? AND bookType=?", new String[]{oldWord, oldAnswer, bookType});
        close();
    }

    /**
     * Only book rows are renamed; words keep the old name in bookType until updateBookType is
     * called with the same pair.
     */
    public void updateBookName(String newname, String oldName) {
        open();
        ContentValues editWord = new ContentValues();
        editWord.put("bookName", newname);
        database.update("wordBook", editWord, "bookName=?", new String[]{oldName});
        close();
    }

    /**
     * Moves every word of the old book name to the new one, keeping the bookType link in step with
     * updateBookName.
     */
    public void updateBookType(String newname, String oldName) {
        open();
        ContentValues editWord = new ContentValues();
        editWord.put("bookType", newname);
        database.update("word", editWord, "bookType=?", new String[]{oldName});
        close();

    }

    /**
     * Book names are returned sorted by bookName, together with each row's _id.
     */
    public Cursor getBookNames() {
        return database.query("wordBook", new String[]{"_id", "bookName"},
                null, null, null, null, "bookName");
    }

    /**
     * Returns the words of one book in insertion order, with memorized as stored text.
     */
    public Cursor getWordsOfBook(String bookName) {
        return database.query(TABLE_NAME2, new String[]{"_id", "word1", "word2", "memorized"}, "bookType=?", new String[]{String.valueOf(bookName)}, null, null, null);
    }

    public void deleteWord(String surfaceWord, String answer, String bookType) {
        open();
        database.delete("word", "word1=? AND word2=? AND bookType=?",
                new String[]{String.valueOf(surfaceWord), String.valueOf(answer), String.valueOf(bookType)});
        close();
    }

    /**
     * The book row is removed, and then every word whose bookType equals that name, so no word row
     * is left pointing at a deleted book.
     */
    public void deleteBook(String bookName) {
        open();
        database.delete("wordBook", "bookName=?", new String[]{String.valueOf(bookName)});
        database.delete("word", "bookType=?", new String[]{String.valueOf(bookName)});
        close();
    }

    private class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String createWordBook = "CREATE TABLE wordBook" +
                    "(_id integer primary key autoincrement," +
                    "bookName TEXT)";
            // memorized is a TEXT column; the upgrade path fills it with "0" for the rows it
            // copies.
            String createWord = "CREATE TABLE word" +
                    "(_id integer primary key autoincrement," +
                    "word1 TEXT," +
                    "word2 TEXT," +
                    "bookType TEXT, memorized TEXT)";

            db.execSQL(createWordBook);
            db.execSQL(createWord);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Rebuilds only the word table, with the memorized column; the stored words are
            // carried over as not memorized.
            if (oldVersion < 5) {
                // Renaming first keeps the old rows while the new table takes the name word; for
                // example, a database at version 4 opened with DB_VERSION 5 runs this block once,
                // and a version 5 database skips it.
                db.execSQL("ALTER TABLE " + TABLE_NAME2 + " RENAME TO oldWord");
                String createWord = "CREATE TABLE word" +
                        "(_id integer primary key autoincrement," +
                        "word1 TEXT," +
                        "word2 TEXT," +
                        "bookType TEXT,memorized TEXT)";
                db.execSQL(createWord);
                // The single ? is bound to "0", so every copied row gets that memorized value.
                db.execSQL("INSERT INTO word (word1, word2, bookType, memorized) SELECT word1, word2, bookType, ? FROM oldWord", new Object[]{"0"});
                db.execSQL("DROP TABLE oldWord");
            }
        }

    }
}
