/* Stand-in for the OCR SDK's request params (the SDK is served by no registry here); see OCR. */
package com.baidu.ocr.sdk.model;

public class GeneralBasicParams extends OcrRequestParams {
    /**
     * OCR never reads this setting here.
     */
    private boolean detectDirection;

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }
}
