package org.sb.WordQuiz.Structures;

/**
 * The colours of one level's cells: border, fill and number text.
 */
public class LevelColor {

	/**
	 * All three are set once in the constructor and have no setters, so an instance never changes.
	 */
	private int borderColor;
	private int fillColor;
	private int textColor;

	public LevelColor(int borderColor, int fillColor, int textColor) {
		this.borderColor = borderColor;
		this.fillColor = fillColor;
		this.textColor = textColor;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getTextColor() {
		return textColor;
	}
}
