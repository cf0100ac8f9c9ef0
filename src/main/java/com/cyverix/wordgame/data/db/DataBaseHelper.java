/*
 * Creates the game's SQLite database on first open: onCreate makes the word table from TableWord's
 * query and the pirabras table, then streams the bundled asset words.txt line by line into
 * pirabras. The Context given to the constructor is kept only to reach the assets during onCreate,
 * which SQLiteOpenHelper runs inside a transaction.
 */
package com.cyverix.wordgame.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Opens the game's database. On creation it makes TableWord and the source table "pirabras",
 * filled from the shipped word list, one "word|hint" a line.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "wordgame.db";
	private static final int DATABASE_VERSION = 1;
	private static final String WORD_LIST_ASSET = "words.txt";
	
	private final Context mContext;

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(TableWord.CREATE_TABLE_WORD_QUERY);
		// WordDao.updateTableWordData reads column 1 as the word and column 2 as the hint.
		database.execSQL("CREATE TABLE pirabras (_id INTEGER PRIMARY KEY, word TEXT, hint TEXT);");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				mContext.getAssets().open(WORD_LIST_ASSET), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// The limit of 2 splits at the first '|' only, so "cat|a pet|tame" stores the hint
				// "a pet|tame".
				String[] wordAndHint = line.split("\\|", 2);
				ContentValues contentValues = new ContentValues();
				contentValues.put("word", wordAndHint[0]);
				contentValues.put("hint", wordAndHint[1]);
				database.insert("pirabras", null, contentValues);
			}
		} catch (IOException e) {
			// Throwing out of onCreate leaves its transaction uncommitted, so no half-filled table
			// is kept.
			throw new IllegalStateException("Cannot read the word list " + WORD_LIST_ASSET, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
