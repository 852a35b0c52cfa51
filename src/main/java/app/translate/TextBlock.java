/*
 * One translated region from parseResponse: source and target text, line count, and a box that may
 * be null.
 */
package app.translate;

import android.graphics.Rect;

public class TextBlock {

	String target;
	String source;
	int lineCount;
	Rect rect;

	public String getSource() {
		return source;
	}

	public int getLineCount() {
		return lineCount;
	}

	public Rect getRect() {
		return rect;
	}

	public String getTarget() {
		return target;
	}
}
