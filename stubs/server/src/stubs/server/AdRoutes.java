// Stand-in for the app's backend (see StubServer): the ad page, contact forms, comparator,
// phone-call counters, transport quotations and property help.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/**
 * classified/{id}.json, comparator, user/contact-infos.json, service/contact.json,
 * service/{id}/contact.json, dealer/{id}/contact/{contactId}.json,
 * classified/{id}/contact/{contactId}.json, panda/add/phonecall|phoneclic, transport/...,
 * property/help/{name}.
 */
final class AdRoutes {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final StubServer s;
    private final Store store;

    AdRoutes(StubServer s) {
        this.s = s;
        this.store = s.store;
    }

    void register() {
        s.route("GET", "classified/(\\d+)\\.json", this::adPage);
        s.route("POST", "comparator", this::comparator);
        s.route("GET", "user/contact-infos\\.json", c -> Reply.json(contactInfos(c.user)));
        s.route("GET", "service/contact\\.json", c -> Reply.json(store.seedValue("contact_form")));
        s.route("POST", "service/(\\d+)/contact\\.json", this::serviceMessage);
        s.route("POST", "dealer/(\\d+)/contact/(\\d+)\\.json", c -> contact(c, c.intGroup(1), null, c.intGroup(2)));
        s.route("POST", "classified/(\\d+)/contact/(\\d+)\\.json", c -> {
            JsonObject ad = store.ads.get(c.intGroup(1));
            return ad == null ? Reply.notFound() : contact(c, J.integer(ad, "account_id"), ad, c.intGroup(2));
        });
        s.route("POST", "panda/add/phonecall", this::phone);
        s.route("POST", "panda/add/phoneclic", c -> Reply.ok());
        s.route("GET", "transport/carriers/(\\d+)\\.json", this::carriers);
        s.route("GET", "transport/quotation/form/(\\d+)\\.json", c -> store.ads.containsKey(c.intGroup(1))
                ? Reply.json(J.obj("fields", store.seedValue("quotation_fields"), "xiti", null)) : Reply.notFound());
        s.route("POST", "transport/quotation/form/(\\d+)\\.json", this::quotationForm);
        s.route("GET", "transport/quotation/(\\d+)/choice\\.json", this::quotationCarriers);
        s.route("POST", "transport/quotation/(\\d+)/choice\\.json", this::quotationChoice);
        s.route("POST", "transport/quotation/(\\d+)/finish\\.json", this::quotationFinish);
        s.route("POST", "property/help/([^/]+)", this::help);
    }

    static String now() {
        return LocalDateTime.now().format(DATE);
    }

    /** A ModelClassified with everything the ad page shows; each call counts a view. */
    private Reply adPage(Call c) {
        JsonObject ad = store.ads.get(c.intGroup(1));
        boolean owner = ad != null && c.user != null && c.user.ownsAccount(J.integer(ad, "account_id"));
        if (ad == null || !("online".equals(J.str(ad, "status", "online")) || owner)) return Reply.notFound();
        count(ad, "views");
        return Reply.json(s.views.ad(ad, c.user, true));
    }

    static void count(JsonObject ad, String key) {
        JsonObject i = J.object(ad, "indicators");
        if (i == null) {
            i = new JsonObject();
            ad.add("indicators", i);
        }
        i.addProperty(key, J.integer(i, key, 0) + 1);
    }

