/*
 * NetworkExecutor.execute calls onResponse exactly once per call.
 */
package app.network;

public interface ResponseListener {
    void onResponse(NetworkResponse response);
}
