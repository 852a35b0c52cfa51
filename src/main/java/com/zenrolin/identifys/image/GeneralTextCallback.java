/*
 * Adapts the Baidu OCR listener for general text recognition to OcrCallback, forwarding each
 * GeneralResult or OCRError unchanged; recognizeGeneralText creates a new one for each request.
 */
package com.zenrolin.identifys.image;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralResult;

public final class GeneralTextCallback implements OnResultListener<GeneralResult> {
    final OcrCallback listener;

    GeneralTextCallback(OcrCallback ocrCallback) {
        this.listener = ocrCallback;
    }

    @Override
    public void onResult(GeneralResult generalResult) {
        this.listener.onResult(generalResult);
    }

    @Override
    public void onError(OCRError error) {
        this.listener.onError(error);
    }
}
