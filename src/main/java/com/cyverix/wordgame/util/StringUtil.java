package com.cyverix.wordgame.util;

import java.util.AbstractList;
import java.util.List;

public class StringUtil {

    /**
     * Read-only view over the string, not a copy; add, set and remove throw
     * UnsupportedOperationException.
     */
    public static List<Character> asList(final String string) {
        return new AbstractList<Character>() {
            @Override
            public int size() {
                return string.length();
            }

            @Override
            public Character get(int i) {
                return string.charAt(i);
            }
        };
    }

    /**
     * @Description: check every character of 'smallWord' can be matched by a character of 'largeWord',
     * each character of 'largeWord' being used at most once
     * @param: String largeWord
     * @param: String smallWord
     * @return: boolean
     */
    public static boolean checkChildString(String largeWord, String smallWord) {
        for (int i = 0; i < smallWord.length(); i++) {
            char tempChar = smallWord.charAt(i);
            if (largeWord.indexOf(tempChar) < 0) {
                return false;
            } else {
                // Blank out the matched character so it cannot match twice. Example: largeWord
                // "apple" with smallWord "pal" gives true, while "ppp" fails on the third p.
                largeWord = replace(largeWord, largeWord.indexOf(tempChar), ' ');
            }
        }
        // An empty smallWord always returns true.
        return true;
    }

    /**
     * @Description: generate a word with the characters of 'label' in reverse order
     * @param: String label
     * @return: String
     */
    public static String generateReversedWord(String label) {
        StringBuilder strBuilder = new StringBuilder(label);
        return strBuilder.reverse().toString();
    }

    /**
     * @Description: check 'label' contains a '-' character
     * @param: String label
     * @return: boolean
     */
    public static boolean isUnknownLabel(String label) {
        return label.indexOf('-') >= 0;
    }

    /**
     * @param imageLabel - the whole word
     * @param shuffleImageLabel - the scrambled word
     * @return the first character of shuffleImageLabel that is not matched by a character of imageLabel,
     * or '\0' if every character is matched
     */
    public static Character getAddedCharacter(String imageLabel, String shuffleImageLabel) {
        Character addedCharacter = '\0';
        for (int i = 0; i < shuffleImageLabel.length(); i++) {
            if (imageLabel.indexOf(shuffleImageLabel.charAt(i)) == -1) {
                addedCharacter = shuffleImageLabel.charAt(i);
                break;
            }
            // Consume the matched character so repeated letters are counted. Example: "cat" with
            // "tacb" returns 'b'; "cat" with "taac" returns 'a', since only one a exists.
            imageLabel = replace(imageLabel, imageLabel.indexOf(shuffleImageLabel.charAt(i)), ' ');
        }
        return addedCharacter;
    }

    /**
     * @param string the string to replace in
     * @param index the index, in string, of character to be replaced
     * @param newChar the character to replace
     * @return a string in which the character at index is replaced by newChar
     */
    public static String replace(String string, int index, char newChar) {
        // A null string or an out-of-range index, such as -1 from indexOf, returns the input
        // unchanged.
        if (string == null || index < 0 || index >= string.length()) {
            return string;
        }
        // Strings are immutable, so the edit is made on a char array and rebuilt.
        char[] charArray = string.toCharArray();
        charArray[index] = newChar;
        return String.valueOf(charArray);
    }

    /**
     * @Description: Build string-'imgLabel' with the same length and only has '-' as character
     * @param: String imgLabel
     * @return: String
     */
    public static String generateUnknownWord(String imgLabel) {
        String newWord = "";
        for (int i = 0; i < imgLabel.length(); i++)
            newWord += "-";
        return newWord;
    }
}
