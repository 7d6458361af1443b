/*
 * Schema constants for a table that links a word id (id_w, referring to word._id) to an integer
 * time value. getAllCollumns gives the column order used when reading its rows, and
 * DATABASE_CREATE is run by MySQLiteHelper.
 */
package org.sb.WordQuiz.Database;

public class TableTimeTrialWords {

	
	public static final String TABLE_NAME = "time_trial_word";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ID_W = "id_w";
	public static final String COLUMN_TIME = "time";
	
	public static String[] getAllCollumns() {
		return new String[]{ COLUMN_ID, COLUMN_ID_W, COLUMN_TIME };
	}
	
	// Table creation SQL statement
	public static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key,"
							+ COLUMN_ID_W + " integer,"
							+ COLUMN_TIME + " integer,"
							+ "FOREIGN KEY("+COLUMN_ID_W+") REFERENCES "
									+ TableWord.TABLE_NAME+"("+TableWord.COLUMN_ID+")"
							+ ");";
	

	
}
