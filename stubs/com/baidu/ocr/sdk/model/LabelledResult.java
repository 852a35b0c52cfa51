/* Part of the OCR SDK stand-in (the SDK is served by no registry here); see OCR. The fields of a card or
 * licence, read from its "label:value" lines. */
package com.baidu.ocr.sdk.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class LabelledResult {
    final Map<String, String> fields = new LinkedHashMap<>();

    LabelledResult(List<String> lines) {
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                fields.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
    }

    /** The first value whose label is one of labels, or null. */
    String field(String... labels) {
        for (String label : labels) {
            if (fields.containsKey(label)) {
                return fields.get(label);
            }
        }
        return null;
    }
}
