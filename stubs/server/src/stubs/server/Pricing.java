// Stand-in for the app's backend (see StubServer): options and prices from the seed's price table,
// and the orders that paid options and paid insertions make.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/** Price table look-ups, ModelOption lists and orders. */
final class Pricing {
    private final Store store;

    Pricing(Store store) {
        this.store = store;
    }

    boolean isPro(Store.User user) {
        return user != null && J.bool(store.accounts.get(user.accountId()), "is_pro", false);
    }

    String money(double amount) {
        return String.format(Locale.ROOT, "%.2f %s", amount, J.str(store.settings(), "currency_symbol", "EUR"));
    }

    /** The insertion price of a classified type for pros or private sellers (0 when not listed). */
    JsonObject insertion(String type, boolean pro) {
        for (JsonObject row : J.objects(J.array(J.object(store.seed, "price_table"), "insertion"))) {
            if (type != null && type.equals(J.str(row, "classified_type")) && J.bool(row, "pro", false) == pro) return row;
        }
        return J.obj("classified_type", type, "pro", pro, "price", 0, "renew_price", 0, "duration", 60);
    }

    List<JsonObject> options() {
        return J.objects(store.jsonArray("options"));
    }

    JsonObject option(int optionTypeId) {
        for (JsonObject o : options()) if (J.integer(o, "id") == optionTypeId) return o;
        return null;
    }

    JsonObject item(JsonObject option, int itemId) {
        for (JsonObject i : J.objects(J.array(option, "items"))) if (J.integer(i, "id") == itemId) return i;
        return null;
    }

    /** The credit packs a pro can buy with the options (seed credit_packs); none for private sellers. */
    JsonArray creditPacks(boolean pro) {
        return pro ? store.jsonArray("credit_packs") : null;
    }

    /** A credit pack by id, or null. */
    JsonObject creditPack(Integer id) {
        if (id == null) return null;
        for (JsonObject c : J.objects(store.jsonArray("credit_packs"))) if (J.integer(c, "id").equals(id)) return c;
        return null;
    }

    double price(JsonObject item, boolean pro) {
        Double p = J.dbl(item, pro ? "price_pro" : "price_private");
        return p == null ? 0 : p;
    }

    /** The options offered to a seller, as ModelOption with ModelOptionItem items and their prices. */
    JsonArray optionList(boolean pro, boolean creation) {
        JsonArray out = new JsonArray();
        for (JsonObject o : options()) {
            if (!J.bool(o, creation ? "for_creation" : "for_edition", true)) continue;
            JsonArray items = new JsonArray();
            double from = Double.MAX_VALUE;
            for (JsonObject i : J.objects(J.array(o, "items"))) {
                if (!J.has(i, pro ? "price_pro" : "price_private")) continue;
                double p = price(i, pro);
                from = Math.min(from, p);
                items.add(J.obj("id", J.integer(i, "id"), "code", J.str(o, "code"), "label", J.str(i, "label"),
                        "for_pro", J.has(i, "price_pro"), "for_not_pro", J.has(i, "price_private"),
                        "for_creation", J.bool(o, "for_creation", true), "for_edition", J.bool(o, "for_edition", true),
                        "for_rule", false, "duration", J.integer(i, "duration"), "frequency_value", null,
                        "frequency_unit", null, "credit", null, "price", p, "price_init", p,
                        "cost", money(p), "cost_init", money(p), "reduction_rate", null));
            }
            if (items.size() == 0) continue;
            out.add(J.obj("id", J.integer(o, "id"), "title", J.str(o, "title"), "sub_title", J.str(o, "sub_title"),
                    "picto", J.str(o, "picto"), "start_price_label", store.label("from_price", "From") + " " + money(from),
                    "enabled", true, "no_price", null, "items", items, "properties", null, "is_pack", false,
                    "description", J.str(o, "description"), "cross_reference_label", null, "recommended_label", null,
                    "group_options", null, "group_options_warning", null));
        }
        return out;
    }