    /** A ComparatorApiDTO: headers and one row per property with a value for each ad, by ad id; missing ads count as deleted. */
    private Reply comparator(Call c) {
        List<Integer> ids = J.ints(J.array(c.jsonObject(), "classifiedIds"));
        JsonObject headers = new JsonObject();
        JsonObject rows = new JsonObject();
        JsonArray found = new JsonArray();
        int deleted = 0;
        String currency = J.str(store.settings(), "currency", "EUR");
        String symbol = J.str(store.settings(), "currency_symbol", "EUR");
        for (int id : ids) {
            JsonObject ad = store.ads.get(id);
            if (ad == null || !"online".equals(J.str(ad, "status", "online"))) {
                deleted++;
                continue;
            }
            found.add(id);
            List<String> images = s.views.images(ad);
            headers.add(String.valueOf(id), J.obj("id", id, "title", s.views.title(ad), "accountId", J.integer(ad, "account_id"),
                    "displayHt", false, "currencyCode", currency, "picture", images.isEmpty() ? null : images.get(0),
                    "price", J.dbl(ad, "price"), "currencySymbol", symbol,
                    "favorite", c.user != null && c.user.favorites.contains(id),
                    "account_users", s.views.accountUsers(J.integer(ad, "account_id"))));
            for (JsonElement e : s.views.adProperties(ad)) {
                JsonObject p = e.getAsJsonObject();
                String code = J.str(p, "code");
                JsonObject row = J.object(rows, code);
                if (row == null) {
                    row = J.obj("isPrice", "prix".equals(code), "values", new JsonObject(), "equal", true,
                            "propertyName", J.str(p, "title"), "unitName", J.str(p, "unit"),
                            "currencySymbol", "prix".equals(code) ? symbol : null,
                            "currencyCode", "prix".equals(code) ? currency : null, "decimalNumbers", 0);
                    rows.add(code, row);
                }
                String shown = J.str(J.array(p, "values").get(0).getAsJsonObject(), "title");
                row.getAsJsonObject("values").addProperty(String.valueOf(id), shown);
            }
        }
        boolean anyEqual = false;
        for (Map.Entry<String, JsonElement> e : rows.entrySet()) {
            JsonObject row = e.getValue().getAsJsonObject();
            // One value per compared ad, in the order of the headers; an ad without the property shows "-".
            JsonObject given = row.getAsJsonObject("values"), values = new JsonObject();
            for (JsonElement id : found) values.addProperty(id.getAsString(), given.has(id.getAsString()) ? given.get(id.getAsString()).getAsString() : "-");
            row.add("values", values);
            long distinct = row.getAsJsonObject("values").entrySet().stream().map(x -> x.getValue().getAsString()).distinct().count();
            boolean equal = distinct == 1 && row.getAsJsonObject("values").size() == found.size() && found.size() > 1;
            row.addProperty("equal", equal);
            anyEqual |= equal;
        }
        return Reply.json(J.obj("classifieds", J.obj("headerInfos", headers, "properties", rows, "classifiedIds", found,
                "existPropertyEqual", anyEqual, "nbDeleted", deleted), "xiti", null, "pub", null));
    }

    /** A ModelContactUs from the signed-in user (an empty phone where the user gave none), or empty fields. */
    private JsonObject contactInfos(Store.User user) {
        if (user == null) return J.obj("name", null, "email", null, "phone", null, "activity_domain_id", null,
                "country_code", null, "site_view_id", null);
        JsonObject account = store.accounts.get(user.accountId());
        return J.obj("name", J.str(user.data, "first_name") + " " + J.str(user.data, "last_name"), "email", user.email(),
                "phone", J.str(user.data, "phone", ""), "activity_domain_id", J.integer(account, "activity_domain_id"),
                "country_code", J.str(account, "country_code"), "site_view_id", J.integer(store.settings(), "site_view_id"));
    }

    /** Checks the fields every contact form needs; null when they are fine. */
    static Reply validate(JsonObject body, String... required) {
        for (String key : required) {
            String v = J.str(body, key);
            if (v == null || v.isBlank()) return Reply.error(400, "The field " + key + " is required", key);
        }
        String email = J.str(body, "email");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.error(400, "Invalid e-mail address", "email");
        return null;
    }

    private Reply serviceMessage(Call c) {
        JsonObject body = c.jsonObject();
        Reply invalid = validate(body, "name", "email", "content");
        if (invalid != null) return invalid;
        body.addProperty("service_id", c.intGroup(1));
        body.addProperty("creation_date", now());
        store.serviceMessages.add(body);
        return Reply.ok();
    }

    /** A message to a dealer or about an ad, put in the main box of the contacted user. */
    private Reply contact(Call c, int accountId, JsonObject ad, int contactId) {
        if (!store.accounts.containsKey(accountId)) return Reply.notFound();
        JsonObject body = c.jsonObject();
        Reply invalid = validate(body, "name", "email", "content");
        if (invalid != null) return invalid;
        body.entrySet().removeIf(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty());
        Store.User to = store.userByAccountUser(contactId);
        if (to == null || !to.ownsAccount(accountId)) {
            List<JsonObject> users = store.usersOfAccount(accountId);
            if (users.isEmpty()) return Reply.notFound();
            to = store.userByAccountUser(J.integer(users.get(0), "account_user_id"));
        }
        int id = store.newId();
        store.messages.put(id, J.obj("id", id, "account_user_id", to.accountUserIdIn(accountId),
                "classified_id", ad == null ? null : J.integer(ad, "id"),
                "classified_title", ad == null ? null : s.views.title(ad),
                "sender_name", J.str(body, "name"), "sender_company", J.str(body, "company"),
                "email", J.str(body, "email"), "sender_phone", J.str(body, "phone_1"), "sender_phone2", J.str(body, "phone_2"),
                "profession", s.views.activityTitle(J.integer(body, "activity_domain_id", 0)),
                "country_code", J.str(body, "country_code"), "comment", J.str(body, "content"),
                "language", J.str(store.settings(), "language", "en"), "status", "main", "is_read", false,
                "creation_date", now()));
        if (ad != null) count(ad, "messages");
        return Reply.ok();
    }

