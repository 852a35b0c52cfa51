/*
 * Holds the immutable outcome of NetworkExecutor.execute; the constructor is package-private, so
 * only that package builds one.
 */
package app.network;

/**
 * The status and body of an answered request, or the error that kept it from being answered.
 */
public final class NetworkResponse {

    private final int statusCode;
    private final String body;
    private final Throwable error;

    NetworkResponse(int statusCode, String body, Throwable error) {
        this.statusCode = statusCode;
        this.body = body;
        this.error = error;
    }

    /**
     * True for an answered request with a 2xx status.
     */
    public boolean isSuccessful() {
        // A 404 answer has a null error but still gives false, and status 0 carrying an
        // IOException also gives false.
        return error == null && statusCode >= 200 && statusCode < 300;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public Throwable getError() {
        return error;
    }
}
