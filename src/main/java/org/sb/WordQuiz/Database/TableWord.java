/*
 * Schema constants for the word table. getAllCollumns fixes the column order of id, word,
 * description and letter_count, which DatabaseSource.cursorToWord reads by position, so reordering
 * the array changes what those reads return.
 */
package org.sb.WordQuiz.Database;

public class TableWord {
	
	public static final String TABLE_NAME = "word";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_WORD = "word";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_LETTER_COUNT = "letter_count";

	public static String[] getAllCollumns() {
		return new String[]{ COLUMN_ID, COLUMN_WORD, COLUMN_DESCRIPTION, COLUMN_LETTER_COUNT };
	}
	
	// Table creation SQL statement
	public static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key,"
							+ COLUMN_WORD + " TEXT,"
							+ COLUMN_DESCRIPTION + " TEXT,"
							+ COLUMN_LETTER_COUNT + " TEXT );";
	

	
}
