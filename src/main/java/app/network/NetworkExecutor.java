/*
 * Sends one synchronous HTTP POST per call. Every params entry is written as a text part and every
 * files entry as a file part whose bytes are streamed from disk, and then the whole reply is read
 * into a string. Success and failure both end in exactly one listener.onResponse call, made on the
 * thread that called execute. Android forbids network calls on the main thread, so callers run
 * execute from a worker, as BaseRequestTask does.
 */
package app.network;

import app.request.BaseRequest;
import app.request.FileEntry;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a request's params and files as multipart/form-data to the translation endpoint, the setting
 * "translate.endpoint", and hands the answer to the listener on the calling thread.
 */
public final class NetworkExecutor {

    public static final String ENDPOINT_SETTING = "translate.endpoint";
    private static final String DEFAULT_ENDPOINT = "http://localhost:8720/translate";

    private static String getEndpoint() {
        // Falls back to DEFAULT_ENDPOINT when no system property named translate.endpoint is set.
        return System.getProperty(ENDPOINT_SETTING, DEFAULT_ENDPOINT);
    }

    public static void execute(BaseRequest request, ResponseListener listener) {
        NetworkResponse response;
        try {
            // The boundary is the fixed prefix plus the current time in milliseconds, and it
            // frames every part and the closing line.
            String boundary = "----upload" + System.currentTimeMillis();
            HttpURLConnection connection = (HttpURLConnection) new URL(getEndpoint()).openConnection();
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Opening the output stream sends the headers set above, so every setRequestProperty
            // call must come before it; params are written first, then files, each in map
            // iteration order.
            OutputStream out = connection.getOutputStream();
            for (Object o : request.getParams().entrySet()) {
                Map.Entry param = (Map.Entry) o;
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Object o : request.getFiles().entrySet()) {
                Map.Entry file = (Map.Entry) o;
                FileEntry entry = (FileEntry) file.getValue();
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + entry.getFileName() + "\"\r\nContent-Type: " + entry.getMimeType()
                        + "\r\n\r\n").getBytes("UTF-8"));
                // Each file is copied in 8192-byte chunks, so it is never held in memory whole.
                InputStream in = new FileInputStream(entry.getFile());
                copy(in, out);
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which can be null, so an
            // error body still reaches the listener.
            InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (body != null) {
                copy(body, text);
                body.close();
            }
            connection.disconnect();
            response = new NetworkResponse(status, text.toString("UTF-8"), null);
        } catch (IOException e) {
            // Connect, write and read failures all give status 0 with a null body, which
            // isSuccessful reports as failure.
            response = new NetworkResponse(0, null, e);
        }
        // Called after the try, so the listener runs once for either outcome.
        listener.onResponse(response);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
