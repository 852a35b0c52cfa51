/*
 * Uploads a bitmap or an image file for translation between the given languages. A bitmap is first
 * written to a cache file. The file path then checks the request task, file validity and size, and
 * posts an error code to the callback on the first failure. Otherwise it builds a signed request
 * and submits it. ResponseHelper.initialize must run beforehand so the context is available.
 */
package app.upload;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.BaseImageTask;
import app.core.ResultCallback;
import app.request.BaseRequest;
import app.task.BaseRequestTask;
import app.task.TaskManager;
import app.translate.ResponseHelper;
import app.util.FileUtils;

import java.io.File;

public final class ImageUploadTask extends BaseImageTask {

    private String appId;
    private String appSecret;
    private File cacheDir;
    private BaseRequestTask requestTask;

    public ImageUploadTask(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        Context context = ResponseHelper.getContext();
        // Prefers the external cache, falling back to the internal cache when the external one is
        // null.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        cacheDir = dir;
        requestTask = TaskManager.createRequestTask();
    }

    @Override
    public final void uploadBitmap(String from, String to, Bitmap bitmap, ResultCallback callback) {
        // Stays at the save-failed code unless the bitmap is null or recycled; a successful save
        // returns early instead.
        int error = -1005;
        if (bitmap == null || bitmap.isRecycled()) {
            error = -1003;
        } else {
            // The file is named by the current time in milliseconds.
            File file = new File(cacheDir, System.currentTimeMillis() + "");
            if (FileUtils.saveBitmap(bitmap, file)) {
                uploadFile(from, to, file, callback);
                return;
            }
        }
        ResponseHelper.postError(error, callback);
    }

    public final void uploadFile(String from, String to, File file, ResultCallback callback) {
        BaseRequest request = ResponseHelper.createRequest(appId, appSecret);
        if (requestTask == null) {
            ResponseHelper.postError(-1001, callback);
            return;
        }
        if (!FileUtils.isValidFile(file)) {
            ResponseHelper.postError(-1002, callback);
            return;
        }
        if (FileUtils.isFileTooLarge(file)) {
            ResponseHelper.postError(-1004, callback);
            return;
        }
        // Added under "image" before prepare, because prepare hashes that entry into the
        // signature.
        request.addFile("image", file, FileUtils.getMimeType(file));
        request.addParam("from", from);
        request.addParam("to", to);
        request.prepare();
        requestTask.submit(request, callback);
    }
}
