/*
 * Each public call builds form-encoded parameters with encode. Then call opens one connection,
 * writes a body for POST, reads the answer as UTF-8, and either throws ApiException for a status
 * of 400 or more or turns the text into the requested type. The token is static and shared by
 * every caller. Calls block until the answer is read, which is why AppContext runs its sign-in on
 * a thread of its own.
 */
package net.melsavo.company.bases;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.melsavo.android.lib.entity.Paging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls the company's JSON API at {@code ApiConfig.BASE_URL + "/api/<name>.json"} over HttpURLConnection and maps
 * the answer onto the models with Gson. Parameters are given as key, value pairs (null values are left out; a
 * {@link Paging} value sends "page" and "size"); the signed-in member's token goes with every call.
 * A failed call throws {@link ApiException} with the server's message.
 */
public final class ApiClient {
    private static final Gson GSON = new Gson();
    /**
     * Volatile because the sign-in thread writes it while other threads read it on every call;
     * null means no token is sent.
     */
    private static volatile String accessToken;

    private ApiClient() {
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static <T> T get(String name, Type type, Object... params) {
        String query = encode(params);
        // GET puts the parameters in the query; with no parameters and no token, the query is
        // empty and no '?' is added.
        return call("GET", url(name) + (query.isEmpty() ? "" : "?" + query), null, type);
    }

    public static <T> T post(String name, Type type, Object... params) {
        // POST sends the same encoded text as the form body, so the token travels in the body and
        // not in the URL.
        return call("POST", url(name), encode(params), type);
    }

    private static String url(String name) {
        // For example, the name "orders" gives BASE_URL + "/api/orders.json".
        return ApiConfig.BASE_URL + "/api/" + name + ".json";
    }

    private static String encode(Object... params) {
        StringBuilder sb = new StringBuilder();
        // Reads pairs, with the key at an even index and its value after it. A trailing key with
        // no value is skipped: ("a", 1, "b") sends only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            Object value = params[i + 1];
            // The key given with a Paging value is ignored, because a Paging always becomes page
            // and size: ("p", new Paging(2, 20)) sends page=2&size=20.
            if (value instanceof Paging) {
                Paging paging = (Paging) value;
                append(sb, "page", paging.getPage());
                append(sb, "size", paging.getSize());
            } else if (value != null) {
                append(sb, String.valueOf(params[i]), value);
            }
        }
        // Appended after the caller's parameters on every request, GET or POST.
        if (accessToken != null) append(sb, "token", accessToken);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, Object value) {
        try {
            // The separator goes only between pairs, so the result never starts with '&'.
            if (sb.length() > 0) sb.append('&');
            // Key and value are both URL-encoded as UTF-8, so a space becomes '+' and an '&'
            // inside a value becomes %26; String.valueOf gives the text of numbers and booleans.
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (IOException e) {
            throw new ApiException(e.getMessage());
        }
    }

    private static <T> T call(String method, String url, String body, Type type) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // Timeouts are in milliseconds: 10 s to connect and 20 s between reads. Either one
            // expiring raises an IOException, which becomes an ApiException below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Only POST has a body, and setDoOutput must come before getOutputStream.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request if it has not been sent yet, and waits for the
            // status line.
            int status = conn.getResponseCode();
            // Below 400 the answer comes on the input stream. From 400 on, getInputStream would
            // throw, so the error stream is read; it may be null, which reads as empty text.
            String text = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
            if (status >= 400) {
                String message = text;
                try {
                    // A body of {"message":"bad password"} gives the message "bad password". A
                    // JSON body without a message, a JSON array, or HTML keeps the whole text.
                    JsonObject error = JsonParser.parseString(text).getAsJsonObject();
                    if (error.has("message")) message = error.get("message").getAsString();
                } catch (RuntimeException ignored) {
                    // not a JSON error body: the text itself is the message
                }
                throw new ApiException(message);
            }
            // A null type means the caller wants no value. An empty body also gives null, so
            // callers must allow null even when they asked for a type.
            return type == null || text.isEmpty() ? null : GSON.<T>fromJson(text, type);
        } catch (IOException e) {
            // Network and stream failures become the unchecked ApiException, so callers see one
            // type; toString keeps the exception's class name in the message.
            throw new ApiException(e.toString());
        } finally {
            // Runs on every path, success or throw, after the answer has been read in full.
            if (conn != null) conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        // The error stream can be null when there is no error body; that reads as empty text.
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        in.close();
        // The whole body is collected first and then decoded as UTF-8 at once, so a multi-byte
        // character split across two reads still decodes correctly.
        return out.toString("UTF-8");
    }
}
