/* Stand-in for the OCR SDK's generic result, here a business licence (the SDK is served by no registry
 * here); see OCR. */
package com.baidu.ocr.sdk.model;

import java.util.List;
import java.util.Map;

public class OcrResponseResult extends LabelledResult {
    public OcrResponseResult(List<String> lines) {
        super(lines);
    }

    /** label to value, in the order read */
    public Map<String, String> getWordsResult() {
        return fields;
    }
}
