package app.translate;

import java.util.List;

/**
 * Parsed result. items is set only by a successful parse and is null otherwise.
 */
public class TextResult {

	List<TextBlock> items;

	public List<TextBlock> getItems() {
		return items;
	}
}
