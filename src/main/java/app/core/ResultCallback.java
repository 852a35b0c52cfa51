/*
 * A single method, onResult, receives the TextResult when an upload finishes.
 */
package app.core;

import app.translate.TextResult;

/**
 * Receives the outcome of an upload on the main thread: the blocks on success, or a result code and
 * message on failure.
 */
public interface ResultCallback {
    void onResult(TextResult result);
}
