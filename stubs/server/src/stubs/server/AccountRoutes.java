// Stand-in for the app's backend (see StubServer): login, sign-up and the account's own ads.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * login.json, autologin.json, forgotten.json, registration/..., front/admin/classified/types,
 * filters/{type}, list/{type}, preview/{id}.json, {id}/delete, {id}/online, {id}/offline and
 * front/admin/classifieds/option/activate|desactivate, options/infos, update/personal/details, renew.
 */
final class AccountRoutes {
    private final StubServer s;
    private final Store store;
    private final Pricing pricing;

    AccountRoutes(StubServer s) {
        this.s = s;
        this.store = s.store;
        this.pricing = new Pricing(s.store);
    }

    void register() {
        s.route("POST", "login\\.json", this::login);
        s.route("POST", "autologin\\.json", this::autologin);
        s.route("POST", "forgotten\\.json", c -> {
            Store.User user = store.userByEmail(J.str(c.jsonObject(), "email", ""));
            if (user == null) return Reply.error(400, store.label("error_unknown_email", "No account uses this e-mail"), "email");
            user.data.addProperty("password_reset_requested", AdRoutes.now());
            return Reply.ok();
        });
        s.route("GET", "registration/form", c -> Reply.json(J.obj("fields", signUpFields(), "xiti", null)));
        s.route("POST", "registration/form", this::signUp);
        s.route("POST", "registration/email/confirmation", this::confirm);
        s.route("POST", "registration/email/resend-activation", this::resend);
        s.authRoute("GET", "front/admin/classified/types", c -> Reply.json(J.obj("types", types(c.user))));
        s.authRoute("GET", "front/admin/classified/filters/([^/]+)", c -> Reply.json(J.obj("filters", myFilters(c))));
        s.authRoute("GET", "front/admin/classified/list/([^/]+)", this::myAds);
        s.authRoute("GET", "front/admin/classified/preview/(\\d+)\\.json", c -> {
            JsonObject ad = own(c, c.intGroup(1));
            return ad == null ? Reply.notFound() : Reply.json(s.views.myAdDetails(ad, c.user));
        });
        s.authRoute("DELETE", "front/admin/classified/(\\d+)/delete", c -> setStatus(c, "deleted"));
        s.authRoute("PUT", "front/admin/classified/(\\d+)/online", c -> setStatus(c, "online"));
        s.authRoute("PUT", "front/admin/classified/(\\d+)/offline", c -> setStatus(c, "offline"));
        s.authRoute("POST", "front/admin/classifieds/option/activate", this::activate);
        s.authRoute("POST", "front/admin/classifieds/option/desactivate", this::deactivate);
        s.authRoute("POST", "front/admin/classifieds/options/infos", this::optionInfos);
        s.authRoute("POST", "front/admin/classifieds/update/personal/details", this::personalDetails);
        s.authRoute("POST", "front/admin/classifieds/renew", this::renew);
    }

    /** Checks e-mail and password; the tokens go out in X-User-Token and X-User-Refresh-Token. */
    private Reply login(Call c) {
        JsonObject body = c.jsonObject();
        Store.User user = store.userByEmail(J.str(body, "email", ""));
        if (user == null || !J.str(user.data, "password").equals(J.str(body, "password"))) {
            return Reply.error(400, store.label("error_login", "Wrong e-mail or password"), null);
        }
        return session(user, null);
    }

    /** Trades a refresh token (header X-User-Refresh-Token) for a new pair. */
    private Reply autologin(Call c) {
        String refresh = c.header("X-User-Refresh-Token");
        Store.User user = refresh == null ? null : store.refreshTokens.get(refresh);
        if (user == null) return Reply.error(401, store.label("error_session", "Session expired"), null);
        return session(user, refresh);
    }

    private Reply session(Store.User user, String spentRefresh) {
        String[] tokens = store.issueTokens(user, spentRefresh);
        return Reply.json(s.views.mainUser(user)).header("X-User-Token", tokens[0]).header("X-User-Refresh-Token", tokens[1]);
    }

