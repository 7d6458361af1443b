/*
 * Wraps one writable SQLite handle holding the quiz words and the record of which words were
 * guessed. getInstance keeps one shared object per application context, and the constructor opens
 * the database at once, so every query method assumes database is already set. Word rows become
 * Word objects through cursorToWord, which reads columns by position, so every query here must
 * select word columns in TableWord.getAllCollumns order. Guessed entries store only a word id and
 * are turned into words either by joining the two tables or by a second lookup in the word table.
 */
package org.sb.WordQuiz.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;

import org.sb.WordQuiz.Structures.Word;

public class DatabaseSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private Context context;
	/**
	 * Shared object returned by getInstance; it is replaced whenever a different application
	 * context is passed in.
	 */
	private static DatabaseSource instance;

	/**
	 * One instance per application, so every caller shares one helper and its handle.
	 */
	public static DatabaseSource getInstance(Context context) {
		// The application context is compared by reference, so any Activity of the same app reuses
		// the instance, while a new application context builds a fresh helper and handle.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DatabaseSource(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Direct construction skips the shared instance and creates its own helper and writable
	 * handle.
	 */
	public DatabaseSource(Context context) {
		this.context = context;
		dbHelper = new MySQLiteHelper(context);
		open();
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Stores letter_count as word.length(), then reads the row back by the id that insert
	 * returned, so the caller gets the stored row as a Word.
	 */
	public Word createWord(String word, String description) {
		ContentValues values = new ContentValues();
		values.put(TableWord.COLUMN_WORD, word);
		values.put(TableWord.COLUMN_DESCRIPTION, description);
		values.put(TableWord.COLUMN_LETTER_COUNT, word.length());
		long insertId = database.insert(TableWord.TABLE_NAME, null, values);
		Cursor cursor = database.query(TableWord.TABLE_NAME,
				TableWord.getAllCollumns(), TableWord.COLUMN_ID + " = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		Word newWord = cursorToWord(cursor);
		cursor.close();
		return newWord;
	}

	/**
	 * Adds a guessed row pointing at word id id_w, reads it back by its new id and resolves it
	 * through guessedCursorToWord into the referenced word.
	 */
	public Word createGuessedWord(long id_w) {
		ContentValues values = new ContentValues();
		values.put(TableGuessedWord.COLUMN_ID_W, id_w);
		long insertId = database
				.insert(TableGuessedWord.TABLE_NAME, null, values);
		Cursor cursor = database.query(TableGuessedWord.TABLE_NAME,
				TableGuessedWord.getAllCollumns(), TableGuessedWord.COLUMN_ID + " = "
						+ insertId, null, null, null, null);
		cursor.moveToFirst();
		Word newWord = guessedCursorToWord(cursor);
		cursor.close();
		return newWord;
	}

	/**
	 * Takes column 1 (id_w) of a guessed_word row and runs a separate query on the word table for
	 * it; the cursor must already sit on a row.
	 */
	public Word guessedCursorToWord(Cursor cursor) {
		// TableGuessedWord.getAllCollumns() = {"_id", "id_w"};
		return getWordById(cursor.getInt(1));
	}

	/**
	 * Joins word with guessed_word on id_w and keeps rows whose letter_count equals number; the
	 * select lists the four word columns in TableWord order so cursorToWord can read them. The
	 * result is not sorted, and an id listed twice in guessed_word yields that word twice.
	 */
	public ArrayList<Word> getGuessedWordsByNumberOfLetters(int number) {
		ArrayList<Word> words = new ArrayList<>();
		// Run one query where I join word and guessed dictionary and get the
		// guessed words with the given number of letters
		String query = "SELECT "+TableWord.TABLE_NAME+"."+TableWord.COLUMN_ID+", "+TableWord.TABLE_NAME+"."+TableWord.COLUMN_WORD+", "+TableWord.TABLE_NAME+"."+TableWord.COLUMN_DESCRIPTION+", "+TableWord.TABLE_NAME+"."+TableWord.COLUMN_LETTER_COUNT+
				" FROM "
				+ TableWord.TABLE_NAME + ", " + TableGuessedWord.TABLE_NAME
				+ " WHERE " + TableGuessedWord.TABLE_NAME + "."
				+ TableGuessedWord.COLUMN_ID_W + " = " + TableWord.TABLE_NAME
				+ "." + TableWord.COLUMN_ID + " " + "AND "
				+ TableWord.TABLE_NAME + "." + TableWord.COLUMN_LETTER_COUNT
				+ " = " + number;
		Cursor cursor = database.rawQuery(query, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop runs
		// zero times and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Word word = cursorToWord(cursor);
			words.add(word);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return words;
	}

	/**
	 * True when at least one guessed_word row has this id_w; two rows for id 7 still give true.
	 */
	public boolean isWordGuessed(long id_w) {
		Cursor cursor = database.query(TableGuessedWord.TABLE_NAME,
				TableGuessedWord.getAllCollumns(), TableGuessedWord.COLUMN_ID_W + " = "
						+ id_w, null, null, null, null);
		int result = cursor.getCount();
		cursor.close();
		return result > 0;
	}

	/**
	 * Rows keep the order the query returns them in, without sorting; getNextWord walks this same
	 * list.
	 */
	public ArrayList<Word> getWordsByNumberOfLetters(int number) {
		ArrayList<Word> words = new ArrayList<>();
		Cursor cursor = database.query(TableWord.TABLE_NAME,
				TableWord.getAllCollumns(),
				TableWord.COLUMN_LETTER_COUNT + " = " + number, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Word word = cursorToWord(cursor);
			words.add(word);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return words;
	}

	public ArrayList<Word> getAllWords() {
		ArrayList<Word> words = new ArrayList<>();
		Cursor cursor = database.query(TableWord.TABLE_NAME,
				TableWord.getAllCollumns(), null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Word word = cursorToWord(cursor);
			words.add(word);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		// Sorting by word text through WordComparator happens only after every row has been read.
		Collections.sort(words,  new WordComparator());
		return words;
	}
	
	public ArrayList<Word> getAllGuessedWords() {
		ArrayList<Word> words = new ArrayList<>();
		// Run one query where I join word and guessed dictionary and get all
				// guessed words
				String query = "SELECT "+TableWord.TABLE_NAME+"."+TableWord.COLUMN_ID+", "+TableWord.TABLE_NAME+"."+TableWord.COLUMN_WORD+", "+TableWord.TABLE_NAME+"."+TableWord.COLUMN_DESCRIPTION+", "+TableWord.TABLE_NAME+"."+TableWord.COLUMN_LETTER_COUNT+
						" FROM "
						+ TableWord.TABLE_NAME + ", " + TableGuessedWord.TABLE_NAME
						+ " WHERE " + TableGuessedWord.TABLE_NAME + "."
						+ TableGuessedWord.COLUMN_ID_W + " = " + TableWord.TABLE_NAME
						+ "." + TableWord.COLUMN_ID;
				Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Word word = cursorToWord(cursor);
			words.add(word);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		Collections.sort(words,  new WordComparator());
		return words;
	}

	/**
	 * Finds the word among words of the same length using indexOf, which relies on Word's equals,
	 * and returns the next one. It returns null when the word is absent (indexOf gives -1) or is
	 * last: index 4 in a 5-element list gives i = 5, which is not below size.
	 */
	public Word getNextWord(Word word) {
		ArrayList<Word> words = getWordsByNumberOfLetters(word.getLength());
		int i = words.indexOf(word);
		if (i >= 0) {
			i++;
			if (i < words.size()) {
				return words.get(i);
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Looks up one word by primary key; moveToFirst must land on a row before cursorToWord reads
	 * it.
	 */
	public Word getWordById(long id) {
		Cursor cursor = database.query(TableWord.TABLE_NAME,
				TableWord.getAllCollumns(), TableWord.COLUMN_ID + " = " + id, null, null,
				null, null);
		cursor.moveToFirst();
		Word word = cursorToWord(cursor);
		cursor.close();
		return word;
	}
	
	/**
	 * Positional reads: 0 is the id, 1 the word, 2 the description; the letter count in column 3
	 * is not read.
	 */
	private Word cursorToWord(Cursor cursor) {
		// TableWord.getAllCollumns() = {"_id", "word", "description", "letter_count"};
		return new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
	}

	/**
	 * Deletes every guessed row and leaves the word table unchanged.
	 */
	public void eraseTableGuessed() {
		database.delete(TableGuessedWord.TABLE_NAME, null, null);
	}
	
	public void eraseTableWord() {
		database.delete(TableWord.TABLE_NAME, null, null);
	}

	/**
	 * Reuses one compiled insert for every word inside a single transaction, clearing bindings
	 * between rows; setTransactionSuccessful before endTransaction makes the whole batch commit
	 * together rather than row by row.
	 */
	public void insertManyWords(ArrayList<Word> dictionary) {
		SQLiteStatement sqLiteStatement = database
				.compileStatement("insert into "+TableWord.TABLE_NAME+" ("+TableWord.COLUMN_WORD+", "+TableWord.COLUMN_DESCRIPTION+", "+TableWord.COLUMN_LETTER_COUNT+") values (?, ?, ?);");
		database.beginTransaction();
		for (Word word : dictionary) {
			sqLiteStatement.bindString(1, word.getWord());
			sqLiteStatement.bindString(2, word.getDescription());
			sqLiteStatement.bindLong(3, word.getLength());
			sqLiteStatement.executeInsert();
			sqLiteStatement.clearBindings();
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		sqLiteStatement.close();
	}

}
