// Stand-in for the app's backend (see StubServer): favorites, alerts, messages and notification
// settings, each kept per user.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * selection/list.json, selection/add.json, selection/delete.json, alert/sync.json,
 * alert/delete.json, alert/{id}.json, front/admin/classified/response/..., front/admin/notification/...,
 * push/devices (the push client's device registrations)
 */
final class UserRoutes {
    private static final List<String> BOXES = List.of("main", "spam", "deleted");
    private final StubServer s;
    private final Store store;

    UserRoutes(StubServer s) {
        this.s = s;
        this.store = s.store;
    }

    void register() {
        s.authRoute("GET", "selection/list\\.json", this::favorites);
        s.authRoute("POST", "selection/add\\.json", c -> {
            List<Integer> ids = J.ints(jsonArray(c));
            for (int id : ids) if (!store.ads.containsKey(id)) return Reply.notFound();
            c.user.favorites.addAll(ids);
            return Reply.ok();
        });
        s.authRoute("POST", "selection/delete\\.json", c -> {
            J.ints(jsonArray(c)).forEach(c.user.favorites::remove);
            return Reply.noContent();
        });
        s.authRoute("POST", "alert/sync\\.json", this::syncAlerts);
        s.authRoute("POST", "alert/delete\\.json", c -> {
            J.ints(jsonArray(c)).forEach(c.user.alerts::remove);
            return Reply.ok();
        });
        s.authRoute("GET", "alert/(\\d+)\\.json", c -> {
            JsonObject alert = c.user.alerts.get(c.intGroup(1));
            return alert == null ? Reply.notFound() : Reply.json(alert);
        });
        s.authRoute("GET", "front/admin/classified/response/list/([^/]+)", this::messages);
        s.authRoute("GET", "front/admin/classified/response/infos/(\\d+)", this::message);
        s.authRoute("GET", "front/admin/classified/response/translate/(\\d+)", this::translate);
        s.authRoute("PUT", "front/admin/classified/response/action/([^/]+)/(\\d+)", this::action);
        s.authRoute("GET", "front/admin/notification/(\\d+)", c -> !c.user.hasAccountUser(c.intGroup(1))
                && c.intGroup(1) != c.user.id() ? Reply.error(403, "Not your account", null) : Reply.json(notifications(c.user)));
        s.route("POST", "push/devices", c -> {
            String token = c.param("token");
            if (token == null || token.isEmpty()) return Reply.error(400, "Missing token", "token");
            store.devices.put(token, J.obj("token", token, "app", c.param("app"), "platform", c.param("platform"),
                    "userId", c.param("userId")));
            return Reply.json(store.devices.get(token));
        });
        s.route("GET", "push/devices/([^/]+)", c -> {
            JsonObject device = store.devices.get(c.group(1));
            return device == null ? Reply.notFound() : Reply.json(device);
        });
        s.route("DELETE", "push/devices/([^/]+)", c -> store.devices.remove(c.group(1)) == null ? Reply.notFound() : Reply.noContent());
        s.authRoute("PUT", "front/admin/notification/update", c -> {
            for (Map.Entry<String, JsonElement> e : c.jsonObject().entrySet()) {
                if (!c.user.notifications.containsKey(e.getKey())) return Reply.error(400, "Unknown setting", e.getKey());
                c.user.notifications.put(e.getKey(), e.getValue().getAsBoolean());
            }
            return Reply.json(notifications(c.user));
        });
    }

    private static JsonArray jsonArray(Call c) {
        JsonElement e = c.json();
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject notifications(Store.User user) {
        return J.obj("alerts", user.notifications.get("alerts"), "messages", user.notifications.get("messages"));
    }

    /** The user's favorites as a ModelSearchResults (ads that were removed drop out). */
    private Reply favorites(Call c) {
        List<JsonObject> ads = new ArrayList<>();
        for (int id : c.user.favorites) {
            JsonObject ad = store.ads.get(id);
            if (ad != null && "online".equals(J.str(ad, "status", "online"))) ads.add(ad);
        }
        JsonArray items = new JsonArray();
        ads.forEach(ad -> items.add(s.views.ad(ad, c.user, false)));
        return Reply.json(J.obj("offset", 0, "limit", ads.size(), "classifieds", items, "xiti", null, "sorts", new JsonArray(),
                "nb_results", ads.size(), "nb_classifieds", ads.size(), "create_alert", false, "pub", null));
    }

    /**
     * Creates or updates the alerts sent (ModelAlertJSON: id, filters, title, description,
     * frequency, pushAlert; no frequency: no e-mails) and answers all the user's alerts; an empty body only lists them.
     */
    private Reply syncAlerts(Call c) {
        for (JsonObject in : J.objects(jsonArray(c))) {
            Integer id = J.integer(in, "id");
            if (id == null || !c.user.alerts.containsKey(id)) id = store.newId();
            JsonArray filters = J.array(in, "filters");
            String title = J.str(in, "title");
            if (title == null || title.isBlank()) {
                List<String> parts = new ArrayList<>();
                for (JsonObject f : J.objects(filters)) {
                    for (JsonObject v : J.objects(J.array(f, "values"))) parts.add(J.str(v, "title", J.str(v, "value")));
                }
                title = parts.isEmpty() ? store.label("alert_all", "All ads") : String.join(", ", parts);
            }
            c.user.alerts.put(id, J.obj("id", id, "filters", filters, "title", title, "description", J.str(in, "description"),
                    "frequency", J.integer(in, "frequency"), "push_alert", J.bool(in, "pushAlert", J.bool(in, "push_alert", false))));
        }
        JsonArray all = new JsonArray();
        c.user.alerts.values().forEach(all::add);
        return Reply.json(J.obj("alerts", all, "xiti", null));
    }

    private List<JsonObject> box(Store.User user, String status, String title, String email) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.messages.values()) {
            if (!user.hasAccountUser(J.integer(m, "account_user_id")) || !status.equals(J.str(m, "status"))) continue;
            if (title != null && !title.isBlank() && !J.str(m, "classified_title", "").toLowerCase(Locale.ROOT).contains(title.toLowerCase(Locale.ROOT))) continue;
            if (email != null && !email.isBlank() && !J.str(m, "email", "").toLowerCase(Locale.ROOT).contains(email.toLowerCase(Locale.ROOT))) continue;
            out.add(m);
        }
        return out;
    }

    /** A ModelMessagesResults of one box (main, spam or deleted). */
    private Reply messages(Call c) {
        String status = c.group(1);
        if (!BOXES.contains(status)) return Reply.notFound();
        Map<String, String> filters = c.filters();
        List<JsonObject> found = box(c.user, status, filters.get("classifiedTitle"), filters.get("email"));
        Comparator<JsonObject> byDate = Comparator.comparing(m -> J.str(m, "creation_date", ""));
        found.sort("date_asc".equals(c.param("sort")) ? byDate : byDate.reversed());
        int limit = c.intParam("limit", 55);
        int offset = c.intParam("offset", 0);
        JsonArray items = new JsonArray();
        List<String> sticky = switch (status) {
            case "spam" -> List.of("not_spam", "deleted");
            case "deleted" -> List.of("restore");
            default -> List.of("deleted", "spam", "resend");
        };
        // One message about an ad may also open that ad.
        List<String> one = new ArrayList<>(sticky);
        one.add("see_ad");
        for (JsonObject m : Search.page(found, offset, limit)) {
            items.add(J.obj("id", J.integer(m, "id"), "classified_title", J.str(m, "classified_title", store.label("message_dealer", "Message to the company")),
                    "classified_id", J.str(m, "classified_id", ""), "creation_date", J.str(m, "creation_date"),
                    "email", J.str(m, "email"), "is_read", J.bool(m, "is_read", false),
                    "sticky", J.arr(J.str(m, "classified_id", "").isEmpty() ? sticky : one), "resent", J.integer(m, "resent", 0)));
        }
        long unread = box(c.user, "main", null, null).stream().filter(m -> !J.bool(m, "is_read", false)).count();
        // The text filters the listing offers, each with the value the request chose (ModelMessagesFilter: an empty value
        // leaves the field editable; a chosen one is the listing's filter, counted on the Filters control until reset)
        JsonArray boxes = J.arr(J.obj("title", store.label("filter_ad_title", "Ad"), "name", "classifiedTitle", "value", filters.getOrDefault("classifiedTitle", "")),
                J.obj("title", store.label("filter_email", "Email"), "name", "email", "value", filters.getOrDefault("email", "")));
        return Reply.json(J.obj("offset", offset, "limit", limit, "current_status", status, "classified_responses", items,
                "nb_results", found.size(), "nb_main_unread", String.valueOf(unread), "xiti", null,
                "sorts", J.arr(J.obj("id", "date_desc", "title", store.label("sort_newest", "Newest first")),
                        J.obj("id", "date_asc", "title", store.label("sort_oldest", "Oldest first"))),
                "filters", boxes, "pub", null, "stickyMultiSelect", J.arr(sticky)));
    }

    private JsonObject ownMessage(Call c, int id) {
        JsonObject m = store.messages.get(id);
        return m != null && c.user.hasAccountUser(J.integer(m, "account_user_id")) ? m : null;
    }

    /** A ModelMessageDetails; reading it marks it read. */
    private Reply message(Call c) {
        JsonObject m = ownMessage(c, c.intGroup(1));
        if (m == null) return Reply.notFound();
        m.addProperty("is_read", true);
        String language = J.str(m, "language", "en");
        String mine = J.str(store.settings(), "language", "en");
        return Reply.json(J.obj("id", J.integer(m, "id"), "comment", J.str(m, "comment", ""),
                "sender_company", J.str(m, "sender_company"), "sender_name", J.str(m, "sender_name", ""),
                "sender_address", J.str(m, "sender_address"), "sender_phone", J.str(m, "sender_phone"),
                "sender_phone2", J.str(m, "sender_phone2"), "domain", J.str(store.settings(), "site_name", ""),
                "to_translate", !language.equals(mine), "from_language", language, "to_language", mine,
                "translation_type", "auto", "profession", J.str(m, "profession"), "files", new JsonArray(),
                "classified_title", J.str(m, "classified_title"), "creation_date", J.str(m, "creation_date"),
                "email", J.str(m, "email")));
    }

    /** The message text in the target language: the seed's stored translation, if any. */
    private Reply translate(Call c) {
        JsonObject m = ownMessage(c, c.intGroup(1));
        if (m == null) return Reply.notFound();
        String to = c.param("toLanguage") == null ? J.str(store.settings(), "language", "en") : c.param("toLanguage");
        JsonObject translations = J.object(m, "translations");
        String text = J.str(translations, to);
        if (text == null) return Reply.error(422, store.label("error_translation", "No translation available"), "toLanguage");
        return Reply.json(J.obj("value", text));
    }

    /** Moves messages between boxes: deleted/1, deleted/0 (restore), spam/1, spam/0, read/1|0, resend. */
    private Reply action(Call c) {
        String action = c.group(1);
        boolean on = c.intGroup(2) == 1;
        JsonObject body = c.jsonObject();
        List<JsonObject> targets = new ArrayList<>();
        if (J.bool(body, "all", false)) {
            JsonObject f = J.object(body, "filters");
            targets.addAll(box(c.user, J.str(f, "status", "main"), J.str(f, "classifiedTitle"), J.str(f, "email")));
        } else {
            for (int id : J.ints(J.array(body, "classifiedResponseIds"))) {
                JsonObject m = ownMessage(c, id);
                if (m == null) return Reply.notFound();
                targets.add(m);
            }
        }
        for (JsonObject m : targets) {
            switch (action) {
                case "deleted", "delete" -> m.addProperty("status", on ? "deleted" : "main");
                case "spam" -> m.addProperty("status", on ? "spam" : "main");
                case "not_spam", "restore" -> m.addProperty("status", "main");
                case "read" -> m.addProperty("is_read", on);
                case "resend" -> m.addProperty("resent", J.integer(m, "resent", 0) + 1);
                default -> {
                    return Reply.error(400, "Unknown action " + action, "action");
                }
            }
        }
        return Reply.ok();
    }
}