    /** The seed's sign-up fields, with the activity and country lists filled from the reference data. */
    private JsonArray signUpFields() {
        JsonArray out = new JsonArray();
        for (JsonObject f : J.objects(store.jsonArray("signup_fields"))) {
            JsonObject field = J.copy(f);
            String from = J.str(field, "values_from");
            field.remove("values_from");
            if ("activity_domains".equals(from)) {
                JsonArray values = new JsonArray();
                J.objects(store.jsonArray("activity_domains")).forEach(d -> values.add(J.obj("id", J.integer(d, "id"),
                        "value", J.str(d, "id"), "title", J.str(d, "value"), "is_pro", J.bool(d, "is_pro", false), "country_code", null)));
                field.add("values", values);
            } else if ("countries".equals(from)) {
                JsonArray values = new JsonArray();
                J.objects(store.jsonArray("countries")).forEach(co -> values.add(J.obj("id", J.integer(co, "id"), "value", J.str(co, "id"),
                        "title", J.str(co, "name"), "is_pro", null, "country_code", J.str(co, "code"))));
                field.add("values", values);
            } else if ("prefixes".equals(from)) {
                JsonArray values = new JsonArray();
                J.objects(store.jsonArray("countries")).forEach(co -> values.add(J.obj("id", J.integer(co, "id"), "value", callingValue(co),
                        "title", J.str(co, "name") + " (" + J.str(co, "calling_code") + ")", "is_pro", null, "country_code", J.str(co, "code"))));
                field.add("values", values);
            }
            if (!field.has("values")) field.add("values", null);
            if (!field.has("dependency_fields")) field.add("dependency_fields", null);
            out.add(field);
        }
        return out;
    }

    /** A phone prefix option's value, as the app's form reads it: "33_FR" for +33 in France. */
    static String callingValue(JsonObject country) {
        return J.str(country, "calling_code").replace("+", "") + "_" + J.str(country, "code");
    }

    /** Creates the account and its user from {"form": {...}}; answers the new ids. */
    private Reply signUp(Call c) {
        JsonObject form = J.object(c.jsonObject(), "form");
        if (form == null) return Reply.error(400, "form missing", "form");
        for (JsonObject f : J.objects(store.jsonArray("signup_fields"))) {
            String code = J.str(f, "code");
            if (J.bool(f, "mandatory", false) && (J.str(form, code) == null || J.str(form, code).isBlank())) {
                return Reply.error(400, J.str(f, "title") + ": " + store.label("error_required", "required"), code);
            }
        }
        if (!J.bool(form, "terms", false)) return Reply.error(400, store.label("error_terms", "Accept the terms of use"), "terms");
        Reply invalid = AdRoutes.validate(form, "email");
        if (invalid != null) return invalid;
        if (store.userByEmail(J.str(form, "email")) != null) {
            return Reply.error(400, store.label("error_email_used", "This e-mail already has an account"), "email");
        }
        if (J.str(form, "password", "").length() < 6) {
            return Reply.error(400, store.label("error_password", "The password needs 6 characters or more"), "password");
        }
        int domain = J.integer(form, "activityDomain", J.integer(form, "activity_domain_id", 0));
        boolean pro = false;
        for (JsonObject d : J.objects(store.jsonArray("activity_domains"))) {
            if (J.integer(d, "id") == domain) pro = J.bool(d, "is_pro", false);
        }
        int accountId = store.newId();
        int addressId = store.newId();
        JsonObject chosen = store.country(J.str(form, "countryArea", J.str(store.settings(), "country", "FR")));
        String country = chosen == null ? J.str(store.settings(), "country", "FR") : J.str(chosen, "code");
        JsonObject address = J.obj("id", addressId, "street", J.str(form, "street"), "zip_code", J.str(form, "zip_code"),
                "town", J.str(form, "town"), "state", null, "country", J.str(store.country(country), "name"),
                "country_code", country, "company", J.str(form, "company"), "street2", null, "latitude", null,
                "longitude", null, "show_picto", false, "description", null, "short_description", null, "siret", null);
        store.accounts.put(accountId, J.obj("id", accountId, "company", J.str(form, "company"), "is_pro", pro,
                "activity_domain_id", domain, "country_code", country, "currency_code", J.str(store.settings(), "currency", "EUR"),
                "creation_date", LocalDate.now().toString(), "member_from", String.valueOf(LocalDate.now().getYear()),
                "addresses", J.arr(address), "brands", new JsonArray()));
        int userId = store.newId();
        int accountUserId = store.newId();
        JsonArray types = new JsonArray();
        for (JsonObject t : J.objects(store.jsonArray("classified_types"))) {
            if (pro || !J.bool(t, "pro_only", false)) types.add(J.str(t, "code"));
        }
        JsonObject data = J.obj("user_id", userId, "account_user_id", accountUserId, "account_id", accountId,
                "email", J.str(form, "email"), "password", J.str(form, "password"), "first_name", J.str(form, "first_name", ""),
                "last_name", J.str(form, "last_name", ""), "phone", J.str(form, "phone"), "mobile", J.str(form, "mobile"),
                "types", types, "email_confirmed", false, "activation_uid", UUID.randomUUID().toString());
        store.users.add(new Store.User(data));
        return Reply.json(J.obj("userId", userId, "accountUserId", accountUserId));
    }