    private Reply phone(Call c) {
        JsonObject ad = store.ads.get(J.integer(c.jsonObject(), "classifiedId", -1));
        if (ad == null) return Reply.notFound();
        count(ad, "phone");
        return Reply.ok();
    }

    private Reply carriers(Call c) {
        JsonObject ad = store.ads.get(c.intGroup(1));
        if (ad == null) return Reply.notFound();
        JsonArray carriers = J.bool(ad, "transportable", false) ? store.jsonArray("carriers") : new JsonArray();
        return Reply.json(J.obj("classified_id", c.intGroup(1), "carriers", carriers, "xiti", null));
    }

    /** Checks the mandatory fields of the quotation form and opens a quotation. */
    private Reply quotationForm(Call c) {
        JsonObject ad = store.ads.get(c.intGroup(1));
        if (ad == null) return Reply.notFound();
        JsonObject form = J.object(c.jsonObject(), "form");
        if (form == null) form = new JsonObject();
        for (JsonObject f : J.objects(store.jsonArray("quotation_fields"))) {
            String code = J.str(f, "code");
            if (J.bool(f, "mandatory", false) && (J.str(form, code) == null || J.str(form, code).isBlank())) {
                return Reply.error(400, J.str(f, "title") + ": required", code);
            }
        }
        int id = store.newId();
        store.quotations.put(id, J.obj("id", id, "classified_id", J.integer(ad, "id"), "form", form,
                "carriers", new JsonArray(), "state", "form"));
        return Reply.json(J.obj("id", id));
    }

    private Reply quotationCarriers(Call c) {
        JsonObject q = store.quotations.get(c.intGroup(1));
        if (q == null) return Reply.notFound();
        String destination = J.str(J.object(q, "form"), "country");
        JsonArray out = new JsonArray();
        for (JsonObject carrier : J.objects(store.jsonArray("carriers"))) {
            List<String> countries = J.strings(J.array(carrier, "countries"));
            if (destination == null || countries.isEmpty() || countries.contains(destination)) {
                out.add(J.obj("transport_id", J.integer(carrier, "transport_id"), "description", J.str(carrier, "description")));
            }
        }
        return Reply.json(J.obj("carriers", out));
    }

    private Reply quotationChoice(Call c) {
        JsonObject q = store.quotations.get(c.intGroup(1));
        if (q == null) return Reply.notFound();
        JsonArray chosen = J.array(c.jsonObject(), "carriers");
        if (chosen.size() == 0) return Reply.error(400, store.label("quotation_choose", "Choose at least one carrier"), "carriers");
        q.add("carriers", chosen);
        q.addProperty("state", "chosen");
        // A signed-in caller's choice sends the request, with the session's account and user, as the finish route does.
        if (c.user != null) {
            c.params.put("accountId", String.valueOf(c.user.accountId()));
            c.params.put("userId", String.valueOf(c.user.id()));
            return quotationFinish(c);
        }
        return Reply.json(J.obj("message", store.label("quotation_chosen", "Carriers selected"), "need_login", c.user == null));
    }

    private Reply quotationFinish(Call c) {
        JsonObject q = store.quotations.get(c.intGroup(1));
        if (q == null) return Reply.notFound();
        // The app sends accountId and userId in a JSON body; the signed-in choice route puts them into the parameters.
        String accountId = c.param("accountId") != null ? c.param("accountId") : J.str(c.jsonObject(), "accountId");
        String userId = c.param("userId") != null ? c.param("userId") : J.str(c.jsonObject(), "userId");
        if (c.user == null && userId == null) {
            return Reply.json(J.obj("message", store.label("quotation_login", "Sign in to send the request"), "need_login", true));
        }
        q.addProperty("state", "sent");
        q.addProperty("account_id", accountId);
        q.addProperty("user_id", userId);
        return Reply.json(J.obj("message", store.label("quotation_sent", "Your quotation request has been sent"), "need_login", false));
    }

    /** A list of HelperParameterApiDTO: the seed's help blocks for the name, else one text block. */
    private Reply help(Call c) {
        JsonObject help = J.object(store.seed, "help");
        if (J.has(help, c.group(1))) return Reply.json(help.get(c.group(1)));
        String text = store.label("help_" + c.group(1), store.label("help_default", "No help for this field yet."));
        return Reply.json(J.arr(J.obj("type", "text", "properties", J.obj("content", text, "weight", "normal",
                "align", "left", "color", null), "margins", null, "attributes", null)));
    }
}
