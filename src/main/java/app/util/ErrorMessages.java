/*
 * Maps negative error codes to messages. Three of them hold a %s that callers fill with
 * String.format.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public final class ErrorMessages {

    private static Map messages = new HashMap<>();

    static {
        messages.put(-1001, "SDK internal error");
        messages.put(-1002, "Illegal image file");
        messages.put(-1003, "Illegal bitmap");
        messages.put(-1004, "Image file size over 50M");
        messages.put(-1005, "Save bitmap as file failed");
        messages.put(-1006, "Access to server failed");
        messages.put(-1007, "Server response is empty");
        messages.put(-1008, "Exception when parse response text,exception msg : %s");
        messages.put(-1009, "Exception when request,exception msg : %s");
        messages.put(-1010, "Http request failed,statusCode : %s");
    }

    public static String getMessage(int errorCode) {
        // Returns null for any code not in the map. The int argument autoboxes to match the stored
        // Integer keys.
        return (String) messages.get(errorCode);
    }
}
