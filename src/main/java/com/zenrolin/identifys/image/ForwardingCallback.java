/*
 * Bridges the upload task's text result to OcrCallback, handing the wrapped listener the result's
 * list of text blocks, or null when the result itself is null.
 */
package com.zenrolin.identifys.image;

import app.core.ResultCallback;
import app.translate.TextResult;

public final class ForwardingCallback implements ResultCallback {
    final OcrCallback listener;

    ForwardingCallback(OcrCallback ocrCallback) {
        this.listener = ocrCallback;
    }

    @Override
    public void onResult(TextResult textResult) {
        OcrRecognizer.INSTANCE.formatOcrList(textResult != null ? textResult.getItems() : null);
        this.listener.onResult(textResult != null ? textResult.getItems() : null);
    }
}
