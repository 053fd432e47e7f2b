package com.fenralia.app.newsmodule.fragment.webview;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Splits a URL's query into its parameters and joins parameters back into a query, keeping their order. */
public class AnalysisURLUti {

    /** The query parameters of url (name to value); decode true URL-decodes the values. */
    public static Map<String, String> getUrlParam(String url, boolean decode) {
        Map<String, String> params = new LinkedHashMap<>();
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) return params;
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (decode) {
                try {
                    value = URLDecoder.decode(value, "utf-8");
                } catch (Exception ignored) {
                }
            }
            params.put(name, value);
        }
        return params;
    }

    /** params as "name=value&name=value" (values as given). */
    public static String insertParam(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(e.getKey()).append('=').append(e.getValue());
        }
        return query.toString();
    }
}
