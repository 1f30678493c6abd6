// Stand-in for the app's backend (see StubServer): filters, sorts and pages the stored ads, and
// computes the filter lists (facets) from the ads that match.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Search over the store's ads with the filter keys of the app's ModelFilter.IdType. */
final class Search {
    private final Store store;
    private final Views views;

    Search(Store store, Views views) {
        this.store = store;
        this.views = views;
    }

    /** The ads that pass every filter, sorted. */
    List<JsonObject> run(List<JsonObject> ads, Map<String, String> filters, String sort) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : ads) {
            boolean ok = true;
            for (Map.Entry<String, String> f : filters.entrySet()) {
                if (!matches(ad, f.getKey(), f.getValue())) {
                    ok = false;
                    break;
                }
            }
            if (ok) out.add(ad);
        }
        out.sort(comparator(sort));
        return out;
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = Math.min(from + Math.max(limit, 0), all.size());
        return all.subList(from, to);
    }

    private boolean matches(JsonObject ad, String key, String value) {
        if (value == null || value.isBlank()) return true;
        if (value.equals("-")) return true; // a range with neither bound
        List<String> any = List.of(value.split(";"));
        switch (key) {
            case "rubric_id": {
                Set<Integer> lineage = store.rubricLineage(J.integer(ad, "rubric_id"));
                // The home's "All ads" and "Featured ads" tiles open as rubrics -700 and -600 (the app's RubricRepository):
                // every ad, and the ads the Featured option highlights (the results' "focus").
                return any.stream().anyMatch(v -> lineage.contains(toInt(v)) || v.equals("-700")
                        || v.equals("-600") && J.strings(J.array(ad, "options")).contains("mise-en-avant"));
            }
            case "facet_type":
                return any.contains(J.str(ad, "type"));
            case "full_text":
            case "keyword": {
                String text = (views.title(ad) + " " + J.str(ad, "description", "") + " "
                        + views.location(ad)).toLowerCase(Locale.ROOT);
                for (String word : value.toLowerCase(Locale.ROOT).split("\\s+")) {
                    if (!text.contains(word)) return false;
                }
                return true;
            }
            case "id":
                return any.contains(J.str(ad, "id"));
            case "facet_make":
                return any.contains(J.str(ad, "brand_id"));
            case "modele":
                return J.str(ad, "model", "").toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            case "facet_country": {
                JsonObject a = store.address(J.integer(ad, "address_id", -1));
                return a != null && any.stream().anyMatch(v -> v.equalsIgnoreCase(J.str(a, "country_code")));
            }
            case "facet_region": {
                JsonObject a = store.address(J.integer(ad, "address_id", -1));
                return a != null && any.contains(J.str(a, "region_id"));
            }
            case "city": {
                JsonObject a = store.address(J.integer(ad, "address_id", -1));
                return a != null && (J.str(a, "town", "") + " " + J.str(a, "zip_code", ""))
                        .toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            case "account_id":
                return any.contains(J.str(ad, "account_id"));
            case "geoloc":
                return withinDistance(ad, value);
            case "distance":
                return true;
            default:
                break;
        }
        if (key.startsWith("facet_property_str#")) key = key.substring("facet_property_str#".length());
        String own = Views.adValue(ad, key);
        if (own == null) return !isKnownProperty(key);
        int dash = value.indexOf('-');
        if (dash >= 0) {
            Double min = toDouble(value.substring(0, dash));
            Double max = toDouble(value.substring(dash + 1));
            Double v = toDouble(own);
            if (v != null && (min != null || max != null)) {
                return (min == null || v >= min) && (max == null || v <= max);
            }
        }
        return any.stream().anyMatch(v -> v.equalsIgnoreCase(own));
    }

    /** A filter on a property that no ad has a value for excludes the ad; unknown keys are ignored. */
    private boolean isKnownProperty(String code) {
        for (JsonObject p : J.objects(store.jsonArray("properties"))) {
            if (code.equals(J.str(p, "code"))) return true;
        }
        return false;
    }

    /** "distance|latitude|longitude": the ad's address lies within distance km. */
    private boolean withinDistance(JsonObject ad, String value) {
        String[] parts = value.split("\\|");
        if (parts.length < 3) return true;
        JsonObject a = store.address(J.integer(ad, "address_id", -1));
        Double d = toDouble(parts[0]), lat = toDouble(parts[1]), lon = toDouble(parts[2]);
        if (a == null || d == null || lat == null || lon == null || !J.has(a, "latitude")) return false;
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(J.dbl(a, "latitude"));
        double dp = p2 - p1, dl = Math.toRadians(J.dbl(a, "longitude") - lon);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) <= d;
    }

    /** Sort ids are "<field>_<asc|desc>" over date, price, year and hours; the default is newest first. */
    private Comparator<JsonObject> comparator(String sort) {
        String s = sort == null || sort.isBlank() ? "date_desc" : sort;
        String field = s.contains("_") ? s.substring(0, s.lastIndexOf('_')) : s;
        boolean desc = s.endsWith("desc");
        Comparator<JsonObject> c = switch (field) {
            case "price", "year", "hours" -> Comparator.comparing(
                    (JsonObject ad) -> J.dbl(ad, field) == null ? (desc ? -Double.MAX_VALUE : Double.MAX_VALUE) : J.dbl(ad, field));
            default -> Comparator.comparing((JsonObject ad) -> J.str(ad, "creation_date", ""))
                    .thenComparing(ad -> J.integer(ad, "id"));
        };
        return desc ? c.reversed() : c;
    }

    /** The filter list for the ads that match: each facet counts the ads found without its own key. */
    JsonArray facets(List<JsonObject> pool, Map<String, String> filters) {
        JsonArray out = new JsonArray();
        String rubric = filters.get("rubric_id");
        out.add(Views.filter("full_text", "S", store.label("filter_keywords", "Keywords"),
                selectedValue(filters, "full_text"), filters.containsKey("full_text")));
        out.add(listFacet(pool, filters, "facet_type", "L", store.label("filter_type", "Ad type"), ad -> {
            JsonObject t = store.classifiedType(J.str(ad, "type"));
            return new String[]{J.str(ad, "type"), J.str(t, "title")};
        }));
        // The categories with ads (the app's category picker leads to them), or the chosen ones (a chosen filter's value).
        // A home tile (-700 "All ads", -600 "Featured ads") is no category: its value names the tile, then come the
        // categories of its ads, to which the picker leads.
        boolean tile = "-700".equals(rubric) || "-600".equals(rubric);
        List<JsonObject> shown = new ArrayList<>(store.rubricsById.values());
        if (rubric != null && !tile) {
            shown.clear();
            for (String code : rubric.split(";")) if (store.rubric(toInt(code)) != null) shown.add(store.rubric(toInt(code)));
        }
        Map<String, String> others = tile ? filters : without(filters, "rubric_id");
        List<JsonObject> found = run(pool, others, null);
        JsonArray rubricValues = new JsonArray();
        if (tile) rubricValues.add(Views.value(store.label("-700".equals(rubric) ? "All" : "Featured", rubric) + " (" + found.size() + ")", rubric, null));
        for (JsonObject r : shown) {
            int id = J.integer(r, "rubric_id");
            long n = found.stream().filter(ad -> store.rubricLineage(J.integer(ad, "rubric_id")).contains(id)).count();
            if (n > 0 || rubric != null && !tile) rubricValues.add(Views.value(J.str(r, "title") + " (" + n + ")", id, null));
        }
        out.add(Views.filter("rubric_id", "L", store.label("filter_rubric", "Category"), rubricValues, rubric != null));
        out.add(listFacet(pool, filters, "facet_make", "M", store.label("filter_brand", "Brand"), ad -> {
            JsonObject b = store.brands.get(J.integer(ad, "brand_id", -1));
            return b == null ? null : new String[]{J.str(b, "id"), J.str(b, "title")};
        }));
        out.add(listFacet(pool, filters, "facet_country", "M", store.label("filter_country", "Country"), ad -> {
            JsonObject a = store.address(J.integer(ad, "address_id", -1));
            JsonObject c = a == null ? null : store.country(J.str(a, "country_code"));
            return c == null ? null : new String[]{J.str(c, "code"), J.str(c, "name")};
        }));
        JsonObject region = listFacet(pool, filters, "facet_region", "M", store.label("filter_region", "Region"), ad -> {
            JsonObject a = store.address(J.integer(ad, "address_id", -1));
            if (a == null || !J.has(a, "region_id")) return null;
            JsonObject c = store.country(J.str(a, "country_code"));
            for (JsonObject r : J.objects(J.array(c, "regions"))) {
                if (J.str(r, "id").equals(J.str(a, "region_id"))) return new String[]{J.str(r, "id"), J.str(r, "name")};
            }
            return null;
        });
        region.addProperty("depend_of", "facet_country");
        out.add(region);
        for (JsonObject p : J.objects(store.jsonArray("properties"))) {
            String type = J.str(p, "type");
            if (!"I".equals(type) && !"D".equals(type)) continue;
            String code = J.str(p, "code");
            JsonObject f = Views.filter(code, type + "R", J.str(p, "title"), selectedValue(filters, code), filters.containsKey(code));
            f.addProperty("currency", J.bool(p, "currency", false));
            String chosen = filters.get(code);
            if (chosen != null) {
                // A chosen range is its value: min and max are the bounds the request gave ("min-max", "min-", "-max").
                int dash = chosen.indexOf('-');
                Double from = toDouble(dash < 0 ? chosen : chosen.substring(0, dash)), to = dash < 0 ? null : toDouble(chosen.substring(dash + 1));
                f.addProperty("min", from == null ? null : (long) Math.floor(from));
                f.addProperty("max", to == null ? null : (long) Math.ceil(to));
                out.add(f);
                continue;
            }
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (JsonObject ad : run(pool, without(filters, code), null)) {
                Double v = toDouble(Views.adValue(ad, code));
                if (v != null) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
            if (min <= max) {
                f.addProperty("min", (long) Math.floor(min));
                f.addProperty("max", (long) Math.ceil(max));
            }
            out.add(f);
        }
        return out;
    }

    interface Facet {
        String[] of(JsonObject ad);
    }

    private JsonObject listFacet(List<JsonObject> pool, Map<String, String> filters, String key, String type, String title, Facet facet) {
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject ad : run(pool, without(filters, key), null)) {
            String[] v = facet.of(ad);
            if (v == null || v[0] == null) continue;
            names.put(v[0], v[1]);
            counts.merge(v[0], 1, Integer::sum);
        }
        JsonArray values = new JsonArray();
        names.forEach((code, name) -> values.add(Views.value(name + " (" + counts.get(code) + ")", code, null)));
        return Views.filter(key, type, title, values, filters.get(key));
    }

    static JsonArray selectedValue(Map<String, String> filters, String key) {
        String v = filters.get(key);
        return v == null ? new JsonArray() : J.arr(Views.value(v, v, null));
    }

    static Map<String, String> without(Map<String, String> filters, String key) {
        Map<String, String> m = new LinkedHashMap<>(filters);
        m.remove(key);
        return m;
    }

    static Integer toInt(String s) {
        Double d = toDouble(s);
        return d == null ? null : d.intValue();
    }

    static Double toDouble(String s) {
        if (s == null) return null;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
