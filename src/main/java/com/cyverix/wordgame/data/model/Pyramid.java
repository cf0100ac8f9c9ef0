/*
 * Pairs a Word with its own resolved flag, which nothing here keeps in step with the Word's
 * status.
 */
package com.cyverix.wordgame.data.model;

public class Pyramid {

	private boolean isResolved;
	private Word word ; 
	
	public boolean isResolved() {
		return isResolved;
	}
	public void setResolved(boolean isResolved) {
		this.isResolved = isResolved;
	}
	public Word getWord() {
		return word;
	}
	public void setWord(Word word) {
		this.word = word;
	}
	
	
}
