/*
 * Orders words by their text with String.compareTo, which is case-sensitive and compares UTF-16
 * code units.
 */
package org.sb.WordQuiz.Database;

import java.util.Comparator;

import org.sb.WordQuiz.Structures.Word;

public class WordComparator implements Comparator<Word> {
    @Override
    public int compare(Word left, Word right) {
        return left.getWord().compareTo(right.getWord());
    }
	@Override
	public boolean equals(Object object) {
		return false;
	}
}
