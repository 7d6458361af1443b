/*
 * Shows each letter of a string array as a button in a grid and passes taps to the level through
 * Levelable. The same class serves two grids, and the layout resource given to the constructor
 * decides which: a tap in the available grid adds that letter to the guess, a tap in the guessing
 * grid removes one. After either change the level rebuilds both grid adapters.
 */
package org.sb.WordQuiz.Game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import org.sb.WordQuiz.R;

public class LettersAdapter extends ArrayAdapter<String> implements
		View.OnClickListener {

	private Context context;
	private Levelable levelable;
	private int layout;

	public LettersAdapter(Context context, int resource, String[] objects, Levelable levelable) {
		super(context, resource, objects);
		this.context = context;
		this.levelable = levelable;
		layout = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(layout, null);
		final String letter = getItem(position);
		Button buttonLetter = (Button) view.findViewById(R.id.b_letter);
		// The tag carries the item position, so the shared onClick knows which letter was tapped.
		buttonLetter.setTag(position);
		buttonLetter.setText(letter);
		buttonLetter.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		int position = ((int)v.getTag());
		boolean finished = false;
		switch (layout) {

		case R.layout.game_available_letter_grid:
			// A letter the user clicked to guess word
			finished = levelable.getGame().addToGuessed(position);
			levelable.setAdaptersToGridViews();
			// addToGuessed reports completion, and wordGuessed runs only after the grids have been
			// rebuilt with the final letter.
			if (finished)
			{
				levelable.wordGuessed();
			}
			break;

		case R.layout.game_guessing_letter_grid:
			// A letter the user clicked to remove from the letters he already
			// guessed
			levelable.getGame().removeFromGuessed(position);
			levelable.setAdaptersToGridViews();
			break;

		}
	}

}
