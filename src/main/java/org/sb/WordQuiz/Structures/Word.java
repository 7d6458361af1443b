/*
 * Holds an id, the word and its description with no setters; getLength counts the word's chars,
 * while equals and hashCode use only the id, so words with the same id match in sets and maps
 * whatever their text.
 */
package org.sb.WordQuiz.Structures;

/**
 * One word with its description; two words are equal when their ids are.
 */
public class Word {

	private long id;
	private String word;
	private String description;

	public Word(long id, String word, String description) {
		this.id = id;
		this.word = word;
		this.description = description;
	}

	public long getId() {
		return id;
	}

	public String getWord() {
		return word;
	}

	public String getDescription() {
		return description;
	}

	public int getLength() {
		return word.length();
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof Word && ((Word) object).id == id;
	}

	@Override
	public int hashCode() {
		return Long.valueOf(id).hashCode();
	}
}
