// Stand-in for the app's backend (see StubServer): start-up sync files and reference data.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/**
 * rubrics/{appType}/{token}.json, brands/{appType}/{token}.json, classified-types, translations.json,
 * activity-domains/site.json, rubrics-home.json, countries.json, feature-toggles.json, min-version/android, home.json,
 * countries/{code}/regions.json, registration/prefix-by-country, autocomplete/address.json.
 */
final class CatalogRoutes {
    private final StubServer s;
    private final Store store;

    CatalogRoutes(StubServer s) {
        this.s = s;
        this.store = s.store;
    }

    void register() {
        s.route("GET", "rubrics/([^/]+)/([^/]+)\\.json", c -> Reply.json(normalizedRubrics()));
        s.route("GET", "brands/([^/]+)/([^/]+)\\.json", c -> Reply.json(normalizedBrands()));
        s.route("GET", "classified-types(\\.json)?", c -> Reply.json(classifiedTypes()));
        s.route("GET", "translations\\.json", c -> Reply.json(store.seedValue("labels")));
        s.route("GET", "activity-domains/site\\.json", c -> Reply.json(store.jsonArray("activity_domains")));
        s.route("GET", "rubrics-home\\.json", c -> Reply.json(homeRubrics()));
        s.route("GET", "countries\\.json", c -> Reply.json(countries()));
        s.route("GET", "feature-toggles\\.json", c -> Reply.json(enabledToggles()));
        s.route("GET", "min-version/android", c -> Reply.json(J.obj("min", J.str(store.settings(), "min_version", "1.0.0"))));
        s.route("GET", "home\\.json", c -> Reply.json(J.obj("interstitiel", J.obj("params", J.object(store.seed, "home_ad_formats")))));
        s.route("GET", "countries/([^/]+)/regions\\.json", c -> {
            JsonObject country = store.country(c.group(1));
            return country == null ? Reply.notFound() : Reply.json(J.array(country, "regions"));
        });
        s.route("GET", "registration/prefix-by-country", c -> {
            JsonObject country = store.country(String.valueOf(c.param("id")));
            return country == null ? Reply.notFound() : Reply.json(J.arr(AccountRoutes.callingValue(country)));
        });
        s.route("GET", "autocomplete/address\\.json", c -> Reply.json(towns(c.param("countryId"), c.param("value"))));
    }

    /** The keys of the feature toggles that the seed's feature_toggles switches on. */
    private JsonArray enabledToggles() {
        JsonArray out = new JsonArray();
        J.object(store.seed, "feature_toggles").entrySet().forEach(e -> {
            if (e.getValue().getAsBoolean()) out.add(e.getKey());
        });
        return out;
    }

    /** The classified types as the app's sync ModelClassifiedType reads them: id, label, catalog_type. */
    private JsonArray classifiedTypes() {
        JsonArray out = new JsonArray();
        for (JsonObject t : J.objects(store.jsonArray("classified_types"))) {
            out.add(J.obj("id", J.integer(t, "id"), "label", J.str(t, "title"), "catalog_type", J.str(t, "code")));
        }
        return out;
    }

    /**
     * The whole rubric tree with its properties, normalized: rubric nodes (id = graph id, parent_id,
     * rubric_id, title, property_catalogs [{code: classified type id, properties: [{id}]}]),
     * properties with the ids of their values, property_values, and facets by rubric id.
     */
    private JsonObject normalizedRubrics() {
        JsonArray nodes = new JsonArray();
        for (JsonObject r : store.rubricsByGraph.values()) {
            JsonArray catalogs = new JsonArray();
            for (int typeId : J.ints(J.array(r, "types"))) {
                JsonArray props = new JsonArray();
                s.views.rubricProperties(r).forEach(p -> props.add(J.obj("id", J.integer(p, "id"))));
                catalogs.add(J.obj("code", typeId, "properties", props));
            }
            nodes.add(J.obj("id", J.integer(r, "id"), "parent_id", J.integer(r, "parent_id"),
                    "rubric_id", J.integer(r, "rubric_id"), "title", J.str(r, "title"), "property_catalogs", catalogs));
        }
        JsonArray properties = new JsonArray();
        JsonArray values = new JsonArray();
        for (JsonObject p : J.objects(store.jsonArray("properties"))) {
            int pid = J.integer(p, "id");
            JsonArray valueIds = new JsonArray();
            List<JsonObject> own = J.objects(J.array(p, "values"));
            for (int i = 0; i < own.size(); i++) {
                int vid = pid * 1000 + i;
                valueIds.add(vid);
                values.add(J.obj("id", vid, "title", J.str(own.get(i), "title"), "value", J.str(own.get(i), "value"),
                        "code", J.str(own.get(i), "code")));
            }
            properties.add(J.obj("id", pid, "code", J.str(p, "code"), "title", J.str(p, "title"), "type", J.str(p, "type"),
                    "currency", J.bool(p, "currency", false), "mandatory", J.bool(p, "mandatory", false),
                    "min", J.integer(p, "min"), "max", J.integer(p, "max"), "unit", J.str(p, "unit"),
                    "dependency_property", null, "values", valueIds, "section_title", J.str(p, "section_title"),
                    "helpType", J.str(p, "help_type"), "helpText", J.str(p, "help_text"), "helpName", J.str(p, "help_name")));
        }
        JsonElement facets = store.seedValue("facets");
        return J.obj("rubrics", nodes, "properties", properties, "property_values", values,
                "facets", facets == null ? new JsonObject() : facets);
    }

    /** Each brand with the rubrics it is listed in and, for each, the classified type ids. */
    private JsonArray normalizedBrands() {
        JsonArray out = new JsonArray();
        for (JsonObject b : store.brands.values()) {
            JsonArray rubrics = new JsonArray();
            for (int rubricId : J.ints(J.array(b, "rubrics"))) {
                rubrics.add(J.obj("id", rubricId, "type_ids", J.array(b, "types")));
            }
            out.add(J.obj("id", J.integer(b, "id"), "name", J.str(b, "title"), "brand_rubrics", rubrics));
        }
        return out;
    }

    private JsonObject homeRubrics() {
        JsonObject home = J.object(store.seed, "home_rubrics");
        JsonArray top = new JsonArray();
        JsonArray latest = new JsonArray();
        J.ints(J.array(home, "top")).forEach(id -> top.add(s.views.rubric(id, false)));
        J.ints(J.array(home, "latest")).forEach(id -> latest.add(s.views.rubric(id, false)));
        return J.obj("top", top, "latest", latest);
    }

    private JsonArray countries() {
        JsonArray out = new JsonArray();
        J.objects(store.jsonArray("countries")).forEach(c -> out.add(J.obj("code", J.str(c, "code"), "name", J.str(c, "name"))));
        return out;
    }

    /** Towns of a country whose name or zip code starts with the typed value. */
    private JsonArray towns(String countryId, String typed) {
        JsonArray out = new JsonArray();
        JsonObject country = countryId == null ? null : store.country(countryId);
        String prefix = typed == null ? "" : typed.trim().toLowerCase(Locale.ROOT);
        for (JsonObject c : country == null ? J.objects(store.jsonArray("countries")) : List.of(country)) {
            for (JsonObject t : J.objects(J.array(c, "towns"))) {
                String zip = J.str(t, "zip_code"), town = J.str(t, "town");
                if (town.toLowerCase(Locale.ROOT).startsWith(prefix) || zip.startsWith(prefix)) {
                    out.add(J.obj("title", zip + " " + town, "value", zip + "|" + town));
                }
            }
        }
        return out;
    }
}
