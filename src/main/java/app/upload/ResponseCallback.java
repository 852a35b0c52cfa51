/*
 * Adapts a network response into a callback result: a successful body is parsed and delivered,
 * otherwise an error code is posted.
 */
package app.upload;

import app.core.ResultCallback;
import app.network.NetworkResponse;
import app.network.ResponseListener;
import app.translate.ResponseHelper;
import app.translate.TextResult;
import app.util.ErrorMessages;

final class ResponseCallback implements ResponseListener {

    private ResultCallback callback;

    ResponseCallback(UploadExecutor executor, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        if (response.isSuccessful()) {
            TextResult result = ResponseHelper.parseResponse(response.getBody());
            ResponseHelper.dispatch(result, callback);
            return;
        }
        Throwable ex = response.getError();
        int statusCode = response.getStatusCode();
        if (ex != null) {
            // The request exception's message is passed as it is, not through the code's template.
            ResponseHelper.postErrorMessage(-1009, ex == null ? "" : ex.getMessage(), callback);
        } else {
            // The status code fills the template; for example 404 gives "Http request
            // failed,statusCode : 404".
            ResponseHelper.postErrorMessage(-1010, String.format(ErrorMessages.getMessage(-1010),
                    String.valueOf(statusCode)), callback);
        }
    }
}
