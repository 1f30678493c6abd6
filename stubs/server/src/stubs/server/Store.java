// Stand-in for the app's backend (see StubServer): the in-memory store, seeded from seed.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Reference data (read from the seed file) and the state that calls change: users and their
 * tokens, favorites, alerts, followed dealers, notification settings, ads, messages, orders and
 * uploaded images.
 */
final class Store {
    /** System property that names the seed file; otherwise stubs/server/seed.json is looked up. */
    static final String SEED_PROPERTY = "stubs.server.seed";

    final JsonObject seed;
    final Map<Integer, JsonObject> rubricsByGraph = new LinkedHashMap<>();
    final Map<Integer, JsonObject> rubricsById = new LinkedHashMap<>();
    final Map<Integer, JsonObject> brands = new LinkedHashMap<>();
    final Map<Integer, JsonObject> accounts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> ads = new LinkedHashMap<>();
    final Map<Integer, JsonObject> messages = new LinkedHashMap<>();
    final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    final Map<Integer, JsonObject> quotations = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, User> refreshTokens = new HashMap<>();
    final List<JsonObject> serviceMessages = new ArrayList<>();
    /** Push registrations by device token. */
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private int nextId = 100000;

    /** A user with a password, its account user id, and what it keeps on the server. */
    static final class User {
        final JsonObject data;
        final Set<Integer> favorites = new LinkedHashSet<>();
        final Set<Integer> followed = new LinkedHashSet<>();
        final Map<Integer, JsonObject> alerts = new LinkedHashMap<>();
        final Map<String, Boolean> notifications = new LinkedHashMap<>();
        /** {account user id, account id} for each account the user works for; the first is its own. */
        final List<int[]> memberships = new ArrayList<>();

        User(JsonObject data) {
            this.data = data;
            memberships.add(new int[]{J.integer(data, "account_user_id"), J.integer(data, "account_id")});
            for (JsonObject m : J.objects(J.array(data, "other_accounts"))) {
                memberships.add(new int[]{J.integer(m, "account_user_id"), J.integer(m, "account_id")});
            }
            notifications.put("alerts", true);
            notifications.put("messages", true);
        }

        int id() {
            return J.integer(data, "user_id");
        }

        int accountUserId() {
            return J.integer(data, "account_user_id");
        }

        int accountId() {
            return J.integer(data, "account_id");
        }

        boolean ownsAccount(int accountId) {
            return memberships.stream().anyMatch(m -> m[1] == accountId);
        }

        boolean hasAccountUser(int accountUserId) {
            return memberships.stream().anyMatch(m -> m[0] == accountUserId);
        }

        /** The user's account user id in the given account (its own one when it has none there). */
        int accountUserIdIn(int accountId) {
            return memberships.stream().filter(m -> m[1] == accountId).map(m -> m[0]).findFirst().orElse(accountUserId());
        }

