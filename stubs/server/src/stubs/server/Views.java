// Stand-in for the app's backend (see StubServer): turns stored records into the JSON shapes that
// the app's models and Moshi adapters read (ModelClassified, ModelAccount, ModelDealer, ...).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Stream;

/** JSON views of ads, rubrics, accounts, users and filters. */
final class Views {
    private final Store store;
    private final String base;

    Views(Store store, String baseUrl) {
        this.store = store;
        this.base = baseUrl;
    }

    String imageUrl(String name) {
        return base + "img/" + name;
    }

    String webUrl(String kind, int id) {
        return base + "web/" + kind + "/" + id;
    }

    static JsonObject value(String title, Object value, String code) {
        return J.obj("title", title, "value", String.valueOf(value), "code", code);
    }

    // ---- rubrics and properties -------------------------------------------------------------

    /** A ModelRubric; with catalogs, property_catalogs maps each catalog type to its properties. */
    JsonObject rubric(int rubricId, boolean withCatalogs) {
        JsonObject r = store.rubric(rubricId);
        if (r == null) return J.obj("id", rubricId, "title", "?", "thumbnail_url", null);
        JsonObject out = J.obj("id", rubricId, "title", J.str(r, "title"),
                "thumbnail_url", imageUrl("rubric-" + rubricId + ".png"));
        if (withCatalogs) {
            JsonObject catalogs = new JsonObject();
            for (int typeId : J.ints(J.array(r, "types"))) {
                JsonArray props = new JsonArray();
                for (JsonObject p : rubricProperties(r)) props.add(property(p, rubricId, J.str(typeTable(typeId), "code")));
                // A for-hire ad's form gives its rent: the seed's rent_properties (codes as ProductProperty.PropertyKey names them).
                if ("classified-location".equals(J.str(typeTable(typeId), "code"))) rentProperties().forEach(p -> props.add(property(p, rubricId, null)));
                catalogs.add(J.str(typeTable(typeId), "code"), props);
            }
            out.add("property_catalogs", catalogs);
        }
        return out;
    }

    JsonObject typeTable(int typeId) {
        for (JsonObject t : J.objects(store.jsonArray("classified_types"))) {
            if (J.integer(t, "id") == typeId) return t;
        }
        return J.obj("id", typeId, "code", "undefined");
    }

    /** The rent fields, each naming in "rental" the rate of the ad's rental (ModelRental) that it gives. */
    List<JsonObject> rentProperties() {
        return J.objects(store.jsonArray("rent_properties"));
    }

