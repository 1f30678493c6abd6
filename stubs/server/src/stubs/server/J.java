// Stand-in for the app's backend (see StubServer): small JSON helpers over Gson.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Short helpers to read and build Gson trees. */
final class J {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private J() {
    }

    /** Builds an object from key/value pairs: obj("id", 1, "title", "x"). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(el(item));
        }
        return a;
    }

    static JsonArray arr(Object... items) {
        return arr(List.of(items));
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) return arr(c);
        return new JsonPrimitive(v.toString());
    }

    /**
     * Malformed text gives null here, whereas Gson's JsonParser.parseString throws a
     * JsonSyntaxException for it.
     */
    static JsonElement parse(String text) {
        if (text == null || text.isBlank()) return null;
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        if (!has(o, key)) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String fallback) {
        String s = str(o, key);
        return s == null ? fallback : s;
    }

    static Integer integer(JsonObject o, String key) {
        Double d = dbl(o, key);
        return d == null ? null : d.intValue();
    }

    static int integer(JsonObject o, String key, int fallback) {
        Integer i = integer(o, key);
        return i == null ? fallback : i;
    }

    static Double dbl(JsonObject o, String key) {
        if (!has(o, key)) return null;
        JsonElement e = o.get(key);
        if (!e.isJsonPrimitive()) return null;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Unlike Gson's JsonPrimitive.getAsBoolean, which reads a string or number through
     * Boolean.parseBoolean and so counts only "true", a "1" or the number 1 also counts as true
     * here.
     */
    static boolean bool(JsonObject o, String key, boolean fallback) {
        if (!has(o, key)) return fallback;
        JsonElement e = o.get(key);
        if (!e.isJsonPrimitive()) return fallback;
        String s = e.getAsString();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static JsonObject object(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static JsonArray array(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a == null) return list;
        for (JsonElement e : a) {
            if (e.isJsonObject()) list.add(e.getAsJsonObject());
        }
        return list;
    }

    static List<Integer> ints(JsonArray a) {
        List<Integer> list = new ArrayList<>();
        if (a == null) return list;
        for (JsonElement e : a) {
            if (e.isJsonPrimitive()) {
                try {
                    list.add((int) e.getAsDouble());
                } catch (NumberFormatException ignored) {
                    // a non-numeric entry is skipped
                }
            } else if (e.isJsonObject() && has(e.getAsJsonObject(), "id")) {
                list.add(integer(e.getAsJsonObject(), "id"));
            }
        }
        return list;
    }

    static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        if (a == null) return list;
        for (JsonElement e : a) {
            if (e.isJsonPrimitive()) list.add(e.getAsString());
        }
        return list;
    }
}
