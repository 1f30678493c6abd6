// Stand-in for the app's backend (see StubServer): search, filters, dealers and followed dealers.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * search.json, filters.json, search/autocomplete.json, dealers/search.json, dealers/filters.json,
 * dealers/{id}[-{addressId}], dealers/{id}/filters.json, front/admin/follow/{id} and unfollow/{id}.
 */
final class ListingRoutes {
    private final StubServer s;
    private final Store store;

    ListingRoutes(StubServer s) {
        this.s = s;
        this.store = s.store;
    }

    void register() {
        s.route("GET", "search\\.json", c -> {
            JsonObject page = results(c, store.publicAds());
            // The results' ad slots ("pub"), from the seed's search_ad_formats.
            page.add("pub", J.obj("params", J.object(store.seed, "search_ad_formats")));
            return Reply.json(page);
        });
        s.route("GET", "filters\\.json", c -> {
            JsonArray filters = s.search.facets(store.publicAds(), c.filters());
            // "Around me": a boolean filter; the app sends it as geoloc=distance|latitude|longitude.
            boolean around = c.filters().containsKey("geoloc");
            filters.add(Views.filter("geoloc", "B", store.label("filter_geoloc", "Around me"),
                    around ? J.arr(Views.value("1", "1", null)) : new JsonArray(), around));
            return Reply.json(J.obj("filters", filters));
        });
        s.route("GET", "search/autocomplete\\.json", c -> Reply.json(autocomplete(c.param("text"))));
        s.route("GET", "dealers/search\\.json", c -> Reply.json(dealers(c)));
        s.route("GET", "dealers/filters\\.json", c -> Reply.json(J.obj("filters", dealerFilters(c.filters()))));
        s.route("GET", "dealers/(\\d+)(?:-(\\d+))?", this::dealerPage);
        s.route("GET", "dealers/(\\d+)/filters\\.json", c -> {
            if (!isDealer(c.intGroup(1))) return Reply.notFound();
            return Reply.json(J.obj("filters", s.search.facets(store.adsOfAccountPublic(c.intGroup(1)), c.filters())));
        });
        s.authRoute("POST", "front/admin/follow/(\\d+)", c -> follow(c, true));
        s.authRoute("POST", "front/admin/unfollow/(\\d+)", c -> follow(c, false));
    }

    /** A ModelSearchResults page over the given ads. */
    JsonObject results(Call c, List<JsonObject> pool) {
        int limit = c.intParam("limit", 55);
        int offset = c.params.containsKey("offset") ? c.intParam("offset", 0) : c.intParam("page", 0) * limit;
        List<JsonObject> found = s.search.run(pool, c.filters(), c.param("sort"));
        JsonArray items = new JsonArray();
        for (JsonObject ad : Search.page(found, offset, limit)) items.add(s.views.ad(ad, c.user, false));
        return J.obj("offset", offset, "limit", limit, "classifieds", items, "xiti", null,
                "sorts", store.jsonArray("sorts"), "nb_results", found.size(), "nb_classifieds", found.size(),
                "create_alert", true, "pub", null);
    }

    /** Distinct brand, model and rubric names that start with the text, then titles that contain it. */
    private JsonArray autocomplete(String text) {
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        Set<String> out = new LinkedHashSet<>();
        if (t.isEmpty()) return new JsonArray();
        for (JsonObject b : store.brands.values()) {
            if (J.str(b, "title").toLowerCase(Locale.ROOT).startsWith(t)) out.add(J.str(b, "title"));
        }
        for (JsonObject r : store.rubricsById.values()) {
            if (J.str(r, "title").toLowerCase(Locale.ROOT).startsWith(t)) out.add(J.str(r, "title"));
        }
        for (JsonObject ad : store.publicAds()) {
            String title = s.views.title(ad);
            if (title.toLowerCase(Locale.ROOT).contains(t)) out.add(title);
        }
        return J.arr(new ArrayList<>(out).subList(0, Math.min(out.size(), 10)));
    }

    private boolean isDealer(int accountId) {
        return J.bool(store.accounts.get(accountId), "is_pro", false);
    }

