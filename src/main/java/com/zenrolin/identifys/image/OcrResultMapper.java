/*
 * Copies fields from the Baidu OCR SDK's result objects into the Serializable beans. The ID card
 * and bank card methods map getter to field directly, filling a few fields with fixed values. The
 * licence method instead looks each field up by its Chinese label in the words map and keeps the
 * label with the value.
 */
package com.zenrolin.identifys.image;

import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.zenrolin.identifys.bean.BankCardInfo;
import com.zenrolin.identifys.bean.BusinessLicenseInfo;
import com.zenrolin.identifys.bean.IdCardBackInfo;
import com.zenrolin.identifys.bean.IdCardFrontInfo;

import java.util.Map;

/**
 * Turns the OCR results into the beans that the result screen shows.
 */
public final class OcrResultMapper {
    public static final Companion companion = new Companion();

    public static final class Companion {
        /**
         * The licence's labels, in BusinessLicenseInfo's constructor order.
         */
        private static final String[] LICENSE_LABELS = {"注册资本", "社会信用代码", "单位名称", "法人", "证件编号",
                "组成形式", "成立日期", "地址", "经营范围", "类型", "有效期"};

        private Companion() {
        }

        /**
         * A business licence, each field as its "label:value" line ("" when the label was not read);
         * null when no licence field was read.
         */
        public final BusinessLicenseInfo toBusinessLicense(OcrResponseResult result) {
            Map<String, String> words = result.getWordsResult();
            String[] lines = new String[LICENSE_LABELS.length];
            boolean found = false;
            for (int i = 0; i < LICENSE_LABELS.length; i++) {
                // A label the map lacks gives null and is treated as unread.
                String value = words.get(LICENSE_LABELS[i]);
                found |= value != null;
                // For example, a map holding only 单位名称 → 甲 gives lines[2] = "单位名称:甲" and ""
                // everywhere else, with found true.
                lines[i] = value == null ? "" : LICENSE_LABELS[i] + ":" + value;
            }
            // An empty words map, or one with none of these labels, returns null rather than a
            // bean whose fields are all empty.
            if (!found) {
                return null;
            }
            return new BusinessLicenseInfo(lines[0], lines[1], lines[2], lines[3], lines[4], lines[5], lines[6],
                    lines[7], lines[8], lines[9], lines[10]);
        }

        public final BankCardInfo toBankCard(BankCardResult result) {
            // The bank's name goes into the name field.
            return new BankCardInfo(result.getBankCardNumber(), result.getBankName(), result.getBankCardType());
        }

        public final IdCardFrontInfo toIdCardFront(IDCardResult result) {
            // direction is always 0 and is not read from the result.
            return new IdCardFrontInfo(0, result.getWordsResultNumber(), result.getAddress(), result.getIdNumber(),
                    result.getBirthday(), result.getName(), result.getGender(), result.getEthnic(), result.getIdCardSide());
        }

        public final IdCardBackInfo toIdCardBack(IDCardResult result) {
            // riskType is always empty and imageStatus always "normal"; the sign date becomes
            // validStart and the expiry date validEnd.
            return new IdCardBackInfo(result.getIdCardSide(), "", "normal", result.getSignDate(),
                    result.getExpiryDate(), result.getIssueAuthority());
        }
    }
}
