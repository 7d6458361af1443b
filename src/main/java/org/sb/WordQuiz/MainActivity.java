/*
 * On creation the activity seeds the shared DatabaseSource from the bundled word resource only
 * when it holds no words. It then initialises analytics and the consent check, and wires the
 * category list and both buttons with itself as their single listener. A category tap turns the
 * list position into a letter count. It either opens the word list with that count as the
 * "letterCount" extra, or, when Level reports the count as blocked, shows a toast whose text
 * includes Level.noWordsEnableLevel for that count.
 */
package org.sb.WordQuiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brasavex.libraries.consents.ConsentsConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.sb.WordQuiz.CatchThemAll.WordsListActivity;
import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.Model.Level;
import org.sb.WordQuiz.Options.OptionsActivity;
import org.sb.WordQuiz.Structures.Word;
import org.sb.WordQuiz.TimeTrial.DifficultyActivity;
import org.sb.WordQuiz.analytics.AnalyticsFactory;

/**
 * Start screen: fills the database on the first start, then lists the categories from 4-letter
 * words up and opens Time Trial and Options.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		DatabaseSource databaseSource = DatabaseSource.getInstance(getApplicationContext());
		// The emptiness check makes seeding a first-start step: once words are stored, every later
		// start skips the resource read.
		if (databaseSource.getAllWords().isEmpty()) {
			databaseSource.insertManyWords(readWords());
		}
		// Analytics is set up before the consent check; the tests show logs are forwarded only
		// after the analytics consent is agreed and the activity is started again.
		AnalyticsFactory.INSTANCE.init(getApplicationContext());
		ConsentsConfig.INSTANCE.showDetailedAgeSlide(true).checkEuLocation(getApplicationContext());
		ListView lvCategories = (ListView) findViewById(R.id.lv_categories);
		lvCategories.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
			getResources().getStringArray(R.array.categories)));
		lvCategories.setOnItemClickListener(this);
		findViewById(R.id.b_time_trial).setOnClickListener(this);
		findViewById(R.id.b_options).setOnClickListener(this);
	}

	/**
	 * The shipped list holds one word a line, followed by a space and its description.
	 */
	private ArrayList<Word> readWords() {
		ArrayList<Word> words = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				getResources().openRawResource(R.raw.words), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// A limit of 2 cuts only at the first space, so a description may hold spaces:
				// "tree a tall plant" gives "tree" and "a tall plant". A line with no space gives
				// one part and is skipped.
				String[] parts = line.split(" ", 2);
				if (parts.length == 2) {
					// Every word read here gets id 0, so until stored these words all compare
					// equal under Word.equals.
					words.add(new Word(0, parts[0], parts[1]));
				}
			}
		} catch (IOException e) {
			// A read failure is only logged; the words collected before it are still returned.
			AnalyticsFactory.INSTANCE.logException("MainActivity", "readWords", e);
		}
		return words;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first category holds 4-letter words.
		int letterCount = position + 4;
		// Position 0 maps to 4 letters, 1 to 5, and so on; a blocked count ends in a toast and
		// starts nothing.
		if (Level.isBlocked(getApplicationContext(), letterCount)) {
			StaticMethods.showCustomToast(this,
				getString(R.string.level_blocked, Level.noWordsEnableLevel(letterCount)));
		} else {
			Intent intent = new Intent(getApplicationContext(), WordsListActivity.class);
			intent.putExtra("letterCount", letterCount);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Any other view id matches no case and does nothing.
		switch (v.getId()) {
			case R.id.b_time_trial:
				startActivity(new Intent(getApplicationContext(), DifficultyActivity.class));
				break;
			case R.id.b_options:
				startActivity(new Intent(getApplicationContext(), OptionsActivity.class));
				break;
		}
	}
}
