/* Stand-in for the OCR SDK's request params (the SDK is served by no registry here); see OCR. */
package com.baidu.ocr.sdk.model;

public class BankCardParams extends OcrRequestParams {}
