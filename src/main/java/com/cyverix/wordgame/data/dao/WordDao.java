package com.cyverix.wordgame.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyverix.wordgame.data.db.DataBaseHelper;
import com.cyverix.wordgame.data.db.TableWord;
import com.cyverix.wordgame.data.model.Level;
import com.cyverix.wordgame.data.model.Word;
import com.cyverix.wordgame.util.StringUtil;

import java.util.LinkedList;

/**
 * Data access for the word table. Every method opens its own DataBaseHelper from the given context,
 * reads or writes TableWord.TABLE_NAME and closes the helper again.
 */
public class WordDao {
	
	
	//Verifies among all the words in DB for those that are bigger than trying 
	//pyramid and check if is derivative checkChildString
	//@return Next Word in pyramid that can be formed
	//@return null if no such word is found
	 
	 public Word queryChildWord(Context context,String pyramidLabel){

	 	DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
		SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
		//Select all words that are one letter longer than pyramid label
		int biggerPyramidLabelSize = pyramidLabel.length() + 1 ;
		// The length is an int computed here, so it is concatenated rather than bound. Example:
		// label "rate" gives length(word) = 5.
		String where =  "length(" + TableWord.COLUMN_LABEL + ") = " + biggerPyramidLabelSize;
		// There is no ORDER BY, so when several longer words qualify, which one is returned
		// follows SQLite's row order.
		Cursor cursor = database.query(TableWord.TABLE_NAME, 
				null,
				where,
				null, //where Arguments
				null,
				null,
				null);

		Word word = null ;
		if(cursor!=null){
			//For each word if it is derivative of pyramid, then return
			while(cursor.moveToNext()){
				Word wordAux = new Word(cursor);
				String wordAuxLabel = wordAux.getLabel();
				// The first row that passes checkChildString ends the scan. A null result means no
				// word one letter longer fits.
				if(StringUtil.checkChildString(wordAuxLabel, pyramidLabel)){
					word = wordAux;
					break;
				}
						
			}
			cursor.close();
		}
		dataBaseHelper.close();
		
		return word;
		 
	 }
	 
	 /*
	  * Update the word as resolved and append the pyramid label
	  * to its list of parent words.
	  * */
	 public void markAsResolved(Context context,String wordLabel,String pyramidlabel){
	 	DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
		SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
		
		// The parent list is read from the word's own row.
		Cursor cursor = database.query(TableWord.TABLE_NAME, null, TableWord.COLUMN_LABEL + "=?",
				new String[] {wordLabel}, null, null, null);
		cursor.moveToFirst();
		Word word = new Word(cursor);
		cursor.close();
		String parentWordSucess = word.getParentWordSuccess();
		// getParentWordSuccess returns "" for NULL, so the first append starts with a comma: "" +
		// "," + "rat" gives ",rat".
		parentWordSucess = parentWordSucess + "," + pyramidlabel;
		
		ContentValues contentValues = new ContentValues();
		contentValues.put(TableWord.COLUMN_IS_RESOLVED, Word.WORD_RESOLVED);
		contentValues.put(TableWord.COLUMN_PARENT_WORD, parentWordSucess);
		
		 // Every row whose label equals wordLabel is updated, so duplicate labels all get the same
		 // values.
		 String whereClause = TableWord.COLUMN_LABEL + "=?";    
         String[] whereArgs = new String[] {wordLabel};
		
         database.update(TableWord.TABLE_NAME, contentValues, whereClause, whereArgs);
         dataBaseHelper.close();

	 }
	 
	 //Query the total points of the resolved words of the level (3 per letter)
	 public int queryScoreByLevel(Context context, int level){
		 
		 DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
			SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
			
			int score = 0;
			
			//Search the resolved words of the level
			String where =  TableWord.COLUMN_IS_RESOLVED + "='1' and " + TableWord.COLUMN_LEVEL + "=?";
			Cursor cursor = database.query(TableWord.TABLE_NAME, 
					null,
					where,
					new String[] {Integer.toString(level)},
					null,
					null,
					null);
			
			if(cursor!=null){  	
				while(cursor.moveToNext()){					
					Word word = new Word(cursor);
					String label = word.getLabel();
					score += (3 * label.length());
				}
				cursor.close();
			}
			dataBaseHelper.close();
			
			return score;
	 }
	 
	//Query the total points of all resolved words (5 per letter)
		 public int queryTotalScore(Context context){
			 
			 DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
				SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
				
				int score = 0;
				
				//Search all the word resolved
				String where =  TableWord.COLUMN_IS_RESOLVED + "='1'";
				Cursor cursor = database.query(TableWord.TABLE_NAME, 
						null,
						where,
						null, //where Arguments
						null,
						null,
						null);
				
				if(cursor!=null){  	
					while(cursor.moveToNext()){					
						Word word = new Word(cursor);
						String label = word.getLabel();
						score += (5 * label.length());
					}
					cursor.close();
				}
				dataBaseHelper.close();
				
				return score;
		 }
	 
