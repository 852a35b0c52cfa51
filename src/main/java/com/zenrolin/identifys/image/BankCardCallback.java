/*
 * Adapts the Baidu OCR bank-card listener to OcrCallback, passing each BankCardResult or OCRError
 * unchanged to the wrapped listener; recognizeBankCard creates a new one for each request.
 */
package com.zenrolin.identifys.image;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;

public final class BankCardCallback implements OnResultListener<BankCardResult> {
    final OcrCallback listener;

    BankCardCallback(OcrCallback ocrCallback) {
        this.listener = ocrCallback;
    }

    @Override
    public void onResult(BankCardResult bankCardResult) {
        this.listener.onResult(bankCardResult);
    }

    @Override
    public void onError(OCRError error) {
        this.listener.onError(error);
    }
}
