/* Stand-in for the OCR SDK's request params (the SDK is served by no registry here); see OCR. */
package com.baidu.ocr.sdk.model;

public class IDCardParams extends OcrRequestParams {
    private String idCardSide;

    /** "front" or "back" */
    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public String getIdCardSide() {
        return idCardSide;
    }
}