	 /**
	  * Returns the first four-letter word of the level in SQLite row order, or null if the level
	  * has none.
	  */
	 public Word queryFirstPyramid(Context context, int level){
		 
		 DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
			SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
			
			Word word = null;
			int wordLength = 4;
			
			//Search the first four-letter word of the level
			String where =  TableWord.COLUMN_LEVEL + "=?1  and length("+TableWord.COLUMN_LABEL+")"+" = "+ wordLength;
			String[] whereArgs = new String[] {Integer.toString(level)};
			Cursor cursor = database.query(TableWord.TABLE_NAME, 
					null,
					where,
					whereArgs,
					null,
					null,
					null);
			
			if(cursor!=null){  	
				if(cursor.moveToFirst())
					word = new Word(cursor);
				
				cursor.close();
			}
			dataBaseHelper.close();
			
			return word;
	 }
	 
	 /**
	  * Returns the first four-letter word of any level, or null when the table has none.
	  */
	 public Word queryFirstFourLetterWord(Context context){
		
		DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
		SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
		int wordLength = 4;
		
		//Search the first four-letter word
		String where =  "length("+TableWord.COLUMN_LABEL+")"+" = "+ wordLength;
		Cursor cursor = database.query(TableWord.TABLE_NAME, 
				null,
				where,
				null, //where Arguments
				null,
				null,
				null);
		
		Word word = null;
		if(cursor!=null){  	
			if(cursor.moveToNext())
				word = new Word(cursor);
			
			cursor.close();
		}
		dataBaseHelper.close();
		
		return word;
	}
	 
	/**
	 * Lists the level values in SQLite's order. It includes -1, which updateLevel gives to words
	 * that are not four letters long.
	 */
	private LinkedList<Integer> queryAllLevelNumber(Context context){

		DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
		SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
		// The true argument selects DISTINCT, so each level number appears once.
		Cursor cursor = database.query(true,
				TableWord.TABLE_NAME, 
				new String[]{TableWord.COLUMN_LEVEL},
				null, 
				null, //where Arguments
				null,
				null,
				null,
				null);
		
		LinkedList<Integer> levelNumberList = new LinkedList<Integer>();
		if(cursor!=null){
			while(cursor.moveToNext()){
				
				// Column 0 is COLUMN_LEVEL, the only column requested.
				int levelNumber = cursor.getInt(0);
				levelNumberList.add(levelNumber);
				
			}
			cursor.close();
		}
		dataBaseHelper.close();
		return levelNumberList;
	}
	 
