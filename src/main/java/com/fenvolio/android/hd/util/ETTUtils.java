/*
 * Two string helpers for building requests: base64 of text on one line, and a URL-encoded query
 * string built from a map.
 */
package com.fenvolio.android.hd.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Text helpers for requests to the course server.
 */
public class ETTUtils {

    /**
     * Standard base64 of the string's UTF-8 bytes, on one line.
     */
    public static String base64Encode(String text) {
        // NO_WRAP leaves out the line breaks that the default flags insert every 76 characters, so
        // the result fits in one query value.
        return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    /**
     * The parameters as a query string, k=v&k=v, keys and values URL-encoded (UTF-8).
     */
    public static String getParameterString(Map<String, String> parameters) {
        StringBuilder query = new StringBuilder();
        try {
            // Pairs follow the map's iteration order. '&' goes only between pairs, and an empty
            // map gives an empty string.
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
