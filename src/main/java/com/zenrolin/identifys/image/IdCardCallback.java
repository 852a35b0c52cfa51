/*
 * Adapts the Baidu OCR ID-card listener to OcrCallback, forwarding each IDCardResult or OCRError
 * unchanged; recognizeIdCard creates a new one for each request.
 */
package com.zenrolin.identifys.image;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardResult;

public final class IdCardCallback implements OnResultListener<IDCardResult> {
    final OcrCallback listener;

    IdCardCallback(OcrCallback ocrCallback) {
        this.listener = ocrCallback;
    }

    @Override
    public void onResult(IDCardResult idCardResult) {
        this.listener.onResult(idCardResult);
    }

    @Override
    public void onError(OCRError error) {
        this.listener.onError(error);
    }
}