        String email() {
            return J.str(data, "email");
        }
    }

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonObject r : J.objects(J.array(seed, "rubrics"))) {
            rubricsByGraph.put(J.integer(r, "id"), r);
            rubricsById.put(J.integer(r, "rubric_id"), r);
        }
        J.objects(J.array(seed, "brands")).forEach(b -> brands.put(J.integer(b, "id"), b));
        J.objects(J.array(seed, "accounts")).forEach(a -> accounts.put(J.integer(a, "id"), J.copy(a)));
        J.objects(J.array(seed, "ads")).forEach(a -> ads.put(J.integer(a, "id"), J.copy(a)));
        for (JsonObject series : J.objects(J.array(seed, "ad_series"))) {
            List<String> statuses = J.strings(J.array(series, "statuses"));
            for (int i = 0; i < J.integer(series, "count"); i++) {
                JsonObject ad = J.copy(J.object(series, "template"));
                ad.addProperty("id", J.integer(series, "first_id") + i);
                ad.addProperty("model", J.str(ad, "model") + String.format("-%02d", i + 1));
                ad.addProperty("price", J.dbl(ad, "price") - i * J.dbl(series, "price_step"));
                ad.addProperty("creation_date", java.time.LocalDate.parse(J.str(ad, "creation_date")).minusDays(i).toString());
                ad.addProperty("status", statuses.get(i % statuses.size()));
                ads.put(J.integer(ad, "id"), ad);
            }
        }
        J.objects(J.array(seed, "messages")).forEach(m -> messages.put(J.integer(m, "id"), J.copy(m)));
        for (JsonObject series : J.objects(J.array(seed, "message_series"))) {
            List<Integer> adIds = J.ints(J.array(series, "classified_ids"));
            List<String> titles = J.strings(J.array(series, "titles"));
            java.time.LocalDateTime first = java.time.LocalDateTime.parse(J.str(J.object(series, "template"), "creation_date").replace(' ', 'T'));
            for (int i = 0; i < J.integer(series, "count"); i++) {
                JsonObject m = J.copy(J.object(series, "template"));
                m.addProperty("id", J.integer(series, "first_id") + i);
                m.addProperty("classified_id", adIds.get(i % adIds.size()));
                m.addProperty("classified_title", titles.get(i % titles.size()));
                m.addProperty("email", String.format("buyer-%02d@example.test", i + 1));
                m.addProperty("creation_date", first.minusHours(i).toString().replace('T', ' ') + ":00");
                messages.put(J.integer(m, "id"), m);
            }
        }
        for (JsonObject u : J.objects(J.array(seed, "users"))) {
            User user = new User(J.copy(u));
            user.favorites.addAll(J.ints(J.array(u, "favorites")));
            user.followed.addAll(J.ints(J.array(u, "followed")));
            for (JsonObject alert : J.objects(J.array(u, "alerts"))) {
                user.alerts.put(J.integer(alert, "id"), J.copy(alert));
            }
            users.add(user);
        }
    }

    static Store load() {
        String prop = System.getProperty(SEED_PROPERTY);
        Path path = prop != null ? Paths.get(prop) : findSeed();
        try {
            String text = Files.readString(path, StandardCharsets.UTF_8);
            return new Store(J.parse(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed file " + path, e);
        }
    }

    /** stubs/server/seed.json from the working directory or one of its parents. */
    private static Path findSeed() {
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(candidate)) return candidate;
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -D" + SEED_PROPERTY);
    }

    int newId() {
        return ++nextId;
    }

    // ---- reference data -------------------------------------------------------------------

    JsonObject settings() {
        return J.object(seed, "settings");
    }

    String label(String key, String fallback) {
        return J.str(J.object(seed, "labels"), key, fallback);
    }

    JsonObject rubric(int rubricId) {
        return rubricsById.get(rubricId);
    }

    /** The rubric ids of a rubric and all its ancestors. */
    Set<Integer> rubricLineage(int rubricId) {
        Set<Integer> ids = new LinkedHashSet<>();
        JsonObject node = rubricsById.get(rubricId);
        while (node != null) {
            ids.add(J.integer(node, "rubric_id"));
            node = rubricsByGraph.get(J.integer(node, "parent_id"));
        }
        return ids;
    }

    List<JsonObject> childRubrics(Integer parentRubricId) {
        List<JsonObject> out = new ArrayList<>();
        if (parentRubricId != null && !rubricsById.containsKey(parentRubricId)) return out;
        int parentGraph = parentRubricId == null
                ? J.integer(settings(), "rubric_root_parent", 0)
                : J.integer(rubricsById.get(parentRubricId), "id");
        for (JsonObject r : rubricsByGraph.values()) {
            if (J.integer(r, "parent_id") == parentGraph) out.add(r);
        }
        return out;
    }

    JsonObject classifiedType(String code) {
        for (JsonObject t : J.objects(J.array(seed, "classified_types"))) {
            if (code != null && (code.equals(J.str(t, "code")) || code.equals(J.str(t, "id")))) return t;
        }
        return null;
    }

    JsonObject country(String code) {
        for (JsonObject c : J.objects(J.array(seed, "countries"))) {
            if (c.get("code").getAsString().equalsIgnoreCase(code) || code.equals(J.str(c, "id"))) return c;
        }
        return null;
    }

    JsonObject address(int addressId) {
        for (JsonObject account : accounts.values()) {
            for (JsonObject a : J.objects(J.array(account, "addresses"))) {
                if (J.integer(a, "id") == addressId) return a;
            }
        }
        return null;
    }

    /** The users who work for an account, each with its account user id in that account. */
    List<JsonObject> usersOfAccount(int accountId) {
        List<JsonObject> out = new ArrayList<>();
        for (User u : users) {
            if (!u.ownsAccount(accountId)) continue;
            JsonObject copy = J.copy(u.data);
            copy.addProperty("account_user_id", u.accountUserIdIn(accountId));
            out.add(copy);
        }
        return out;
    }

    User userByAccountUser(int accountUserId) {
        for (User u : users) {
            if (u.hasAccountUser(accountUserId) || u.id() == accountUserId) return u;
        }
        return null;
    }

    User userByEmail(String email) {
        for (User u : users) {
            if (u.email().equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    // ---- sessions ---------------------------------------------------------------------------

    /** Issues a new token pair for the user; the refresh token given in is spent. */
    String[] issueTokens(User user, String spentRefresh) {
        if (spentRefresh != null) refreshTokens.remove(spentRefresh);
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(token, user);
        refreshTokens.put(refresh, user);
        return new String[]{token, refresh};
    }

    User userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    // ---- ads ----------------------------------------------------------------------------------

    /** Ads that search shows: online, not deleted. */
    List<JsonObject> publicAds() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : ads.values()) {
            if ("online".equals(J.str(ad, "status", "online"))) out.add(ad);
        }
        return out;
    }

    List<JsonObject> adsOfAccountPublic(int accountId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : publicAds()) {
            if (J.integer(ad, "account_id") == accountId) out.add(ad);
        }
        return out;
    }

    /** The ads of every account the user works for. */
    List<JsonObject> adsOfUser(User user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : ads.values()) {
            if (user.ownsAccount(J.integer(ad, "account_id")) && !"deleted".equals(J.str(ad, "status"))) out.add(ad);
        }
        return out;
    }

    List<JsonObject> adsOfAccount(int accountId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : ads.values()) {
            if (J.integer(ad, "account_id") == accountId && !"deleted".equals(J.str(ad, "status"))) out.add(ad);
        }
        return out;
    }

    JsonArray jsonArray(String key) {
        return J.array(seed, key);
    }

    JsonElement seedValue(String key) {
        return seed.get(key);
    }
}
