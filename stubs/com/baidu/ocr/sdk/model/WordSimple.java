/* Stand-in for the OCR SDK's word line (the SDK is served by no registry here); see OCR. */
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private final String words;

    public WordSimple(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
