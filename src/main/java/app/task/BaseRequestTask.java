/*
 * submit hands the request and callback to a shared thread pool, and the subclass's execute runs
 * there, so execute never blocks the caller.
 */
package app.task;

import app.core.ResultCallback;
import app.request.BaseRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each submitted request off the main thread; execute does the work there.
 */
public abstract class BaseRequestTask {

    /**
     * The cached pool is shared by every subclass and starts a new thread whenever none is idle,
     * so submissions never wait in a queue.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public final void submit(final BaseRequest request, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request, callback);
            }
        });
    }

    protected abstract void execute(BaseRequest request, ResultCallback callback);
}
