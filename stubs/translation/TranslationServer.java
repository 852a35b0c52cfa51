/*
 * Stand-in for the image translation service that app.network posts to, an outside server that can't be had here.
 * It serves one endpoint, /translate, on loopback: it checks each request's sign as SignRequest computes it, against
 * its own app id and secret, reads the uploaded image's lines and their boxes with Debian's tesseract
 * (`tesseract FILE stdout -l chi_sim+eng tsv`) and answers in the JSON that ResponseHelper.parseResponse reads.
 * No translation engine is served here, so each line's "dst" is its "src" unchanged.
 */
package translation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each request to /translate goes through handle, which splits the multipart body into named
 * parts, and then through answer. Answer rejects a missing or empty image part and recomputes the
 * sign from the parts and the secret, checking it and the app id. It then writes the image to a
 * temporary file, runs tesseract on it and passes the TSV output to result. Result groups the word
 * rows (level 5) under their line rows (level 4) by block, paragraph and line number. It turns
 * full-width colons into ':', removes the spaces next to Han characters and colons, and drops
 * lines left empty. Every answer handle writes, error or not, carries HTTP status 200, and a body
 * that fails to parse gets error code NO_IMAGE.
 */
public final class TranslationServer {
    private static final int INVALID_SIGN = 40001;
    private static final int NO_IMAGE = 40002;
    private static final int UNREADABLE_IMAGE = 40003;

    private final HttpServer server;
    private final String appId;
    private final String secret;

    private TranslationServer(int port, String appId, String secret) throws IOException {
        this.appId = appId;
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/translate", this::handle);
        server.start();
    }

    /** Serves on the loopback port given (0: any free one) for that app id and secret. */
    public static TranslationServer start(int port, String appId, String secret) throws IOException {
        return new TranslationServer(port, appId, secret);
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translate";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Map<String, byte[]> parts = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            answer = answer(parts).toString();
        } catch (JSONException | RuntimeException e) {
            answer = "{\"error_code\":" + NO_IMAGE + ",\"error_msg\":\"bad request\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(Map<String, byte[]> parts) throws JSONException, IOException {
        byte[] image = parts.get("image");
        if (image == null || image.length == 0) {
            return error(NO_IMAGE, "no image");
        }
        String joined = text(parts, "appid") + md5(image) + text(parts, "salt") + text(parts, "cuid")
                + text(parts, "mac") + text(parts, "timestamp");
        String sign = md5((md5(joined.getBytes(StandardCharsets.UTF_8)) + secret).getBytes(StandardCharsets.UTF_8));
        if (!appId.equals(text(parts, "appid")) || !sign.equals(text(parts, "sign"))) {
            return error(INVALID_SIGN, "invalid sign");
        }
        File file = File.createTempFile("translate", ".img");
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(image);
            }
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng", "tsv").start();
            String tsv = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
            String errors = new String(readAll(process.getErrorStream()), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                return error(UNREADABLE_IMAGE, errors.trim());
            }
            return result(text(parts, "from"), text(parts, "to"), tsv);
        } catch (InterruptedException e) {
            return error(UNREADABLE_IMAGE, e.getMessage());
        } finally {
            file.delete();
        }
    }

    /** One content item per line that tesseract found: its words, and its box as "left top width height". */
    private static JSONObject result(String from, String to, String tsv) throws JSONException {
        Map<String, String[]> lines = new LinkedHashMap<>();
        Map<String, StringBuilder> words = new HashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !c[0].matches("\\d+")) {
                continue;
            }
            String key = c[2] + "." + c[3] + "." + c[4];
            if (c[0].equals("4")) {
                lines.put(key, new String[]{c[6], c[7], c[8], c[9]});
                words.put(key, new StringBuilder());
            } else if (c[0].equals("5") && words.containsKey(key) && !c[11].trim().isEmpty()) {
                words.get(key).append(' ').append(c[11].trim());
            }
        }
        JSONArray content = new JSONArray();
        StringBuilder sum = new StringBuilder();
        for (Map.Entry<String, String[]> line : lines.entrySet()) {
            String src = words.get(line.getKey()).toString().replace('：', ':')
                    .replaceAll("(?<=[\\p{IsHan}:])\\s+|\\s+(?=[\\p{IsHan}:])", "").trim();
            if (src.isEmpty()) {
                continue;
            }
            String[] box = line.getValue();
            content.put(new JSONObject().put("src", src).put("dst", src)
                    .put("rect", box[0] + " " + box[1] + " " + box[2] + " " + box[3]).put("lineCount", 1));
            sum.append(sum.length() > 0 ? "\n" : "").append(src);
        }
        JSONObject data = new JSONObject().put("from", from).put("to", to).put("sumSrc", sum).put("sumDst", sum)
                .put("content", content);
        return new JSONObject().put("error_code", 0).put("data", data);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_msg", message);
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] value = parts.get(name);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /** Each part's name to its content. */
    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 2 <= data.length && data[at + delimiter.length] != '-') {
            int headersStart = at + delimiter.length + 2;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"") + 6;
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(data, headersEnd + 4, content, 0, content.length);
            parts.put(headers.substring(name, headers.indexOf('"', name)), content);
            at = next;
        }
        return parts;
    }

    /** Where needle first starts in haystack at from or later, or -1. */
    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
