package com.zenrolin.identifys.image;

/**
 * Passes the recognized block list to the OcrCallback, or null when no result arrived.
 */
public final class ForwardingCallback implements a.a.a.a.a_2 {
    final OcrCallback listener;

    ForwardingCallback(OcrCallback ocrCallback) {
        this.listener = ocrCallback;
    }

    @Override
    public void a(a.a.a.a.i.b_2 textResult) {
        OcrRecognizer.formatResults(OcrRecognizer.INSTANCE, textResult != null ? textResult.a() : null);
        this.listener.onResult(textResult != null ? textResult.a() : null);
    }
}