    /** The seed properties that a rubric's ads carry (the rubric's own list, else every one). */
    List<JsonObject> rubricProperties(JsonObject rubric) {
        List<JsonObject> all = J.objects(store.jsonArray("properties"));
        JsonArray ids = J.array(rubric, "properties");
        if (ids.size() == 0) return all;
        List<Integer> wanted = J.ints(ids);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : all) if (wanted.contains(J.integer(p, "id"))) out.add(p);
        return out;
    }

    /** A ProductProperty (ModelPropertyJSON); the brand list is filled from the rubric's brands. */
    JsonObject property(JsonObject p, Integer rubricId, String catalogCode) {
        JsonObject out = J.obj("id", J.integer(p, "id"), "code", J.str(p, "code"), "title", J.str(p, "title"),
                "type", J.str(p, "type"), "currency", J.bool(p, "currency", false), "onlyForPro", false,
                "mandatory", J.bool(p, "mandatory", false), "reload", false,
                "min", J.integer(p, "min"), "max", J.integer(p, "max"), "unit", J.str(p, "unit"),
                "section_title", J.str(p, "section_title"), "helpType", J.str(p, "help_type"),
                "helpText", J.str(p, "help_text"), "helpName", J.str(p, "help_name"));
        JsonArray values = new JsonArray();
        if ("marque".equals(J.str(p, "code")) && rubricId != null) {
            for (JsonObject b : brandsFor(rubricId, catalogCode)) values.add(value(J.str(b, "title"), J.integer(b, "id"), null));
        } else {
            J.objects(J.array(p, "values")).forEach(values::add);
        }
        out.add("values", values);
        return out;
    }

    List<JsonObject> brandsFor(int rubricId, String catalogCode) {
        JsonObject type = store.classifiedType(catalogCode);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : store.brands.values()) {
            boolean inRubric = false;
            for (int r : J.ints(J.array(b, "rubrics"))) inRubric |= store.rubricLineage(rubricId).contains(r);
            boolean inType = type == null || J.ints(J.array(b, "types")).contains(J.integer(type, "id"));
            if (inRubric && inType) out.add(b);
        }
        return out;
    }

    // ---- accounts and users -----------------------------------------------------------------

    JsonObject address(JsonObject a) {
        if (a == null) return null;
        JsonObject out = J.copy(a);
        out.remove("region_id");
        out.addProperty("logo_filename", (String) null);
        out.addProperty("photo_filename", (String) null);
        // The app shows these as they come: the ad page's location and contact cards the short one, the map screen the
        // line (as the dealer's details write it: "street, zip town - country"; without the street where no pin shows).
        String town = J.str(a, "town"), country = J.str(a, "country"), street = J.bool(a, "show_picto", false) ? J.str(a, "street") : null;
        String line = String.join(" ", Stream.of(J.str(a, "zip_code"), town, country == null ? null : "- " + country).filter(Objects::nonNull).toList());
        if (J.str(a, "description") == null) out.addProperty("description", street == null ? line : street + ", " + line);
        if (J.str(a, "short_description") == null && town != null) out.addProperty("short_description", town + " (" + J.str(a, "country_code") + ")");
        return out;
    }

    /** member_from as the app shows it, in words. */
    String memberFrom(JsonObject a) {
        String year = J.str(a, "member_from");
        return year == null ? null : store.label("member_from", "Member since") + " " + year;
    }

    JsonObject contact(JsonObject u) {
        return J.obj("id", J.integer(u, "account_user_id"), "last_name", J.str(u, "last_name"),
                "first_name", J.str(u, "first_name"), "email", J.str(u, "email"), "phone", J.str(u, "phone"),
                "mobile", J.str(u, "mobile"), "photo_filename", null, "languages", J.array(u, "languages"));
    }

    JsonObject userWrapper(JsonObject u) {
        return J.obj("id", J.integer(u, "account_user_id"), "user", contact(u));
    }

    JsonArray accountUsers(int accountId) {
        JsonArray out = new JsonArray();
        store.usersOfAccount(accountId).forEach(u -> out.add(userWrapper(u)));
        return out;
    }

    /** A ModelAccount; its description is the name the account picker shows. */
    JsonObject account(int accountId) {
        JsonObject a = store.accounts.get(accountId);
        if (a == null) return null;
        JsonArray addresses = new JsonArray();
        J.objects(J.array(a, "addresses")).forEach(x -> addresses.add(address(x)));
        int remaining = J.integer(a, "package_size", 0) - store.adsOfAccount(accountId).size();
        return J.obj("id", accountId, "description", J.str(a, "company"),
                "activity_domain_id", J.integer(a, "activity_domain_id"), "creation_date", J.str(a, "creation_date"),
                "is_pro", J.bool(a, "is_pro", false), "has_package", J.has(a, "package_size"),
                "member_from", memberFrom(a), "company", J.str(a, "company"),
                "dealer_directory_url", J.bool(a, "is_pro", false) ? webUrl("dealer", accountId) : null,
                "country_code", J.str(a, "country_code"), "currency_code", J.str(a, "currency_code", "EUR"),
                "is_auto_validation", true, "addresses", addresses, "account_users", accountUsers(accountId),
                "account_manager", J.object(a, "account_manager"),
                "remaining_classifieds", J.has(a, "package_size") ? Math.max(remaining, 0) : null,
                "is_classified_publication_granted", J.integer(a, "publication_granted", 2),
                "origin_site_brand_code", J.str(a, "origin_site_brand_code", "tp"));
    }

    /** A ModelMainUser: the login and autologin body. */
    JsonObject mainUser(Store.User user) {
        JsonObject u = user.data;
        JsonArray types = new JsonArray();
        J.strings(J.array(u, "types")).forEach(types::add);
        JsonArray alerts = new JsonArray();
        user.alerts.values().forEach(alerts::add);
        JsonArray wrappers = new JsonArray();
        for (int[] m : user.memberships) wrappers.add(J.obj("id", m[0], "account", account(m[1]), "types", types));
        return J.obj("user_id", user.id(), "last_name", J.str(u, "last_name"), "first_name", J.str(u, "first_name"),
                "email", user.email(), "account_users", wrappers, "languages", J.array(u, "languages"),
                "phone", J.str(u, "phone"), "alerts", alerts, "is_classified_manager", true, "photo_filename", null);
    }

    // ---- ads --------------------------------------------------------------------------------

    String title(JsonObject ad) {
        if (J.has(ad, "title")) return J.str(ad, "title");
        JsonObject brand = store.brands.get(J.integer(ad, "brand_id", -1));
        String t = (brand == null ? "" : J.str(brand, "title") + " ") + J.str(ad, "model", "");
        return t.isBlank() ? J.str(store.rubric(J.integer(ad, "rubric_id")), "title") : t.trim();
    }

    List<String> images(JsonObject ad) {
        List<String> out = new ArrayList<>();
        if (J.has(ad, "image_urls")) return J.strings(J.array(ad, "image_urls"));
        int n = J.integer(ad, "images", 0);
        for (int i = 1; i <= n; i++) out.add(imageUrl("ad-" + J.integer(ad, "id") + "-" + i + ".png"));
        return out;
    }

    String location(JsonObject ad) {
        JsonObject a = store.address(J.integer(ad, "address_id", -1));
        if (a == null) return J.str(ad, "town");
        return J.str(a, "town") + " (" + J.str(a, "country_code") + ")";
    }

    String price(Double price) {
        JsonObject s = store.settings();
        if (price == null || price <= 0) return store.label("price_on_request", "Price on request");
        return String.format(Locale.ROOT, "%,.0f %s", price, J.str(s, "currency_symbol", "EUR"));
    }

    /** "2017 - 5400 h", as listings show it. */
    String strProperties(JsonObject ad) {
        List<String> parts = new ArrayList<>();
        if (J.has(ad, "year")) parts.add(J.str(ad, "year"));
        if (J.has(ad, "hours")) parts.add(J.integer(ad, "hours") + " h");
        return String.join(" - ", parts);
    }

    /** The ad's property list, each with its value in values. */
    JsonArray adProperties(JsonObject ad) {
        JsonArray out = new JsonArray();
        JsonObject rubric = store.rubric(J.integer(ad, "rubric_id"));
        for (JsonObject p : rubricProperties(rubric == null ? new JsonObject() : rubric)) {
            String code = J.str(p, "code");
            String raw = adValue(ad, code);
            if (raw == null) continue;
            String shown = raw;
            if ("marque".equals(code)) shown = J.str(store.brands.get(Integer.parseInt(raw)), "title", raw);
            for (JsonObject v : J.objects(J.array(p, "values"))) if (raw.equals(J.str(v, "value"))) shown = J.str(v, "title");
            JsonObject prop = property(p, null, null);
            prop.add("values", J.arr(value(shown, raw, null)));
            out.add(prop);
        }
        return out;
    }

    /** The stored value of a property code of an ad (its own fields first, then "properties"). */
    static String adValue(JsonObject ad, String code) {
        String field = switch (code) {
            case "marque" -> "brand_id";
            case "modele" -> "model";
            case "prix" -> "price";
            default -> code;
        };
        if (J.has(ad, field)) return J.str(ad, field);
        return J.str(J.object(ad, "properties"), code);
    }

    /** A ModelClassified, as search lists and the ad page read it. */
    JsonObject ad(JsonObject ad, Store.User viewer, boolean full) {
        int id = J.integer(ad, "id");
        int accountId = J.integer(ad, "account_id");
        List<String> images = images(ad);
        JsonObject out = J.obj("id", id, "title", title(ad), "price", J.dbl(ad, "price"),
                "display_ht", J.bool(store.accounts.get(accountId), "is_pro", false),
                "vendor_price", null, "auction_price", J.dbl(ad, "auction_price"),
                "auction", J.object(ad, "auction"), "rental", J.object(ad, "rental"), "flash", J.object(ad, "flash"),
                "rubric", rubric(J.integer(ad, "rubric_id"), false), "type", J.str(ad, "type"),
                "str_properties", strProperties(ad), "location", location(ad),
                "image", images.isEmpty() ? null : images.get(0), "nb_images", images.size(),
                "favorite", viewer != null && viewer.favorites.contains(id),
                "origin_price", J.dbl(ad, "price"), "origin_currency_code", J.str(store.settings(), "currency", "EUR"),
                "creation_date", J.str(ad, "creation_date"), "focus", J.strings(J.array(ad, "options")).contains("mise-en-avant"),
                "url", webUrl("classified", id),
                "display_picto_refresh", false, "display_picto_urgent", J.strings(J.array(ad, "options")).contains("urgent"),
                "transportable", J.bool(ad, "transportable", false), "comparable", true);
        if (full) {
            out.add("account", account(accountId));
            out.add("address", address(store.address(J.integer(ad, "address_id", -1))));
            out.add("properties", adProperties(ad));
            out.add("images", J.arr(images));
            out.add("original_images", J.arr(images));
            JsonArray users = new JsonArray();
            for (JsonObject u : store.usersOfAccount(accountId)) {
                if (!J.has(ad, "account_user_ids") || J.ints(J.array(ad, "account_user_ids")).contains(J.integer(u, "account_user_id"))) {
                    users.add(userWrapper(u));
                }
            }
            out.add("account_users", users);
            out.addProperty("see_other_ads", store.label("see_other_ads", "See the seller's other ads"));
            out.addProperty("is_follower", viewer != null && viewer.followed.contains(accountId));
            JsonArray related = new JsonArray();
            for (JsonObject other : store.publicAds()) {
                if (J.integer(other, "account_id") == accountId && J.integer(other, "id") != id && related.size() < 6) {
                    related.add(related(other));
                }
            }
            out.add("other_ads", J.obj("title", store.label("other_ads", "Other ads from this seller"), "classifieds", related));
            out.add("partners", J.object(ad, "partners"));
        }
        return out;
    }

    /** A ModelRelatedClassified. */
    JsonObject related(JsonObject ad) {
        List<String> images = images(ad);
        JsonObject a = store.address(J.integer(ad, "address_id", -1));
        return J.obj("id", String.valueOf(J.integer(ad, "id")), "title", title(ad), "price", J.dbl(ad, "price"),
                "display_ht", false, "country", a == null ? "" : J.str(a, "country", ""),
                "image", images.isEmpty() ? null : images.get(0), "nb_images", images.size(),
                "url", webUrl("classified", J.integer(ad, "id")), "type", J.str(ad, "type"));
    }

    JsonObject status(JsonObject ad) {
        String s = J.str(ad, "status", "online");
        return switch (s) {
            case "offline" -> J.obj("icon", "suspendue", "label", store.label("status_offline", "Offline"), "color", "grey");
            case "payment" -> J.obj("icon", "paiement", "label", store.label("status_payment", "Awaiting payment"), "color", "warning");
            default -> J.obj("icon", "publie", "label", store.label("status_online", "Online"), "color", "success");
        };
    }

    JsonArray adOptions(JsonObject ad) {
        JsonArray out = new JsonArray();
        for (String code : J.strings(J.array(ad, "options"))) {
            for (JsonObject o : J.objects(store.jsonArray("options"))) {
                if (code.equals(J.str(o, "code"))) {
                    out.add(J.obj("picto", J.str(o, "picto"), "color", "success", "description", J.str(o, "sub_title"),
                            "statusOption", "active", "label", J.str(o, "title")));
                }
            }
        }
        return out;
    }

    JsonArray sticky(JsonObject ad) {
        String s = J.str(ad, "status", "online");
        return J.arr("edit", "online".equals(s) ? "offline" : "online", "options", "delete");
    }

    JsonObject indicators(JsonObject ad) {
        JsonObject i = J.object(ad, "indicators");
        return J.obj("viewCount", J.integer(i, "views", 0), "clickPhoneCount", J.integer(i, "phone", 0),
                "messageCount", J.integer(i, "messages", 0));
    }

    /** A ModelMyClassified, one line of "my ads". */
    JsonObject myAd(JsonObject ad) {
        List<String> images = images(ad);
        // A for-hire ad gives its rent: its first rate in the order the results cell reads them (ModelRental.formatPrice), and that rate's period.
        JsonObject rental = J.object(ad, "rental");
        String period = Stream.of("day", "hour", "hectare", "week", "month").filter(p -> Objects.requireNonNullElse(J.dbl(rental, "price_per_" + p), 0d) != 0).findFirst().orElse(null);
        return J.obj("id", J.integer(ad, "id"), "title", title(ad),
                "rubric", J.str(store.rubric(J.integer(ad, "rubric_id")), "title"),
                "str_properties", strProperties(ad), "nb_images", images.size(),
                "creation_date", J.str(ad, "creation_date"), "end_date", J.str(ad, "end_date"),
                "end_date_title", store.label("end_date", "Ends on"), "str_price", period == null ? price(J.dbl(ad, "price"))
                        : price(J.dbl(rental, "price_per_" + period)) + " " + store.label("PER_" + period.toUpperCase(Locale.ROOT), "per " + period),
                "display_ht", false, "str_discounted_price", null, "status", status(ad), "options", adOptions(ad),
                "sticky", sticky(ad), "indicators", indicators(ad), "image", images.isEmpty() ? null : images.get(0));
    }

    /** A ModelMyClassifiedDetails, the owner's preview of an ad. */
    JsonObject myAdDetails(JsonObject ad, Store.User viewer) {
        JsonObject out = ad(ad, viewer, true);
        out.addProperty("active_tool_bar", true);
        out.add("no_option", J.obj("text", store.label("no_option", "No option on this ad"), "button", store.label("add_option", "Add an option")));
        out.add("no_price", J.obj("text", store.label("no_price", "No price given"), "button", store.label("add_price", "Add a price")));
        out.add("no_image", J.obj("text", store.label("no_image", "No photo yet"), "button", store.label("add_photo", "Add photos")));
        out.add("status", status(ad));
        out.add("options", adOptions(ad));
        out.add("sticky", sticky(ad));
        return out;
    }

    /** A ModelEditClassified, the ad as the edit form reloads it. */
    JsonObject editAd(JsonObject ad) {
        JsonObject props = new JsonObject();
        JsonObject rubric = store.rubric(J.integer(ad, "rubric_id"));
        for (JsonObject p : rubricProperties(rubric == null ? new JsonObject() : rubric)) {
            String code = J.str(p, "code"), v = adValue(ad, code);
            if (v == null) continue;
            // A list's choice goes as the number its proposals carry, the description as its text by language.
            if ("L".equals(J.str(p, "type")) && Search.toDouble(v) != null) props.addProperty(code, Search.toDouble(v));
            else if ("description".equals(code)) {
                String language = J.str(store.settings(), "language", "en");
                props.add(code, J.obj("default", language, language, v));
            } else props.addProperty(code, v);
        }
        // The rent fields show the rates of the ad's rental.
        for (JsonObject p : rentProperties()) {
            Double rate = J.dbl(J.object(ad, "rental"), J.str(p, "rental"));
            if (rate != null) props.addProperty(J.str(p, "code"), rate);
        }
        JsonObject extra = J.object(ad, "properties");
        if (extra != null) extra.entrySet().forEach(e -> { if (!props.has(e.getKey())) props.add(e.getKey(), e.getValue()); });
        List<String> images = images(ad);
        JsonArray users = J.array(ad, "account_user_ids");
        if (users.size() == 0) store.usersOfAccount(J.integer(ad, "account_id")).forEach(u -> users.add(J.integer(u, "account_user_id")));
        JsonArray options = new JsonArray();
        J.objects(J.array(ad, "option_items")).forEach(options::add);
        return J.obj("id", J.integer(ad, "id"), "rubric_id", J.integer(ad, "rubric_id"),
                "tree_id", J.integer(rubric, "id"), "count_images", String.valueOf(images.size()),
                "images", J.arr(images), "properties", props, "account_users", users, "type", J.str(ad, "type"),
                "address_id", J.integer(ad, "address_id", 0), "options", options, "allow_to_modify_rubric", true, "xiti", null);
    }

    // ---- dealers ----------------------------------------------------------------------------

    /** A ModelDealer (a professional account). */
    JsonObject dealer(int accountId, Integer addressId, Store.User viewer) {
        JsonObject a = store.accounts.get(accountId);
        List<JsonObject> addresses = J.objects(J.array(a, "addresses"));
        JsonObject main = addresses.isEmpty() ? null : addresses.get(0);
        JsonArray others = new JsonArray();
        for (JsonObject x : addresses) {
            int id = J.integer(x, "id");
            if (addressId != null && id == addressId) main = x;
            others.add(J.obj("id", id, "description", J.str(x, "town") + " - " + J.str(x, "street"),
                    "is_selected", addressId != null && id == addressId));
        }
        JsonObject country = main == null ? null : store.country(J.str(main, "country_code"));
        return J.obj("id", accountId, "name", J.str(a, "company"), "activity", activityTitle(J.integer(a, "activity_domain_id", 0)),
                "country_name", J.str(country, "name"), "city", J.str(main, "town"), "department_code", J.str(main, "zip_code"),
                "nb_other_address", Math.max(addresses.size() - 1, 0),
                "other_address_label", addresses.size() > 1 ? store.label("other_addresses", "Other addresses") : null,
                "brands", J.array(a, "brands"), "nb_classifieds", countPublic(accountId),
                "logo", imageUrl("dealer-" + accountId + ".png"), "member_from", memberFrom(a),
                "web_site", J.str(a, "web_site"), "account_users", accountUsers(accountId), "address", address(main),
                "other_addresses", others, "show_case_url", webUrl("dealer", accountId),
                "description", J.str(a, "description"),
                "location", main == null ? null : J.str(main, "town") + " (" + J.str(main, "country_code") + ")",
                "is_follower", viewer != null && viewer.followed.contains(accountId), "xiti", null);
    }

    String activityTitle(int id) {
        for (JsonObject d : J.objects(store.jsonArray("activity_domains"))) {
            if (J.integer(d, "id") == id) return J.str(d, "value");
        }
        return null;
    }

    int countPublic(int accountId) {
        int n = 0;
        for (JsonObject ad : store.publicAds()) if (J.integer(ad, "account_id") == accountId) n++;
        return n;
    }

    // ---- filters ------------------------------------------------------------------------------

    /** A filter as ModelFilterJSON reads it. */
    static JsonObject filter(String id, String type, String title, JsonArray values, boolean selected) {
        return J.obj("id", id, "type", type, "values", values, "advanced", false, "reload", true, "editable", true,
                "currency", false, "title", title, "min", null, "max", null, "depend_of", null, "selected", selected,
                "autocomplete", false, "api_url", null, "section_title", null);
    }

    /**
     * A list filter for a request that chose [chosen] (its codes joined by ";", null when it chose none): a chosen
     * filter is selected and carries only the chosen values, which the app reads as the filter's value.
     */
    static JsonObject filter(String id, String type, String title, JsonArray values, String chosen) {
        if (chosen == null) return filter(id, type, title, values, false);
        List<String> codes = List.of(chosen.split(";"));
        JsonArray kept = new JsonArray();
        for (JsonObject v : J.objects(values)) if (codes.contains(J.str(v, "value"))) kept.add(v);
        return filter(id, type, title, kept, true);
    }
}