	 public LinkedList<Level> queryWordLevel(Context context){	
		 
		 LinkedList<Integer> levelNumberList = queryAllLevelNumber(context);

		LinkedList<Level> levelLinkedList = new LinkedList<Level>();
		for (Integer levelNumber : levelNumberList) {

			// -1 marks words outside any level, so it never becomes a Level.
			if(levelNumber!= -1){
				Level level = new Level();
				level.setNumber(levelNumber);
				levelLinkedList.add(level);
			}
		}

		return levelLinkedList;
	 }

	 
	 /**
	  * Returns a word of the same level with _id greater than pyramidId, or null past the end.
	  * Without ORDER BY, "first" follows SQLite row order.
	  */
	 public Word queryNextPyramid(Context context, long pyramidId,int level){
		 
		 DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
			SQLiteDatabase database = dataBaseHelper.getReadableDatabase();	
			
			//Search the first word of the level after the given id
			String where =  TableWord.COLUMN_LEVEL + "=?1  and " + TableWord.COLUMN_ID + " > ?2" ;
			String[] whereArgs = new String[] {Integer.toString(level),Long.toString(pyramidId)};
			Cursor cursor = database.query(TableWord.TABLE_NAME, 
					null,
					where,
					whereArgs,
					null,
					null,
					null);
			Word word = null ;
			if(cursor!=null){  	
				if(cursor.moveToFirst()){
					word = new Word(cursor);
					
				}
				cursor.close();
			}
			dataBaseHelper.close();
			
			return word;
		
		 
	 }
	 /**
	  * DESC ordering makes the first row the largest _id below pyramidId, which is the word just
	  * before it in the level. Returns null at the start.
	  */
	 public Word queryPreviousPyramid(Context context, long pyramidId,int level){
		 
		 DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
			SQLiteDatabase database = dataBaseHelper.getReadableDatabase();	
			
			//Search the closest word of the level before the given id
			String where =  TableWord.COLUMN_LEVEL + "=?1  and " + TableWord.COLUMN_ID + " < ?2" ;
			String[] whereArgs = new String[] {Integer.toString(level),Long.toString(pyramidId)};
			Cursor cursor = database.query(TableWord.TABLE_NAME, 
					null,
					where,
					whereArgs,
					null,
					null,
					TableWord.COLUMN_ID + " DESC");
			Word word = null ;
			if(cursor!=null){  	
				if(cursor.moveToFirst()){
					word = new Word(cursor);
				}
				cursor.close();
			}	
			dataBaseHelper.close();
			return word;	
	 }
	 
	 
	 /**
	  * Reassigns levels by counting four-letter words in table row order. Levels 1 to 6 get 10,
	  * 20, 20, 30, 20 and 50 words in turn; any later four-letter word gets -1, as longer words do.
	  */
	 public void updateLevel(Context context){
		 
		DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
	    SQLiteDatabase database = dataBaseHelper.getReadableDatabase();	 
	    
	    
	    Cursor cursor = database.query(TableWord.TABLE_NAME, 
				null,	
				null, 
				null, //where Arguments
				null,
				null,
				null);
	    
	    int fourLetterIndex = -1 ;
	    while(cursor.moveToNext()){
	    	
	    	String word = cursor.getString(cursor.getColumnIndex(TableWord.COLUMN_LABEL));
	    	// Index 0 is _id, because all columns are selected and _id comes first in
	    	// CREATE_TABLE_WORD_QUERY.
	    	long id = cursor.getLong(0);
	    	ContentValues contentValues = new ContentValues();
	    	if(word.length() == 4){
	    		
	    		// fourLetterIndex starts at -1 so the first four-letter word gets index 0. Example: the
	    		// 11th four-letter word has fourLetterIndex = 10 and gets level 2.
	    		if(++fourLetterIndex < 10)
	    			contentValues.put(TableWord.COLUMN_LEVEL, 1);
	    		else if(fourLetterIndex < 30)
	    			contentValues.put(TableWord.COLUMN_LEVEL, 2);
	    		else if(fourLetterIndex < 50)
	    			contentValues.put(TableWord.COLUMN_LEVEL, 3);
	    		else if(fourLetterIndex < 80)
	    			contentValues.put(TableWord.COLUMN_LEVEL, 4);
	    		else if(fourLetterIndex < 100)
	    			contentValues.put(TableWord.COLUMN_LEVEL, 5);
	    		else if(fourLetterIndex < 150)
	    			contentValues.put(TableWord.COLUMN_LEVEL, 6);
	    		else
	    			contentValues.put(TableWord.COLUMN_LEVEL, -1);
	    		
	    	}else
	    		contentValues.put(TableWord.COLUMN_LEVEL, -1);
	    	
	    	String whereClause = TableWord.COLUMN_ID + " =?";    
	         String[] whereArgs = new String[] {String.valueOf(id)};
			
	         database.update(TableWord.TABLE_NAME, contentValues, whereClause, whereArgs);
	    }
	    cursor.close();
	    dataBaseHelper.close();
	 }
	 
	 
	 /**
	  * Copies every row of the "pirabras" table as an unresolved level 1 word. Running it twice
	  * inserts every row twice.
	  */
	 public void updateTableWordData(Context context){
		 
		 DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
		    SQLiteDatabase database = dataBaseHelper.getReadableDatabase();	 
		  
		    
		   Cursor cursor = database.query("pirabras", 
					null,	
					null, 
					null, //where Arguments
					null,
					null,
					null);
		
		   while(cursor.moveToNext()){
			   // Columns are read by position: index 1 is the word and index 2 is the hint.
			   String word = cursor.getString(1);
			   String wordHint = cursor.getString(2);
			   ContentValues contentValues = new ContentValues();
			   
			   contentValues.put(TableWord.COLUMN_HINT_TEXT, wordHint );
			   contentValues.put(TableWord.COLUMN_IS_RESOLVED, Word.WORD_NON_RESOLVED);
			   contentValues.put(TableWord.COLUMN_LABEL, word );
			   contentValues.put(TableWord.COLUMN_LEVEL,  1);
			   contentValues.put(TableWord.COLUMN_HINT_IMAGE,  "");
			   contentValues.put(TableWord.COLUMN_PARENT_WORD, "");
			   // word_length is stored from the label, so "pirate" stores 6.
			   contentValues.put(TableWord.COLUMN_WORD_LENGTH, word.length());
			   database.insert(TableWord.TABLE_NAME, null, contentValues);
		   }
		   cursor.close();
		   dataBaseHelper.close();
	 }
}
