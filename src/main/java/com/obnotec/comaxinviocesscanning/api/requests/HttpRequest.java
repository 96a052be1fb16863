/*
 * Sends a request as a URL-encoded form over POST and reads the reply back as text. doPostAsJson
 * calls doPostAsString, which calls doPostAsStringNoDec and then decrypts the result. Each layer
 * passes a null reply (a non-200 status) straight up instead of decoding it. Every connection URL
 * goes through serverUrl, so the erp.server property applies to all three entry points, and form
 * builds the body from the request's parameter map.
 */
package com.obnotec.comaxinviocesscanning.api.requests;

import com.obnotec.comaxinviocesscanning.utils.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a request's parameters as a form to its URL. The server's answers come encrypted
 * (see Encrypter) except those read with doPostAsStringNoDec.
 * The system property erp.server (such as http://127.0.0.1:8080) replaces the scheme, host and
 * port of every URL, so the app can be pointed at another server.
 */
public class HttpRequest {
    /**
     * serverUrl reads this property on every call, so setting or clearing it at runtime takes
     * effect on the next request.
     */
    public static final String SERVER_PROPERTY = "erp.server";

    public static JSONObject doPostAsJson(UniRequest request) throws IOException, JSONException {
        String data = doPostAsString(request);
        // The JSONObject constructor throws JSONException when the decrypted text is not a JSON
        // object.
        return data == null ? null : new JSONObject(data);
    }

    public static String doPostAsString(UniRequest request) throws IOException {
        String data = doPostAsStringNoDec(request);
        return data == null ? null : Encrypter.decrypt(data);
    }

    /**
     * The answer as the server sent it, or null when the server did not answer 200.
     */
    public static String doPostAsStringNoDec(UniRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) serverUrl(request.getUrl()).openConnection();
        // The connection may take 15 s and each read 60 s; running past either limit surfaces as
        // an IOException to the caller.
        connection.setConnectTimeout(15_000);
        connection.setReadTimeout(60_000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("User-Agent", request.userAgent);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // These headers are set after Content-Type, so a header with the same name replaces the
        // form content type.
        if (request.getHttpHeadersMap() != null) {
            for (Map.Entry<String, String> header : request.getHttpHeadersMap().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // The stream is closed before the status is read, so the whole form has been sent when
        // getResponseCode runs.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form(request.getHttpParamsMap()).getBytes(StandardCharsets.UTF_8));
        }
        // Any other status, even another 2xx such as 204, gives null, and the error body is not
        // read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // The body is decoded only after every chunk is collected, so a UTF-8 character split
            // across two 8 KB reads still decodes correctly.
            return body.toString("UTF-8");
        }
    }

    static URL serverUrl(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty(SERVER_PROPERTY);
        // Trailing slashes are stripped because getFile already starts with "/", so the joined URL
        // never holds "//".
        return TextUtils.isEmpty(server) ? target : new URL(server.replaceAll("/+$", "") + target.getFile());
    }

    /**
     * Example: {"q": "a b", "n": null} becomes "q=a+b&n=", since URLEncoder turns a space into
     * '+'. Pairs follow the map's iteration order, and a null or empty map gives an empty body.
     */
    private static String form(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as an empty value, not as the text "null".
                String value = param.getValue() == null ? "" : param.getValue();
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return form.toString();
    }
}
