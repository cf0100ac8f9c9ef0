/*
 * Holds a level's number, its count of resolved words, a word threshold and a lock flag, with
 * plain getters and setters. Nothing here computes or checks these values against each other.
 */
package com.cyverix.wordgame.data.model;

public class Level {

	private int number ;
	private int countOfResolvedWord ;
	private int minWordToLock ;
	private boolean isLocked;
	
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getCountOfResolvedWord() {
		return countOfResolvedWord;
	}
	public void setCountOfResolvedWord(int countOfResolvedWord) {
		this.countOfResolvedWord = countOfResolvedWord;
	}
	public int getMinWordToLock() {
		return minWordToLock;
	}
	public void setMinWordToLock(int minWordToLock) {
		this.minWordToLock = minWordToLock;
	}
	public boolean isLocked() {
		return isLocked;
	}
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	
}
