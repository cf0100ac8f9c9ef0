/*
 * Names the word table and each of its columns as string constants, and builds the CREATE TABLE
 * statement from those same names, so the DAO's queries and Word's cursor reads match the schema.
 */
package com.cyverix.wordgame.data.db;

	/**
	 *  Table that will contains all words
	 * */
public interface TableWord {
	
	String TABLE_NAME 			   = "pyramots";
	String COLUMN_ID    		   = "_id";
	String COLUMN_HINT_TEXT		   = "word_hint_text";	
	String COLUMN_HINT_IMAGE   	   = "word_hint_image";
	/**
	 * Holds the Word status values 0, 1 or 2.
	 */
	String COLUMN_IS_RESOLVED 	   = "is_resolved" ;
	String COLUMN_LABEL 	 	   = "word";
	String COLUMN_WORD_LENGTH    = "word_length";
	String COLUMN_LEVEL 	 	   = "level";
	String COLUMN_PARENT_WORD 	   = "parent_word";	
	
	
	/**
	 * The _id column is declared INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and gets a
	 * value on insert when none is given.
	 */
	String CREATE_TABLE_WORD_QUERY = "CREATE TABLE "+ TABLE_NAME 
			+ "( \n" + COLUMN_ID + " INTEGER  PRIMARY KEY , "   
			+ COLUMN_LEVEL + " INTEGER, " + COLUMN_WORD_LENGTH + " INTEGER, " + COLUMN_IS_RESOLVED + " INTEGER, " + COLUMN_HINT_IMAGE  +
			" TEXT, " + COLUMN_HINT_TEXT + " TEXT, "  + COLUMN_LABEL + " TEXT, " + COLUMN_PARENT_WORD + " TEXT);" ;
}
