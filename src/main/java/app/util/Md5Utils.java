/*
 * Produces lowercase hex MD5 digests of strings and files, returning null instead of throwing when
 * input is missing or reading fails. Both paths feed a MessageDigest and share toHex.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    public static String fileMd5(File file) {
        try {
            // Missing paths and directories give null.
            if (!file.isFile()) {
                return null;
            }
            // A failure to open is caught below and gives null. The stream is closed after
            // hashing.
            FileInputStream inputStream = new FileInputStream(file);
            String result = digestStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String digestStream(InputStream inputStream) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The stream is read in 1024-byte chunks, so large files need not fit in memory.
            byte buffer[] = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5(String string) {
        if (string == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes, so the result does not depend on the platform's default
            // charset.
            digest.update(string.getBytes("UTF-8"));
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static String toHex(byte[] bytes) {
        char str[] = new char[bytes.length * 2];
        int k = 0;
        for (byte byte0 : bytes) {
            // Each byte yields two hex chars, high nibble first. Masking with 0xf undoes sign
            // extension; for example byte -85 (0xAB) gives "ab".
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }
}
