/*
 * Holds one WordDao per process behind a synchronized, lazily made singleton and passes the
 * screens' score and level queries to it; the first getInstance fills the word data before it
 * returns.
 */
package com.cyverix.wordgame.data.provider;

import android.content.Context;

import com.cyverix.wordgame.data.dao.WordDao;
import com.cyverix.wordgame.data.model.Level;

import java.util.LinkedList;

/**
 * The one access point to the words for the screens. When first made it copies the shipped words
 * and gives them their levels, unless a four-letter word is already there.
 */
public class WordDataProvider {

	private static WordDataProvider sInstance;
	
	private final Context mContext;
	private final WordDao mWordDao = new WordDao();

	private WordDataProvider(Context context) {
		// The application context is kept, since the static instance outlives the screen that
		// first asks for it.
		mContext = context.getApplicationContext();
		if (mWordDao.queryFirstFourLetterWord(mContext) == null) {
			mWordDao.updateTableWordData(mContext);
			// Both updates run on the calling thread, inside getInstance's lock.
			mWordDao.updateLevel(mContext);
		}
	}

	public static synchronized WordDataProvider getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WordDataProvider(context);
		}
		return sInstance;
	}

	public int getUserScore() {
		return mWordDao.queryTotalScore(mContext);
	}

	public LinkedList<Level> getWordLevel() {
		return mWordDao.queryWordLevel(mContext);
	}
}