    private List<JsonObject> matchingDealers(Map<String, String> filters) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.accounts.values()) {
            if (!J.bool(a, "is_pro", false)) continue;
            boolean ok = true;
            for (Map.Entry<String, String> f : filters.entrySet()) {
                List<String> any = List.of(f.getValue().split(";"));
                String v = f.getValue().toLowerCase(Locale.ROOT);
                ok &= switch (f.getKey()) {
                    case "full_text", "keyword", "all_company" -> (J.str(a, "company", "") + " " + J.str(a, "description", ""))
                            .toLowerCase(Locale.ROOT).contains(v);
                    case "facet_country" -> J.objects(J.array(a, "addresses")).stream()
                            .anyMatch(x -> any.stream().anyMatch(code -> code.equalsIgnoreCase(J.str(x, "country_code"))));
                    case "facet_region" -> J.objects(J.array(a, "addresses")).stream().anyMatch(x -> any.contains(J.str(x, "region_id")));
                    case "facet_activity" -> any.contains(J.str(a, "activity_domain_id"));
                    case "facet_group", "facet_make" -> J.strings(J.array(a, "brands")).stream().anyMatch(b ->
                            any.stream().anyMatch(x -> x.equalsIgnoreCase(b) || x.equals(brandId(b))));
                    case "rubric_id" -> store.adsOfAccountPublic(J.integer(a, "id")).stream().anyMatch(ad ->
                            any.stream().anyMatch(x -> store.rubricLineage(J.integer(ad, "rubric_id")).contains(Search.toInt(x))));
                    default -> true;
                };
            }
            if (ok) out.add(a);
        }
        return out;
    }

    private String brandId(String name) {
        for (JsonObject b : store.brands.values()) if (J.str(b, "title").equalsIgnoreCase(name)) return J.str(b, "id");
        return null;
    }

    /** A ModelDealersResults page; sorts are name_asc (default) and nb_desc (most ads first). */
    private JsonObject dealers(Call c) {
        int limit = c.intParam("limit", 55);
        int offset = c.params.containsKey("offset") ? c.intParam("offset", 0) : c.intParam("page", 0) * limit;
        List<JsonObject> found = matchingDealers(c.filters());
        Comparator<JsonObject> byName = Comparator.comparing(a -> J.str(a, "company", ""));
        found.sort("nb_desc".equals(c.param("sort"))
                ? Comparator.comparing((JsonObject a) -> s.views.countPublic(J.integer(a, "id"))).reversed().thenComparing(byName)
                : byName);
        JsonArray items = new JsonArray();
        for (JsonObject a : Search.page(found, offset, limit)) items.add(s.views.dealer(J.integer(a, "id"), null, c.user));
        return J.obj("offset", offset, "limit", limit, "dealers", items, "nb_results", found.size(),
                "nb_results_label", found.size() + " " + store.label("dealers_found", "dealers"), "xiti", null,
                "sorts", J.arr(J.obj("id", "name_asc", "title", store.label("sort_name", "Name")),
                        J.obj("id", "nb_desc", "title", store.label("sort_ads_count", "Most ads"))), "pub", null);
    }

    private JsonArray dealerFilters(Map<String, String> filters) {
        JsonArray out = new JsonArray();
        out.add(Views.filter("all_company", "S", store.label("filter_company", "Company name"), Search.selectedValue(filters, "all_company"), filters.containsKey("all_company")));
        Map<String, String> countries = new LinkedHashMap<>();
        Map<String, String> activities = new LinkedHashMap<>();
        Map<String, String> brands = new LinkedHashMap<>();
        for (JsonObject a : matchingDealers(filters)) {
            for (JsonObject x : J.objects(J.array(a, "addresses"))) {
                JsonObject country = store.country(J.str(x, "country_code"));
                if (country != null) countries.put(J.str(country, "code"), J.str(country, "name"));
            }
            Integer domain = J.integer(a, "activity_domain_id");
            if (domain != null) activities.put(String.valueOf(domain), s.views.activityTitle(domain));
            J.strings(J.array(a, "brands")).forEach(b -> brands.put(b, b));
        }
        out.add(Views.filter("facet_country", "M", store.label("filter_country", "Country"), values(countries), filters.get("facet_country")));
        out.add(Views.filter("facet_activity", "M", store.label("filter_activity", "Activity"), values(activities), filters.get("facet_activity")));
        out.add(Views.filter("facet_group", "M", store.label("filter_brand", "Brand"), values(brands), filters.get("facet_group")));
        return out;
    }

    private static JsonArray values(Map<String, String> m) {
        JsonArray a = new JsonArray();
        m.forEach((code, title) -> a.add(Views.value(title, code, null)));
        return a;
    }

    /** The dealer page: the ModelDealer fields and, in the same object, the ModelSearchResults of its ads. */
    private Reply dealerPage(Call c) {
        int id = c.intGroup(1);
        if (!isDealer(id)) return Reply.notFound();
        Integer addressId = c.group(2) == null ? null : Integer.valueOf(c.group(2));
        JsonObject out = results(c, store.adsOfAccountPublic(id));
        s.views.dealer(id, addressId, c.user).entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        return Reply.json(out);
    }

    private Reply follow(Call c, boolean on) {
        int id = c.intGroup(1);
        if (!isDealer(id)) return Reply.notFound();
        if (on) c.user.followed.add(id);
        else c.user.followed.remove(id);
        return Reply.json(J.obj("id", id, "is_follower", on));
    }
}
