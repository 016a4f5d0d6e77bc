/*
 * GET and POST share one path: a non-null json switches to POST with a JSON body, otherwise the
 * default GET is sent. Only a 200 answer returns its body, read as UTF-8. Other codes, timeouts
 * and exceptions give null, and the connection is disconnected in every case.
 */
package ad.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sdk.ad.log.LogUtil;

/**
 * Plain HTTP calls: each gives the response body, or null on any failure.
 */
public class HttpClient {

    public static String get(String url) {
        return request(url, null);
    }

    public static String post(String url, String json) {
        return request(url, json);
    }

    private static String request(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Five seconds each to connect and to read, so a silent server yields null within
            // those bounds rather than blocking without limit.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (json != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any code but 200, even another 2xx, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // Raw bytes are gathered first and decoded once, so a multi-byte character split
                // across reads stays whole.
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            LogUtil.warn("http " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
