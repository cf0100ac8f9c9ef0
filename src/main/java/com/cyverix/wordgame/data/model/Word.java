/*
 * Holds one row of the word table, built either from a cursor placed on a row or by copying
 * another Word. The status field takes one of the three constants. The parent-word list comes back
 * as an empty string rather than null, so callers can append to it directly.
 */
package com.cyverix.wordgame.data.model;

import android.database.Cursor;

import com.cyverix.wordgame.data.db.TableWord;

public class Word {

	public static final int WORD_NON_RESOLVED = 0;
	public static final int WORD_RESOLVED     = 1;
	/**
	 * Only 0 and 1 are written by the DAO; the queries count a word as resolved only when
	 * is_resolved is '1'.
	 */
	public static final int PYRAMID_RESOLVED  = 2;
	private long id;
	private String hint;
	private int status; //is_resolved. Can be 0 - non resolved, 1- sucess ,2 pyramid resolved
	private String label;
	private int level;
	private String hintImage;
	/**
	 * Read from the word_length column, never derived from label here.
	 */
	private int wordLength;
	/**
	 * Comma-separated labels, extended by WordDao.markAsResolved with "," plus the pyramid label.
	 */
	private String parentWordSuccess;
	
	
	/**
	 * Copies only id, hint, label, status, level and the parent list. hintImage stays null and
	 * wordLength stays 0.
	 */
	public Word(Word word){
		this.id = word.getId();
		this.hint = word.getHint();
		this.label = word.getLabel();
		this.status = word.getStatus();
		this.level = word.getLevel();
		this.parentWordSuccess = word.getParentWordSuccess();
	}
	
	
	/**
	 * Each column is looked up by name, so column order in the query does not matter. The cursor
	 * must already sit on a row and its projection must include all eight columns, since
	 * getColumnIndex returns -1 for a missing one.
	 */
	public Word( Cursor cursor) {
		int idIndex=cursor.getColumnIndex(TableWord.COLUMN_ID);
		this.id =  cursor.getLong(idIndex);
		
		int hintIndex=cursor.getColumnIndex(TableWord.COLUMN_HINT_TEXT);
		this.hint =  cursor.getString(hintIndex);
		
		int wordIndex=cursor.getColumnIndex(TableWord.COLUMN_LABEL);
		this.label =  cursor.getString(wordIndex);
		
		int levelIndex=cursor.getColumnIndex(TableWord.COLUMN_LEVEL);
		this.level =  cursor.getInt(levelIndex);
		
		int hintImageIndex=cursor.getColumnIndex(TableWord.COLUMN_HINT_IMAGE);
		this.hintImage =  cursor.getString(hintImageIndex);
		
		int wordLengthIndex=cursor.getColumnIndex(TableWord.COLUMN_WORD_LENGTH);
		this.wordLength =  cursor.getInt(wordLengthIndex);
		
		int statusIndex=cursor.getColumnIndex(TableWord.COLUMN_IS_RESOLVED);
		this.status =  cursor.getInt(statusIndex);
	
	    int parentWordIndex =cursor.getColumnIndex(TableWord.COLUMN_PARENT_WORD);
	    this.parentWordSuccess = cursor.getString(parentWordIndex);
	}
	
	
	
	
	/**
	 * Mapping null to "" keeps concatenation free of the text "null": a stored null list plus
	 * label abcd becomes ",abcd".
	 */
	public String getParentWordSuccess() {
		return parentWordSuccess == null ? "" : parentWordSuccess;
	}


	public void setParentWordSuccess(String parentWordSuccess) {
		this.parentWordSuccess = parentWordSuccess;
	}


	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getHintImage() {
		return hintImage;
	}
	public void setHintImage(String hintImage) {
		this.hintImage = hintImage;
	}
	public int getWordLength() {
		return wordLength;
	}
	public void setWordLength(int wordLength) {
		this.wordLength = wordLength;
	}
}
