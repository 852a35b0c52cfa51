/*
 * Stand-in for the OCR SDK (com.baidu.ocr.sdk), which no registry here serves. It does the recognition on this
 * machine: each request hands the image file to Debian's tesseract (`tesseract FILE stdout -l chi_sim+eng`) on a
 * worker thread and builds the result from the lines read, general text as word lines and the card and licence
 * fields from their "label:value" lines. Results and errors reach the listener on the main thread.
 * The token request belongs to a sign-in service and is a plain stand-in: any non-empty key pair gets a token.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OCR {
    private static final OCR instance = new OCR();
    /**
     * One worker thread runs every request in turn, so a slow tesseract run delays the next one;
     * the SDK instead sends each image to its web service.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private interface ResultBuilder<T> {
        T build(List<String> lines);
    }

    public static OCR getInstance(Context context) {
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            post(listener, null, new OCRError(OCRError.NO_KEYS, "no API key or secret key"));
        } else {
            post(listener, new AccessToken(), null);
        }
    }

    public void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener, GeneralResult::new);
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        recognize(params, listener, BankCardResult::new);
    }

    public void recognizeIDCard(final IDCardParams params, OnResultListener<IDCardResult> listener) {
        recognize(params, listener, lines -> new IDCardResult(lines, params.getIdCardSide()));
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params, listener, OcrResponseResult::new);
    }

    private <T> void recognize(final OcrRequestParams params, final OnResultListener<T> listener, final ResultBuilder<T> builder) {
        worker.execute(() -> {
            try {
                // Only the image file is taken from params, so settings such as detectDirection
                // have no effect here, whereas the SDK passes them to the service.
                post(listener, builder.build(readLines(params.getImageFile())), null);
            } catch (OCRError error) {
                post(listener, null, error);
            }
        });
    }

    private static <T> void post(final OnResultListener<T> listener, final T result, final OCRError error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onError(error);
            } else {
                listener.onResult(result);
            }
        });
    }

    /** The image's non-empty lines, as tesseract reads them, normalised by normalise. */
    static List<String> readLines(File image) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError(OCRError.IMAGE_UNREADABLE, "no image file " + image);
        }
        List<String> lines = new ArrayList<>();
        String errors;
        int exit;
        try {
            Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", "chi_sim+eng").start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = normalise(line);
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            errors = readAll(process.getErrorStream());
            exit = process.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new OCRError(OCRError.ENGINE_FAILED, "tesseract: " + e.getMessage());
        }
        if (exit != 0) {
            throw new OCRError(OCRError.IMAGE_UNREADABLE, errors.trim());
        }
        return lines;
    }

    /** Full-width colons become ':', and the spaces that tesseract leaves beside Chinese characters and colons go. */
    static String normalise(String line) {
        return line.replace('：', ':').replaceAll("(?<=[\\p{IsHan}:])\\s+|\\s+(?=[\\p{IsHan}:])", "").trim();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
