/*
 * Callbacks a level screen gives LettersAdapter for game access and redrawing.
 */
package org.sb.WordQuiz.Game;

import org.sb.WordQuiz.Model.Game;

public interface Levelable {

	Game getGame();

	void setAdaptersToGridViews();

	void wordGuessed();
}
