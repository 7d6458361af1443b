/*
 * Schema constants for the table recording guessed words. Each row holds its own _id and an id_w
 * that refers to a word row's _id. Nothing here stops the same id_w from appearing twice.
 */
package org.sb.WordQuiz.Database;

public class TableGuessedWord {

	
	public static final String TABLE_NAME = "guessed_word";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ID_W = "id_w";
	
	public static String[] getAllCollumns() {
		return new String[]{ COLUMN_ID, COLUMN_ID_W };
	}
	
	// Table creation SQL statement
	public static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key,"
							+ COLUMN_ID_W + " integer,"
							+ "FOREIGN KEY("+COLUMN_ID_W+") REFERENCES "
									+ TableWord.TABLE_NAME+"("+TableWord.COLUMN_ID+")"
							+ ");";
	

	
}
