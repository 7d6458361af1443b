/*
 * Opens database.db at version 1 and builds its schema from the three Table classes. onCreate runs
 * their create statements when the file is first made. onUpgrade drops all three tables and
 * rebuilds them, so raising the version discards every stored word and guess.
 */
package org.sb.WordQuiz.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "database.db";
	private static final int DATABASE_VERSION = 1;


	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Method is called during creation of the database
	@Override
	public void onCreate(SQLiteDatabase database) {
		// The word table is created first, before the two tables whose id_w columns refer to it.
		database.execSQL(TableWord.DATABASE_CREATE);
		database.execSQL(TableGuessedWord.DATABASE_CREATE);
		database.execSQL(TableTimeTrialWords.DATABASE_CREATE);
	}

	// Method is called during an upgrade of the database, e.g. if you increase
	// the database version
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TableWord.TABLE_NAME);
		database.execSQL("DROP TABLE IF EXISTS " + TableGuessedWord.TABLE_NAME);
		database.execSQL("DROP TABLE IF EXISTS " + TableTimeTrialWords.TABLE_NAME);
		onCreate(database);
	}

}
