/* Stand-in for the OCR SDK's bank card result (the SDK is served by no registry here); see OCR. */
package com.baidu.ocr.sdk.model;

import java.util.List;

public class BankCardResult extends LabelledResult {
    public BankCardResult(List<String> lines) {
        super(lines);
    }

    public String getBankCardNumber() {
        return field("银行卡号", "卡号");
    }

    public String getBankName() {
        return field("名称", "银行");
    }

    public String getBankCardType() {
        return field("类型");
    }
}