    private Reply confirm(Call c) {
        JsonObject body = c.jsonObject();
        for (Store.User u : store.users) {
            if (String.valueOf(u.id()).equals(J.str(body, "uid")) && J.str(u.data, "activation_uid", "").equals(J.str(body, "activationUid"))) {
                u.data.addProperty("email_confirmed", true);
                return Reply.ok();
            }
        }
        return Reply.error(400, store.label("error_activation", "This activation link is not valid"), "activationUid");
    }

    private Reply resend(Call c) {
        JsonObject body = c.jsonObject();
        Store.User user = store.userByEmail(J.str(body, "currentEmail", ""));
        if (user == null || !String.valueOf(user.id()).equals(J.str(body, "userId"))) return Reply.notFound();
        String newEmail = J.str(body, "newEmail");
        if (newEmail != null && !newEmail.isBlank()) {
            Reply invalid = AdRoutes.validate(J.obj("email", newEmail), "email");
            if (invalid != null) return invalid;
            if (store.userByEmail(newEmail) != null) return Reply.error(400, store.label("error_email_used", "This e-mail already has an account"), "newEmail");
            user.data.addProperty("email", newEmail);
        }
        user.data.addProperty("activation_uid", UUID.randomUUID().toString());
        return Reply.ok();
    }

    // ---- my ads -------------------------------------------------------------------------------

    private JsonObject own(Call c, int adId) {
        JsonObject ad = store.ads.get(adId);
        return ad != null && c.user.ownsAccount(J.integer(ad, "account_id")) && !"deleted".equals(J.str(ad, "status")) ? ad : null;
    }

    private static String typeCode(String pathType) {
        return switch (pathType.toLowerCase()) {
            case "direct" -> "classified-direct";
            case "research" -> "classified-research";
            case "auction" -> "classified-auction";
            case "location" -> "classified-location";
            default -> pathType;
        };
    }

    /** A ModelClassifiedType of the account page: label, count and typeCode for each type. */
    private JsonObject types(Store.User user) {
        JsonObject out = new JsonObject();
        String[][] names = {{"classified-direct", "Direct"}, {"classified-research", "Research"},
                {"classified-auction", "Auction"}, {"classified-location", "Location"}};
        List<JsonObject> ads = store.adsOfUser(user);
        for (String[] n : names) {
            if (!J.strings(J.array(user.data, "types")).contains(n[0])) continue;
            long count = ads.stream().filter(ad -> n[0].equals(J.str(ad, "type"))).count();
            out.add(n[0], J.obj("label", J.str(store.classifiedType(n[0]), "title", n[0]), "count", count, "typeCode", n[1]));
        }
        return out;
    }

    private JsonArray myFilters(Call c) {
        Map<String, String> filters = c.filters();
        JsonArray status = J.arr(Views.value(store.label("status_online", "Online"), "online", null),
                Views.value(store.label("status_offline", "Offline"), "offline", null),
                Views.value(store.label("status_payment", "Awaiting payment"), "payment", null));
        return J.arr(Views.filter("full_text", "S", store.label("filter_keywords", "Keywords"), Search.selectedValue(filters, "full_text"), filters.containsKey("full_text")),
                Views.filter("status", "L", store.label("filter_status", "Status"), status, filters.get("status")));
    }

