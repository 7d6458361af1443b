/*
 * Supplies the cells of the level grid: each cell shows its one-based position, colors chosen by
 * Level.getLevelColor from the word's length, and either a done image with the word or a not-done
 * image with the word hidden. Whether a word is guessed is queried from DatabaseSource each time a
 * cell is bound, so a rebuilt adapter reflects new guesses.
 */
package org.sb.WordQuiz.CatchThemAll;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.sb.WordQuiz.Database.DatabaseSource;
import org.sb.WordQuiz.Model.Level;
import org.sb.WordQuiz.R;
import org.sb.WordQuiz.Structures.LevelColor;
import org.sb.WordQuiz.Structures.Word;

public class WordListItemAdapter extends ArrayAdapter<Word> {

	private Context context;
	private int resourceView;
	
	/**
	 * resource is the layout inflated for every cell; it must contain the ids that getView and
	 * setColors look up.
	 */
	public WordListItemAdapter(Context context, int resource, ArrayList<Word> words) {
		super(context, resource, words);
		this.context = context;
		this.resourceView = resource;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view keeps what it showed before, so the text and the completed image are set
		// for guessed and unguessed words alike.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so layout parameters declared on the cell's root are not
			// applied.
			view = inflater.inflate(resourceView, null);
		}
		// get the word
		Word word = getItem(position);
		// populate view
		if (word != null) {
			// set colors
			setColors(view, word.getLength());
			// Colors are set on every bind, reused cells included.
			TextView tvNumber = (TextView) view.findViewById(R.id.tv_item_number);
			TextView tvWord = (TextView) view.findViewById(R.id.tv_word);
			ImageView ivCompleted = (ImageView) view.findViewById(R.id.iv_completed);
			
			tvNumber.setText(Integer.toString(position + 1));
			// check if that word is already guessed
			boolean isWordGuessed = DatabaseSource.getInstance(context).isWordGuessed(word.getId());
			if (isWordGuessed) {
				ivCompleted.setImageResource(R.drawable.level_done);
				tvWord.setVisibility(View.VISIBLE);
				tvWord.setText(word.getWord());
			} else {
				ivCompleted.setImageResource(R.drawable.level_not_done);
				// INVISIBLE rather than GONE keeps the cell's layout the same whether the word is
				// hidden or shown.
				tvWord.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}
	
	private void setColors(View view, int length) {
		// layouts
		RelativeLayout rlMainLayout = (RelativeLayout) view.findViewById(R.id.rl_main_layout);
		LinearLayout llNumberLayout = (LinearLayout) view.findViewById(R.id.ll_level_number);
		TextView tvNumber = (TextView) view.findViewById(R.id.tv_item_number);
		// get new colors
		LevelColor levelColor = Level.getLevelColor(context, length);
		// change the text color
		tvNumber.setTextColor(levelColor.getTextColor());
		// change the background items
		float[] outerR = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
		// Eight radii, an x and y pair for each corner, give 5-pixel rounded corners; with a null
		// inset the shape is a solid rounded rectangle in the border color.
		ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		rectShapeDrawable.getPaint().setColor(levelColor.getBorderColor());
		rectShapeDrawable.getPaint().setAntiAlias(true);
		rlMainLayout.setBackgroundDrawable(rectShapeDrawable);
		// gradient for fill
		int[] colors = {levelColor.getBorderColor(), levelColor.getFillColor()};
		// The number badge fades from the border color at the bottom to the fill color at the top,
		// with the same 5-pixel corners.
		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		gradient.setCornerRadius(5f);
		gradient.setGradientType(GradientDrawable.RECTANGLE);
		llNumberLayout.setBackgroundDrawable(gradient);
	}
}
