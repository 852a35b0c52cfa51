/*
 * Runs a request through NetworkExecutor, wrapping the caller's callback in a ResponseCallback
 * that parses or reports the response.
 */
package app.upload;

import app.core.ResultCallback;
import app.network.NetworkExecutor;
import app.request.BaseRequest;
import app.task.BaseRequestTask;

public final class UploadExecutor extends BaseRequestTask {

    @Override
    protected final void execute(final BaseRequest request, final ResultCallback callback) {
        NetworkExecutor.execute(request, new ResponseCallback(this, callback));
    }
}
