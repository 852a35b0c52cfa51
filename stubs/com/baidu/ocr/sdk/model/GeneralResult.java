/* Stand-in for the OCR SDK's general text result (the SDK is served by no registry here); see OCR. */
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class GeneralResult {
    private final List<WordSimple> wordList = new ArrayList<>();

    public GeneralResult(List<String> lines) {
        for (String line : lines) {
            wordList.add(new WordSimple(line));
        }
    }

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }
}
