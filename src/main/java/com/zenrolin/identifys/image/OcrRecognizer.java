/*
 * Starts OCR and image-translation jobs, and reopens recorded results, all through one shared
 * instance. Each recognize or translate method takes an image path and builds the request for one
 * document kind. It passes a new adapter callback that forwards the reply to the caller's
 * OcrCallback, so results arrive through that callback and never as a return value.
 * startResultActivity works the other way: it splits an IdentifyLibInfo's newline-separated words
 * into the bean for its type and opens IdentifyResultActivity. formatOcrList turns text blocks
 * into a readable string for ForwardingCallback.
 */
package com.zenrolin.identifys.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.translate.ResponseHelper;
import app.translate.TextBlock;
import app.upload.ImageUploadTask;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.zenrolin.identifys.bean.BankCardInfo;
import com.zenrolin.identifys.bean.BusinessLicenseInfo;
import com.zenrolin.identifys.bean.GeneralTextInfo;
import com.zenrolin.identifys.bean.IdCardBackInfo;
import com.zenrolin.identifys.bean.IdCardFrontInfo;
import com.zenrolin.identifys.constant.IdentifyType;
import com.zenrolin.identifys.entity.db.IdentifyLibInfo;
import com.zenrolin.identifys.ui.activity.IdentifyResultActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class OcrRecognizer {
    /**
     * The only instance; the private constructor keeps it single, and ForwardingCallback reaches
     * formatOcrList through it.
     */
    public static final OcrRecognizer INSTANCE = new OcrRecognizer();

    private OcrRecognizer() {
    }

    /**
     * A null block becomes the text null. For a non-null block whose getRect() returns null, the
     * toString call throws NullPointerException.
     */
    private final String formatOcrItem(TextBlock textBlock) {
        if (textBlock == null) {
            return "null";
        }
        return "\n OcrContent{" +
                "src='" + textBlock.getSource() +
                ", dst='" + textBlock.getTarget() +
                ", rect=" + textBlock.getRect().toString() +
                ", lineCount=" + textBlock.getLineCount() +
                '}';
    }

    /**
     * Returns [] for a null or empty list. Otherwise every entry is appended in iteration order,
     * and each entry already begins with a newline. For two blocks the result is the opening
     * bracket, entry one, a comma, a space, entry two, then the closing bracket.
     */
    final String formatOcrList(List<? extends TextBlock> list) {
        if (list == null) {
            return "[]";
        }
        Iterator<? extends TextBlock> iterator = list.iterator();
        if (!iterator.hasNext()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder();
        // The prefix starts as the opening bracket and is switched to a space after the first
        // entry, so the bracket is written only once.
        char prefix = '[';
        while (true) {
            builder.append(prefix);
            builder.append(INSTANCE.formatOcrItem(iterator.next()));
            // The closing bracket follows the last entry directly, so no trailing comma is
            // written.
            if (!iterator.hasNext()) {
                builder.append(']');
                return builder.toString();
            }
            builder.append(',');
            prefix = ' ';
        }
    }

    /**
     * Like the other methods, filePath is the picked image's full path.
     */
    public final void translateImage(Context context, String filePath, final OcrCallback ocrCallback) {
        File file = new File(filePath);
        // The image's parent folder is created if it is absent. A bare file name has no parent, so
        // getParentFile() returns null and this check throws NullPointerException.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // decodeFile loads the whole image into memory and returns null if the file is missing or
        // can't be decoded; whatever it returns goes to the upload unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // Recognizes the text in the bitmap and translates it from Chinese to English
        ResponseHelper.initialize(context);
        // The reply reaches ocrCallback through ForwardingCallback as a list of text blocks, not
        // as a typed SDK result.
        new ImageUploadTask("YOUR_APP_ID", "YOUR_APP_SECRET").uploadBitmap("zh", "en", bitmap, new ForwardingCallback(ocrCallback));
    }

    /**
     * Sends the image to the SDK's recognizeAccurateBasic call with direction detection turned on;
     * the GeneralResult comes back through GeneralTextCallback.
     */
    public final void recognizeGeneralText(Context context, String filePath, final OcrCallback ocrCallback) {
        GeneralBasicParams generalBasicParams = new GeneralBasicParams();
        generalBasicParams.setDetectDirection(true);
        generalBasicParams.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeAccurateBasic(generalBasicParams, new GeneralTextCallback(ocrCallback));
    }

    /**
     * i only picks the card side. Front is chosen just when i equals IdentifyType's ID-card-front
     * value, and every other value, including other document types, sends back.
     */
    public final void recognizeIdCard(Context context, String filePath, final OcrCallback ocrCallback, int i) {
        String side;
        IDCardParams idCardParams = new IDCardParams();
        idCardParams.setImageFile(new File(filePath));
        if (i == IdentifyType.Companion.getIdCardFront()) {
            side = "front";
        } else {
            side = "back";
        }
        idCardParams.setIdCardSide(side);
        // The IDCardResult reaches ocrCallback unchanged through IdCardCallback.
        OCR.getInstance(context).recognizeIDCard(idCardParams, new IdCardCallback(ocrCallback));
    }

    /**
     * Only the image file is set on the request; the BankCardResult comes back through
     * BankCardCallback.
     */
    public final void recognizeBankCard(Context context, String filePath, final OcrCallback ocrCallback) {
        BankCardParams bankCardParams = new BankCardParams();
        bankCardParams.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeBankCard(bankCardParams, new BankCardCallback(ocrCallback));
    }

    /**
     * The reply is the SDK's generic OcrResponseResult, forwarded through BusinessLicenseCallback
     * with no parsing here.
     */
    public final void recognizeBusinessLicense(Context context, String filePath, final OcrCallback ocrCallback) {
        OcrRequestParams ocrRequestParams = new OcrRequestParams();
        ocrRequestParams.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeBusinessLicense(ocrRequestParams, new BusinessLicenseCallback(ocrCallback));
    }

    /**
     * The record's type picks one of five branches, and a null type or one that matches none
     * returns without starting anything. Each branch builds its bean from the words text, then
     * puts extras bean, index (the type) and path (the image path). A null image path throws
     * NullPointerException before startActivity.
     */
    public final void startResultActivity(Context context, IdentifyLibInfo identifyLibInfo) {
        Integer type = identifyLibInfo.getType();
        if (type != null && type.intValue() == IdentifyType.Companion.getGeneralText()) {
            String words = identifyLibInfo.getWords();
            // Kotlin's split keeps empty pieces, so a trailing newline adds a final empty line.
            // For example, words a\nb\n gives a, b and an empty string, and GeneralTextInfo
            // receives three entries.
            List<String> lines = words != null ? StringsKt.split(words, new String[]{"\n"}, false, 0) : new ArrayList<String>();
            List<String> texts = new ArrayList<>();
            // Null words give no lines, as the other types fall back to empty fields.
            if (lines == null) {
                throw new NullPointerException();
            }
            for (String line : lines) {
                if (line == null) {
                    throw new NullPointerException();
                }
                texts.add(line);
            }
            GeneralTextInfo generalTextInfo = new GeneralTextInfo(texts);
            Intent intent = new Intent(context, IdentifyResultActivity.class);
            intent.putExtra("bean", generalTextInfo);
            Integer index = identifyLibInfo.getType();
            // The type was already shown non-null by the branch test, so this unboxing can't
            // throw.
            intent.putExtra("index", index.intValue());
            String imgPath = identifyLibInfo.getImgPath();
            if (imgPath == null) {
                throw new NullPointerException();
            }
            intent.putExtra("path", imgPath);
            context.startActivity(intent);
        } else if (type != null && type.intValue() == IdentifyType.Companion.getBankCard()) {
            String words = identifyLibInfo.getWords();
            List<String> lines = words != null ? StringsKt.split(words, new String[]{"\n"}, false, 0) : null;
            String name = "";
            String cardNumber = "";
            String cardType = "";
            if (lines != null) {
                // The labels are tried in order, and a line fills only the first field whose label
                // it contains. A later line with the same label overwrites the earlier value, and
                // a field with no match stays empty.
                for (String line : lines) {
                    if (line != null && StringsKt.contains(line, "名称", false)) {
                        // Only the piece between the first and second ASCII colon is kept, so
                        // label:value:extra gives value. A matched line without a colon splits
                        // into one piece, and get(1) throws IndexOutOfBoundsException.
                        name = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    } else if (line != null && StringsKt.contains(line, "银行卡号", false)) {
                        cardNumber = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    } else if (line != null && StringsKt.contains(line, "类型", false)) {
                        cardType = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    }
                }
            }
            // The constructor takes the card number before the name, unlike the parse order above;
            // all three are Strings, so a swap would still compile.
            BankCardInfo bankCardInfo = new BankCardInfo(cardNumber, name, cardType);
            Intent intent = new Intent(context, IdentifyResultActivity.class);
            intent.putExtra("bean", bankCardInfo);
            Integer index = identifyLibInfo.getType();
            intent.putExtra("index", index.intValue());
            String imgPath = identifyLibInfo.getImgPath();
            if (imgPath == null) {
                throw new NullPointerException();
            }
            intent.putExtra("path", imgPath);
            context.startActivity(intent);
        } else if (type != null && type.intValue() == IdentifyType.Companion.getIdCardFront()) {
            String words = identifyLibInfo.getWords();
            List<String> lines = words != null ? StringsKt.split(words, new String[]{"\n"}, false, 0) : null;
            String name = "";
            String gender = "";
            String nation = "";
            String birth = "";
            String address = "";
            String idNumber = "";
            if (lines != null) {
                // The six labels are tried in order, and the first hit ends the check for that
                // line. A line holding two labels fills only the earlier field.
                for (String line : lines) {
                    if (line != null && StringsKt.contains(line, "姓名", false)) {
                        // Same colon rule as the bank-card branch: the second piece is kept, and a
                        // matched line without a colon throws.
                        name = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    } else if (line != null && StringsKt.contains(line, "性别", false)) {
                        gender = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    } else if (line != null && StringsKt.contains(line, "民族", false)) {
                        nation = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    } else if (line != null && StringsKt.contains(line, "出生年月", false)) {
                        birth = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    } else if (line != null && StringsKt.contains(line, "地址", false)) {
                        address = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    } else if (line != null && StringsKt.contains(line, "身份证号码", false)) {
                        idNumber = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    }
                }
            }
            // The two leading zeros and the side front are constants. The String arguments run
            // address, ID number, birth, name, gender, nation, not the parse order, so a
            // reordering would compile without error.
            IdCardFrontInfo idCardFrontInfo = new IdCardFrontInfo(0, 0, address, idNumber, birth, name, gender, nation, "front");
            Intent intent = new Intent(context, IdentifyResultActivity.class);
            intent.putExtra("bean", idCardFrontInfo);
            Integer index = identifyLibInfo.getType();
            intent.putExtra("index", index.intValue());
            String imgPath = identifyLibInfo.getImgPath();
            if (imgPath == null) {
                throw new NullPointerException();
            }
            intent.putExtra("path", imgPath);
            context.startActivity(intent);
        } else if (type != null && type.intValue() == IdentifyType.Companion.getIdCardBack()) {
            String words = identifyLibInfo.getWords();
            List<String> lines = words != null ? StringsKt.split(words, new String[]{"\n"}, false, 0) : null;
            String validDate = "";
            String expiryDate = "";
            String issuingAuthority = "";
            if (lines != null) {
                for (String line : lines) {
                    // The validity label is tested before the expiry label, so a line containing
                    // both fills only validDate; each value again comes from the second colon
                    // piece.
                    if (line != null && StringsKt.contains(line, "有效期", false)) {
                        validDate = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    } else if (line != null && StringsKt.contains(line, "失效期", false)) {
                        expiryDate = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    } else if (line != null && StringsKt.contains(line, "签发机关", false)) {
                        issuingAuthority = StringsKt.split(line, new String[]{":"}, false, 0).get(1);
                    }
                }
            }
            // Only the last three values come from the record; back, the empty string and normal
            // are fixed.
            IdCardBackInfo idCardBackInfo = new IdCardBackInfo("back", "", "normal", validDate, expiryDate, issuingAuthority);
            Intent intent = new Intent(context, IdentifyResultActivity.class);
            intent.putExtra("bean", idCardBackInfo);
            Integer index = identifyLibInfo.getType();
            intent.putExtra("index", index.intValue());
            String imgPath = identifyLibInfo.getImgPath();
            if (imgPath == null) {
                throw new NullPointerException();
            }
            intent.putExtra("path", imgPath);
            context.startActivity(intent);
        } else if (type != null && type.intValue() == IdentifyType.Companion.getBusinessLicense()) {
            String words = identifyLibInfo.getWords();
            List<String> lines = words != null ? StringsKt.split(words, new String[]{"\n"}, false, 0) : null;
            // Whole lines are kept here, not only the part after the colon
            String registeredCapital = "";
            String creditCode = "";
            String companyName = "";
            String legalPerson = "";
            String certificateNumber = "";
            String composition = "";
            String foundingDate = "";
            String address = "";
            String businessScope = "";
            String companyType = "";
            String validPeriod = "";
            if (lines != null) {
                // The chain's order decides where a line with two labels lands. For example, a
                // line containing both 地址 and 经营范围 becomes address, because 地址 is tested first; a
                // later matching line replaces the stored one.
                for (String line : lines) {
                    if (line != null && StringsKt.contains(line, "注册资本", false)) {
                        registeredCapital = line;
                    } else if (line != null && StringsKt.contains(line, "社会信用代码", false)) {
                        creditCode = line;
                    } else if (line != null && StringsKt.contains(line, "单位名称", false)) {
                        companyName = line;
                    } else if (line != null && StringsKt.contains(line, "法人", false)) {
                        legalPerson = line;
                    } else if (line != null && StringsKt.contains(line, "证件编号", false)) {
                        certificateNumber = line;
                    } else if (line != null && StringsKt.contains(line, "组成形式", false)) {
                        composition = line;
                    } else if (line != null && StringsKt.contains(line, "成立日期", false)) {
                        foundingDate = line;
                    } else if (line != null && StringsKt.contains(line, "地址", false)) {
                        address = line;
                    } else if (line != null && StringsKt.contains(line, "经营范围", false)) {
                        businessScope = line;
                    } else if (line != null && StringsKt.contains(line, "类型", false)) {
                        companyType = line;
                    } else if (line != null && StringsKt.contains(line, "有效期", false)) {
                        validPeriod = line;
                    }
                }
            }
            // The eleven values are passed in the same order as they are declared above.
            BusinessLicenseInfo businessLicenseInfo = new BusinessLicenseInfo(registeredCapital, creditCode, companyName,
                    legalPerson, certificateNumber, composition, foundingDate, address, businessScope, companyType,
                    validPeriod);
            Intent intent = new Intent(context, IdentifyResultActivity.class);
            intent.putExtra("bean", businessLicenseInfo);
            Integer index = identifyLibInfo.getType();
            intent.putExtra("index", index.intValue());
            String imgPath = identifyLibInfo.getImgPath();
            if (imgPath == null) {
                throw new NullPointerException();
            }
            intent.putExtra("path", imgPath);
            context.startActivity(intent);
        }
    }
}
