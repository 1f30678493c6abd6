// Stand-in for the app's backend (see StubServer): one HTTP request as the handlers see it.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/** Method, API path, parameters (query string and form or JSON body), headers and the caller. */
final class Call {
    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers;
    final byte[] body;
    final String contentType;
    Matcher match;
    Store.User user;

    Call(String method, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.contentType = headers.getOrDefault("content-type", "");
        parseForm(rawQuery);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text());
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String group(int i) {
        return match.group(i);
    }

    int intGroup(int i) {
        return Integer.parseInt(match.group(i));
    }

    String text() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body, or null when the body is empty or not JSON. */
    JsonElement json() {
        return contentType.startsWith("multipart/") ? null : J.parse(text());
    }

    /** The JSON body as an object; a form body or the query string are read as one too. */
    JsonObject jsonObject() {
        JsonElement e = json();
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        JsonObject o = new JsonObject();
        params.forEach(o::addProperty);
        return o;
    }

    String param(String key) {
        return params.get(key);
    }

    int intParam(String key, int fallback) {
        String v = params.get(key);
        if (v == null) return fallback;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /**
     * The search filters of a ModelSearchQuery, whichever way the map under "filter" was put into
     * the parameters: filter[key]=v, filter.key=v, filter={"key":"v"} or key=v.
     */
    Map<String, String> filters() {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("filter[") && k.endsWith("]")) {
                out.put(k.substring(7, k.length() - 1), e.getValue());
            } else if (k.startsWith("filter.")) {
                out.put(k.substring(7), e.getValue());
            } else if (k.equals("filter")) {
                JsonElement f = J.parse(e.getValue());
                if (f != null && f.isJsonObject()) {
                    f.getAsJsonObject().entrySet().forEach(x -> out.put(x.getKey(),
                            x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : x.getValue().toString()));
                } else {
                    // {key=value, key2=value2}, as a Kotlin map prints itself
                    String s = e.getValue().replaceAll("^\\{|}$", "");
                    for (String part : s.split(",\\s*")) {
                        int eq = part.indexOf('=');
                        if (eq > 0) out.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            } else if (!List.of("offset", "limit", "sort", "page", "text").contains(k)) {
                out.put(k, e.getValue());
            }
        }
        return out;
    }
}
