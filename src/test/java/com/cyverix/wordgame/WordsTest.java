/*
 * Checks what the first WordDataProvider.getInstance does to the database. It copies the words
 * into pyramots once and puts four-letter words into levels, while longer words keep level -1. It
 * also links every four-letter word to a chain of rows, each one letter longer. The expected
 * counts are those of the shipped word list: 48 rows, 12 of them four-letter words.
 */
package com.cyverix.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyverix.wordgame.data.dao.WordDao;
import com.cyverix.wordgame.data.db.DataBaseHelper;
import com.cyverix.wordgame.data.model.Word;
import com.cyverix.wordgame.data.provider.WordDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        TestSupport.forgetWordDataProvider();
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Counts the pyramots rows that match the SQL condition as given; "1" counts every row.
     */
    private int count(String where) {
        Cursor cursor = new DataBaseHelper(mContext).getReadableDatabase()
                .rawQuery("SELECT count(*) FROM pyramots WHERE " + where, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void theFirstRunCopiesTheWordsOnceAndGivesTheFourLetterWordsTheirLevels() throws Exception {
        WordDataProvider.getInstance(mContext);
        // 48 = 12 four-letter roots × 4 rows each, as the last test shows.
        assertEquals(48, count("1"));
        // Level 1 takes ten four-letter words, and level 2 takes the other two.
        assertEquals(10, count("level = 1 AND length(word) = 4"));
        assertEquals(2, count("level = 2 AND length(word) = 4"));
        assertEquals(36, count("level = -1 AND length(word) > 4"));
        // The size follows the number of levels that are used: 2 here, 6 in the next test.
        assertEquals(2, WordDataProvider.getInstance(mContext).getWordLevel().size());

        // a second start of the game
        TestSupport.forgetWordDataProvider();
        // A second start on the same database must not copy the words again, so the count stays at
        // 48.
        WordDataProvider.getInstance(mContext);
        assertEquals(48, count("1"));
    }

    @Test
    public void fourLetterWordsPastTheSixLevelsGetNoLevel() throws Exception {
        // 140 more four-letter words beside the 12 shipped ones: two more than levels 1 to 6 hold
        SQLiteDatabase database = new DataBaseHelper(mContext).getWritableDatabase();
        for (int i = 0; i < 140; i++) {
            ContentValues values = new ContentValues();
            // The words are "x000" to "x139", four letters each, put into the source table before
            // the first getInstance so that the copy picks them up.
            values.put("word", String.format("x%03d", i));
            values.put("hint", "");
            database.insert("pirabras", null, values);
        }
        WordDataProvider.getInstance(mContext);
        // Level 6 is full at 50, and the last two words get -1.
        assertEquals(50, count("level = 6"));
        assertEquals(2, count("level = -1 AND length(word) = 4"));
        assertEquals(6, WordDataProvider.getInstance(mContext).getWordLevel().size());
    }

    @Test
    public void everyFourLetterWordLeadsToFourRows() {
        WordDataProvider.getInstance(mContext);
        WordDao wordDao = new WordDao();
        Set<String> words = new HashSet<String>();
        // Only levels 1 and 2 hold words from the shipped list.
        for (int level = 1; level <= 2; level++) {
            // Walks a level's roots one after the other until queryNextPyramid gives null.
            for (Word root = wordDao.queryFirstPyramid(mContext, level); root != null;
                    root = wordDao.queryNextPyramid(mContext, root.getId(), level)) {
                int rows = 0;
                // Follows the child chain by label, so the lengths must run 4, 5, 6, 7.
                for (Word word = root; word != null; word = wordDao.queryChildWord(mContext, word.getLabel())) {
                    assertEquals(4 + rows++, word.getLabel().length());
                    // add is false for a word already seen, and the failure message names that
                    // word, so no row is shared between chains.
                    assertTrue(word.getLabel(), words.add(word.getLabel()));
                }
                assertEquals(root.getLabel(), 4, rows);
            }
        }
        // 12 roots × 4 distinct words = 48, so the chains reach every row in the table.
        assertEquals(48, words.size());
    }
}