    /** An order line. */
    static JsonObject line(String label, double price, String code) {
        return J.obj("label", label, "price", price, "code", code);
    }

    /** Opens an order for the lines, without tax for an account that saved a valid VAT number; options in it are given to the ad once the order is paid. */
    JsonObject newOrder(Store.User user, int adId, JsonArray lines) {
        int id = store.newId();
        boolean vat = J.str(store.accounts.get(user.accountId()), "tva_number") != null;
        JsonObject order = J.obj("id", id, "account_user_id", user.accountUserId(), "classified_id", adId,
                "lines", lines, "tax_rate", vat ? 0.0 : J.dbl(store.settings(), "tax_rate"), "state", "created", "is_paid", false);
        store.orders.put(id, order);
        return order;
    }

    double totalHt(JsonObject order) {
        double total = 0;
        for (JsonObject l : J.objects(J.array(order, "lines"))) total += J.dbl(l, "price");
        return total;
    }

    /** A ClassifiedOrderDTO. */
    JsonObject orderDto(JsonObject order) {
        JsonArray items = new JsonArray();
        for (JsonObject l : J.objects(J.array(order, "lines"))) {
            items.add(J.obj("label", J.str(l, "label"), "price", J.dbl(l, "price"), "text", money(J.dbl(l, "price")), "hide", false));
        }
        // The rate as the checkout shows it, e.g. "20 %".
        String rate = new java.text.DecimalFormat("0.##", java.text.DecimalFormatSymbols.getInstance(Locale.ROOT)).format(J.dbl(order, "tax_rate")) + " %";
        return J.obj("order_id", J.integer(order, "id"), "tax_rate", rate, "items", items);
    }

    /**
     * The amounts of an order, as the app's ClassifiedAmounts reads them: without_fees and
     * with_fees, each with the amount excluding tax (et), including tax (it) and the tax, as a
     * number and a text. No fees are charged here, so both are the same.
     */
    JsonObject amounts(JsonObject order) {
        double et = totalHt(order);
        double tax = Math.round(et * J.dbl(order, "tax_rate")) / 100.0;
        JsonObject amount = J.obj("amount_et", et, "amount_et_label", money(et), "amount_it", et + tax,
                "amount_it_label", money(et + tax), "amount_tax", tax, "amount_tax_label", money(tax));
        return J.obj("without_fees", amount, "with_fees", amount.deepCopy());
    }

    /** What the payment SDK is given for a card payment of the order: the amount with taxes in cents, the order and the buyer. */
    JsonObject cardPaymentInfos(JsonObject order, String email) {
        double it = J.dbl(J.object(amounts(order), "with_fees"), "amount_it");
        return J.obj("AMOUNT", String.valueOf(Math.round(it * 100)), "ORDERID", String.valueOf(J.integer(order, "id")),
                "DESCRIPTION", store.label("order_number", "Order") + " " + J.integer(order, "id"), "CLIENTEMAIL", email);
    }

    /** Marks an order paid and gives its options to the ad; a paid insertion puts the ad online, a paid credit pack adds its credits to the ad's account. */
    void settle(JsonObject order) {
        order.addProperty("state", "paid");
        order.addProperty("is_paid", true);
        JsonObject ad = store.ads.get(J.integer(order, "classified_id"));
        if (ad == null) return;
        JsonArray codes = J.array(ad, "options");
        JsonObject account = store.accounts.get(J.integer(ad, "account_id"));
        for (JsonObject l : J.objects(J.array(order, "lines"))) {
            String code = J.str(l, "code");
            if ("insertion".equals(code)) ad.addProperty("status", "online");
            else if ("credits".equals(code)) account.addProperty("credits", J.dbl(account, "credits") + J.integer(l, "credits"));
            else if (code != null && !J.strings(codes).contains(code)) codes.add(code);
        }
        ad.add("options", codes);
    }
}
