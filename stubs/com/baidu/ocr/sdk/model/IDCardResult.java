/* Stand-in for the OCR SDK's ID card result, either side (the SDK is served by no registry here); see OCR. */
package com.baidu.ocr.sdk.model;

import java.util.List;

public class IDCardResult extends LabelledResult {
    private final String idCardSide;

    public IDCardResult(List<String> lines, String idCardSide) {
        super(lines);
        this.idCardSide = idCardSide;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    /**
     * This counts every labelled line read, whatever its label, rather than the fields the service
     * reports.
     */
    public int getWordsResultNumber() {
        return fields.size();
    }

    public String getName() {
        return field("姓名");
    }

    public String getGender() {
        return field("性别");
    }

    public String getEthnic() {
        return field("民族");
    }

    public String getBirthday() {
        return field("出生年月", "出生");
    }

    public String getAddress() {
        return field("地址", "住址");
    }

    public String getIdNumber() {
        return field("身份证号码", "公民身份号码");
    }

    public String getIssueAuthority() {
        return field("签发机关");
    }

    public String getSignDate() {
        return field("有效期");
    }

    public String getExpiryDate() {
        return field("失效期");
    }
}
