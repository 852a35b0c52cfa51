/*
 * Receives an OCR outcome: a result of any type, or an SDK error.
 */
package com.zenrolin.identifys.image;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OcrCallback {
    <T> void onResult(T t);

    void onError(OCRError error);
}
