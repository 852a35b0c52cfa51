package app.translate;

import java.util.List;

/**
 * Parsed result. items is set only by a successful parse and is null otherwise.
 */
public class TextResult {

	List<TextBlock> items;
	int resultCode;
	String errorMsg;

	public List<TextBlock> getItems() {
		return items;
	}

	/**
	 * 0 for a successful parse, otherwise the error's code.
	 */
	public int getResultCode() {
		return resultCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