    /** A ModelAccountResults: the account's ads of one type, filtered, sorted and paged. */
    private Reply myAds(Call c) {
        String type = typeCode(c.group(1));
        Map<String, String> filters = c.filters();
        String status = filters.remove("status");
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject ad : store.adsOfUser(c.user)) {
            if (type.equals(J.str(ad, "type")) && (status == null || status.equals(J.str(ad, "status", "online")))) pool.add(ad);
        }
        List<JsonObject> found = s.search.run(pool, filters, c.param("sort"));
        int limit = c.intParam("limit", 55);
        int offset = c.intParam("offset", 0);
        JsonArray items = new JsonArray();
        Search.page(found, offset, limit).forEach(ad -> items.add(s.views.myAd(ad)));
        return Reply.json(J.obj("offset", offset, "limit", limit, "current_type", type, "active_tool_bar", true,
                "classifieds", items, "nb_results", found.size(),
                "label_count", found.size() + " " + store.label("ads_count", "ads"), "sorts", store.jsonArray("sorts"),
                "sticky_multi_select", J.arr("contacts", "options"), "xiti", null));
    }

    private Reply setStatus(Call c, String status) {
        JsonObject ad = own(c, c.intGroup(1));
        if (ad == null) return Reply.notFound();
        if ("online".equals(status) && "payment".equals(J.str(ad, "status"))) {
            return Reply.error(402, store.label("status_payment", "Awaiting payment"), "status");
        }
        ad.addProperty("status", status);
        return Reply.ok();
    }

    private List<JsonObject> targets(Call c, JsonObject body) {
        List<JsonObject> out = new ArrayList<>();
        if (J.bool(body, "all", false)) return store.adsOfUser(c.user);
        for (int id : J.ints(J.array(body, "classifiedIds"))) {
            JsonObject ad = own(c, id);
            if (ad != null) out.add(ad);
        }
        return out;
    }

    /** Gives options ({option type id: item id}) to the ads, paid from the account's credits. */
    private Reply activate(Call c) {
        JsonObject body = c.jsonObject();
        List<JsonObject> ads = targets(c, body);
        JsonObject options = J.object(body, "options");
        if (ads.isEmpty() || options == null || options.size() == 0) return Reply.error(400, "Nothing to activate", "options");
        boolean pro = pricing.isPro(c.user);
        double cost = 0;
        List<String> codes = new ArrayList<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : options.entrySet()) {
            JsonObject option = pricing.option(Integer.parseInt(e.getKey()));
            JsonObject item = option == null ? null : pricing.item(option, e.getValue().getAsInt());
            if (item == null) return Reply.error(400, store.label("error_option", "Unknown option"), "options");
            cost += pricing.price(item, pro) * ads.size();
            codes.add(J.str(option, "code"));
        }
        JsonObject account = store.accounts.get(c.user.accountId());
        double credits = J.dbl(account, "credits") == null ? 0 : J.dbl(account, "credits");
        if (cost > credits) return Reply.error(402, store.label("error_credits", "Not enough credits"), "credits");
        account.addProperty("credits", credits - cost);
        for (JsonObject ad : ads) {
            JsonArray own = J.array(ad, "options");
            codes.forEach(code -> { if (!J.strings(own).contains(code)) own.add(code); });
            ad.add("options", own);
        }
        return Reply.ok();
    }

    /** Takes options off ads: [{ad id: option type id}, ...]. */
    private Reply deactivate(Call c) {
        for (JsonObject pair : J.objects(J.array(c.jsonObject(), "classified_options"))) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : pair.entrySet()) {
                JsonObject ad = own(c, Integer.parseInt(e.getKey()));
                JsonObject option = pricing.option(e.getValue().getAsInt());
                if (ad == null || option == null) return Reply.notFound();
                JsonArray kept = new JsonArray();
                J.strings(J.array(ad, "options")).stream().filter(x -> !x.equals(J.str(option, "code"))).forEach(kept::add);
                ad.add("options", kept);
            }
        }
        return Reply.ok();
    }

    /**
     * A ModelOptionsMultipleAds for the chosen ads: the options on offer and those already on, each with
     * its ads as {ad id: option id}, the pairs that option/desactivate takes back.
     */
    private Reply optionInfos(Call c) {
        JsonObject body = c.jsonObject();
        List<JsonObject> ads = targets(c, body);
        JsonObject toDisable = new JsonObject();
        for (JsonObject option : pricing.options()) {
            JsonObject ids = new JsonObject();
            for (JsonObject ad : ads) {
                if (J.strings(J.array(ad, "options")).contains(J.str(option, "code"))) ids.addProperty(J.str(ad, "id"), J.integer(option, "id"));
            }
            if (ids.size() > 0) {
                toDisable.add(J.str(option, "id"), J.obj("title", J.str(option, "title"), "description", J.str(option, "sub_title"), "classifieds", ids));
            }
        }
        JsonObject account = store.accounts.get(c.user.accountId());
        Double credits = J.dbl(account, "credits");
        return Reply.json(J.obj("page_info", J.obj("title", store.label("options_title", "Give your ad more visibility"),
                        "description1", ads.size() + " " + store.label("ads_selected", "ads selected"), "description2", null,
                        "description3", store.label("options_credits", "Options are paid from your credits."),
                        "button_label", store.label("activate", "Activate"), "confirm_message", store.label("options_off_confirm", "Turn off this option on the ads that have it?")),
                "options_to_disable", toDisable, "options", pricing.optionList(pricing.isPro(c.user), false),
                "remaining_credits", credits == null ? null : credits.intValue(),
                "remaining_credits_label", credits == null ? null : pricing.money(credits), "xiti", null));
    }

    private Reply personalDetails(Call c) {
        JsonObject body = c.jsonObject();
        List<JsonObject> ads = targets(c, body);
        Integer addressId = J.integer(body, "addressId");
        JsonObject address = addressId == null ? null : store.address(addressId);
        boolean ownAddress = store.accounts.values().stream().filter(a -> c.user.ownsAccount(J.integer(a, "id")))
                .flatMap(a -> J.objects(J.array(a, "addresses")).stream()).anyMatch(a -> J.integer(a, "id").equals(addressId));
        if (address == null || !ownAddress) return Reply.error(400, store.label("error_address", "Unknown address"), "addressId");
        for (JsonObject ad : ads) {
            ad.addProperty("address_id", addressId);
            JsonArray users = J.array(body, "accountUserIds");
            if (users.size() > 0) ad.add("account_user_ids", users);
        }
        // Every ad is updated or the call fails, so no messages: the app shows them as errors.
        return Reply.json(J.obj("messages", null));
    }

    /** Renews the account's ads page by page: each gets 60 more days; paid renewals are counted, and named in the messages (the app's warnings). */
    private Reply renew(Call c) {
        List<JsonObject> ads = store.adsOfUser(c.user);
        int offset = c.intParam("offset", 0);
        int limit = c.intParam("limit", 100);
        int free = 0, notFree = 0;
        boolean pro = pricing.isPro(c.user);
        for (JsonObject ad : Search.page(ads, offset, limit)) {
            Double renew = J.dbl(pricing.insertion(J.str(ad, "type"), pro), "renew_price");
            if (renew != null && renew > 0) {
                notFree++;
                continue;
            }
            free++;
            LocalDate end = J.has(ad, "end_date") ? LocalDate.parse(J.str(ad, "end_date")) : LocalDate.now();
            ad.addProperty("end_date", (end.isBefore(LocalDate.now()) ? LocalDate.now() : end).plusDays(60).toString());
        }
        int next = Math.min(offset + limit, ads.size());
        return Reply.json(J.obj("count_classified", ads.size(), "next_offset", next, "status_index", c.intParam("statusIndex", 0),
                "done", next >= ads.size(), "classified_free", free, "classified_not_free", notFree,
                "messages", notFree == 0 ? null : J.arr(store.label("ads_not_renewed", "Ads not renewed, as their renewal is paid:") + " " + notFree)));
    }
}
