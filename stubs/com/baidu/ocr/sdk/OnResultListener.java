/* Stand-in for the OCR SDK's listener type (the SDK is served by no registry here); see OCR. */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
