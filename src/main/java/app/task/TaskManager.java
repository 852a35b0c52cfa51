/*
 * Gives each caller a new UploadExecutor as its BaseRequestTask.
 */
package app.task;

import app.upload.UploadExecutor;

public final class TaskManager {

    public static BaseRequestTask createRequestTask() {
        return new UploadExecutor();
    }
}
