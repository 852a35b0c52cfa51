/*
 * Collects named string parameters and files for one request. Subclasses add computed values in
 * prepare, which can read what was already added, so callers add files and params before calling
 * it.
 */
package app.request;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {

    private Map params;
    protected Map files;

    protected BaseRequest() {
        params = new HashMap<>();
        files = new HashMap<>();
    }

    public final void addFile(String key, File file, String mimeType) {
        // Null or empty keys are dropped without notice, and a repeated key replaces the earlier
        // file. The file must be non-null, since its name is read.
        if (!TextUtils.isEmpty(key)) {
            files.put(key, new FileEntry(file, mimeType, file.getName()));
        }
    }

    public final void addParam(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            params.put(key, value);
        }
    }

    public abstract void prepare();

    /**
     * Returns the live map, not a copy.
     */
    public final Map getParams() {
        return params;
    }

    public final Map getFiles() {
        return files;
    }
}
