/*
 * Carries a result and callback onto the main thread, where ResponseHelper.dispatch runs again and
 * calls the callback there.
 */
package app.translate;

import app.core.ResultCallback;

final class DispatchRunnable implements Runnable {

    private TextResult result;
    private ResultCallback callback;

    DispatchRunnable(TextResult result, ResultCallback callback) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ResponseHelper.dispatch(result, callback);
    }
}
