/* Stand-in for the OCR SDK's error type (the SDK is served by no registry here); see OCR. */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** The image file is missing or tesseract could not read it as an image. */
    public static final int IMAGE_UNREADABLE = 1001;
    /** tesseract could not be run. */
    public static final int ENGINE_FAILED = 1002;
    /** The token request had no key pair. */
    public static final int NO_KEYS = 1003;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "OCRError{" + errorCode + ", " + getMessage() + "}";
    }
}
