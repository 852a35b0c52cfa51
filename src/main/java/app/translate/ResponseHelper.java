/*
 * Turns server JSON into TextResult objects, builds error results from ErrorMessages codes, and
 * hands results to a callback on the main thread. initialize must run first, because getContext
 * returns the stored application context and other classes use it. Calls to dispatch from other
 * threads post a DispatchRunnable to a lazily built main-looper Handler, and that runnable comes
 * back into dispatch.
 */
package app.translate;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.ResultCallback;
import app.request.BaseRequest;
import app.upload.SignRequest;
import app.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseHelper {

	private static Context appContext;
	private static Handler mainHandler;

	public static Context getContext() {
		return appContext;
	}

	public static TextResult errorResult(int resultCode) {
		return buildResult(resultCode, ErrorMessages.getMessage(resultCode));
	}

	public static TextResult buildResult(int resultCode, String errorMsg) {
		TextResult result = new TextResult();
		result.resultCode = resultCode;
		result.errorMsg = errorMsg;
		return result;
	}

	/**
	 * The code's message is used as a format template, with the throwable's message as its
	 * argument, or an empty string when the throwable is null.
	 */
	public static TextResult exceptionResult(int resultCode, Throwable t) {
		return buildResult(resultCode,
				String.format(ErrorMessages.getMessage(resultCode), t == null ? "" : t.getMessage()));
	}

	public static TextResult parseResponse(String text) {
		if (TextUtils.isEmpty(text)) {
			return errorResult(-1007);
		}
		// On success the result keeps the default code 0 and a null message.
		TextResult result = new TextResult();
		try {
			JSONObject resultjson = new JSONObject(text);
			// Nonzero when either field is nonzero; missing fields read as 0.
			int errorcode = resultjson.optInt("error_code") | resultjson.optInt("errno");
			String errorMsg = resultjson.optString("error_msg");
			if (errorcode == 0) {
				// A missing data object leaves json null, so the next line throws and the catch
				// turns it into code -1008.
				JSONObject json = resultjson.optJSONObject("data");
				String from = json.optString("from");
				String to = json.optString("to");
				String sumSrc = json.optString("sumSrc");
				String sumDst = json.optString("sumDst");
				JSONArray items = json.optJSONArray("content");
				int length = (items == null ? 0 : items.length());
				List<TextBlock> blocks = new ArrayList<>();
				for (int i = 0; i < length; i++) {
					TextBlock block = new TextBlock();
					JSONObject js = items.getJSONObject(i);
					block.source = js.optString("src");
					block.target = js.optString("dst");
					String rect = js.optString("rect");
					Rect r = null;
					if (!TextUtils.isEmpty(rect)) {
						// The rect is space-separated x, y, width and height; for example "10 20
						// 30 40" gives Rect(10, 20, 40, 60). Fewer than four parts leaves the rect
						// null, and unparsable parts count as 0.
						String[] split = rect.split(" ");
						if (split.length >= 4) {
							int x = parseIntSafe(split[0]);
							int y = parseIntSafe(split[1]);
							int right = x + parseIntSafe(split[2]);
							int bottom = y + parseIntSafe(split[3]);
							r = new Rect(x, y, right, bottom);
						}
					}
					block.rect = r;
					block.lineCount = js.optInt("lineCount");
					blocks.add(block);
				}
				result.items = blocks;
			} else {
				// Server errors keep the server's code and message, and items stays null.
				result = buildResult(errorcode, errorMsg);
			}
		} catch (Exception e) {
			result = exceptionResult(-1008, e);
		}
		return result;
	}

	public static BaseRequest createRequest(String id, String secret) {
		return new SignRequest(id, secret);
	}

	public static void postError(int resultCode, ResultCallback callback) {
		dispatch(buildResult(resultCode, ErrorMessages.getMessage(resultCode)), callback);
	}

	public static void postErrorMessage(int resultCode, String message, ResultCallback callback) {
		dispatch(buildResult(resultCode, message), callback);
	}

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void dispatch(TextResult result, ResultCallback callback) {
		// Off the main thread the same call is reposted there, so the callback runs on the main
		// thread. A null callback is ignored.
		if (!isMainThread()) {
			postToMain(new DispatchRunnable(result, callback));
			return;
		}
		if (callback != null) {
			callback.onResult(result);
		}
	}

	private static void postToMain(Runnable runnable) {
		getMainHandler().post(runnable);
	}

	private static int parseIntSafe(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		try {
			// Spaces at either end are trimmed; any parse failure gives 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static boolean isMainThread() {
		return (Looper.myLooper() == Looper.getMainLooper());
	}

	private static Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
