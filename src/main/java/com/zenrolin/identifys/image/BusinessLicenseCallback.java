/*
 * Adapts the Baidu OCR listener for business-license requests to OcrCallback, forwarding the
 * generic OcrResponseResult or the OCRError unchanged; recognizeBusinessLicense creates a new one
 * for each request.
 */
package com.zenrolin.identifys.image;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public final class BusinessLicenseCallback implements OnResultListener<OcrResponseResult> {
    final OcrCallback listener;

    BusinessLicenseCallback(OcrCallback ocrCallback) {
        this.listener = ocrCallback;
    }

    @Override
    public void onResult(OcrResponseResult ocrResponseResult) {
        this.listener.onResult(ocrResponseResult);
    }

    @Override
    public void onError(OCRError error) {
        this.listener.onError(error);
    }
}
