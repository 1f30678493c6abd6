// Stand-in for the app's backend (see StubServer): posting and editing an ad, its photos, options,
// prices, and paying the order.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * rubrics/{id}.json, brands/{id}.json, prices, options/list.json, classified.json,
 * front/admin/classified/{id}/edit (GET and PATCH), classified-image/{id}.json,
 * classified-image/tmp.json, order/{id}/finish, order/status/{id}, melrarex/sdk, tva/save.
 */
final class PostRoutes {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private final StubServer s;
    private final Store store;
    private final Pricing pricing;

    PostRoutes(StubServer s) {
        this.s = s;
        this.store = s.store;
        this.pricing = new Pricing(s.store);
    }

    void register() {
        s.route("GET", "rubrics/(\\d+)\\.json", c -> store.rubric(c.intGroup(1)) == null ? Reply.notFound()
                : Reply.json(publishRubric(c.intGroup(1))));
        s.route("GET", "brands/(\\d+)\\.json", this::brands);
        s.route("POST", "prices", this::prices);
        s.route("POST", "options/list\\.json", c -> {
            JsonObject body = c.jsonObject();
            boolean creation = J.bool(body, "isForCreation", true);
            JsonObject out = J.obj("title_page", store.label("options_title", "Give your ad more visibility"),
                    "description_page", store.label("options_description", "Options start once the order is paid."),
                    "options", pricing.optionList(pricing.isPro(c.user), creation), "remaining_credits", null,
                    "remaining_credits_label", null, "credits_title_modal", null, "credits_button_label", null,
                    "credits", null, "xiti", null, "references", null);
            JsonArray packs = pricing.creditPacks(pricing.isPro(c.user));
            if (packs != null) {
                Double credits = J.dbl(store.accounts.get(c.user.accountId()), "credits");
                int left = credits == null ? 0 : credits.intValue();
                out.addProperty("remaining_credits", left);
                out.addProperty("remaining_credits_label", store.label("credits_left", "Credits left") + ": " + left);
                out.addProperty("credits_title_modal", store.label("credits_title", "Buy credits"));
                out.addProperty("credits_button_label", store.label("credits_button", "Buy credits"));
                out.add("credits", packs);
            }
            return Reply.json(out);
        });
        // A draft that names the ad it already created (classified_id: the wizard sent back from the payment step) updates it.
        s.authRoute("POST", "classified\\.json", c -> save(c, J.integer(c.jsonObject(), "classified_id")));
        s.authRoute("PATCH", "front/admin/classified/(\\d+)/edit", c -> save(c, c.intGroup(1)));
        s.authRoute("GET", "front/admin/classified/(\\d+)/edit", c -> {
            JsonObject ad = own(c, c.intGroup(1));
            return ad == null ? Reply.notFound() : Reply.json(s.views.editAd(ad));
        });
        s.authRoute("POST", "classified-image/tmp\\.json", this::upload);
        s.authRoute("POST", "classified-image/(\\d+)\\.json", this::images);
        s.authRoute("POST", "order/(\\d+)/finish", this::finish);
        s.authRoute("GET", "order/status/(\\d+)", c -> {
            JsonObject order = ownOrder(c, c.intGroup(1));
            return order == null ? Reply.notFound()
                    : Reply.json(J.obj("id", J.str(order, "id"), "is_paid", J.bool(order, "is_paid", false)));
        });
        s.authRoute("POST", "melrarex/sdk", c -> Reply.json(J.obj("identifier", "stub-merchant",
                "api_key", "stub-key", "descriptor", J.str(store.settings(), "site_name", "Classifieds"),
                "direct_url", s.baseUrl() + "web/payment/direct", "redirect_url", s.baseUrl() + "web/payment/return",
                "hosted_fields_url", s.baseUrl() + "web/payment/fields")));
        s.authRoute("POST", "tva/save", this::tva);
    }

    JsonObject own(Call c, int adId) {
        JsonObject ad = store.ads.get(adId);
        return ad != null && c.user.ownsAccount(J.integer(ad, "account_id")) && !"deleted".equals(J.str(ad, "status")) ? ad : null;
    }

    private JsonObject ownOrder(Call c, int orderId) {
        JsonObject order = store.orders.get(orderId);
        return order != null && c.user.hasAccountUser(J.integer(order, "account_user_id")) ? order : null;
    }

    /** The caller's order for the ad that is not paid yet nor waiting for a transfer (left at the payment step), or null. */
    private JsonObject openOrder(Call c, int adId) {
        for (JsonObject o : store.orders.values()) {
            if (J.integer(o, "classified_id") == adId && c.user.hasAccountUser(J.integer(o, "account_user_id"))
                    && !J.bool(o, "is_paid", false) && !"awaiting_transfer".equals(J.str(o, "state"))) return o;
        }
        return null;
    }

    /** A ModelSyncBrands for the rubric; 204 when no brand is listed for it. */
    private Reply brands(Call c) {
        int rubricId = c.intGroup(1);
        if (store.rubric(rubricId) == null) return Reply.notFound();
        JsonArray catalogs = new JsonArray();
        for (JsonObject t : J.objects(store.jsonArray("classified_types"))) {
            JsonArray list = new JsonArray();
            s.views.brandsFor(rubricId, J.str(t, "code")).forEach(b -> list.add(J.obj("id", J.integer(b, "id"), "title", J.str(b, "title"))));
            if (list.size() > 0) catalogs.add(J.obj("type", J.str(t, "code"), "brands", list));
        }
        if (catalogs.size() == 0) return Reply.noContent();
        return Reply.json(J.obj("id", rubricId, "brand_catalogs", catalogs, "syncDate", LocalDate.now().toString()));
    }

    private static JsonObject text(String content, String weight) {
        return J.obj("type", "text", "properties", J.obj("content", content, "weight", weight, "align", "left", "color", null),
                "margins", null, "attributes", null);
    }

    /** A GetInsertionPriceListResponseDto: the insertion and option prices for the type and seller. */
    private Reply prices(Call c) {
        JsonObject body = c.jsonObject();
        String type = J.str(body, "classified_type");
        int domain = J.integer(body, "activity_domain_id", 0);
        boolean pro = pricing.isPro(c.user);
        for (JsonObject d : J.objects(store.jsonArray("activity_domains"))) {
            if (J.integer(d, "id") == domain) pro = J.bool(d, "is_pro", false);
        }
        JsonObject insertion = pricing.insertion(type, pro);
        double price = J.dbl(insertion, "price");
        JsonArray rows = new JsonArray();
        rows.add(J.arr(text(store.label("price_insertion", "Ad for") + " " + J.integer(insertion, "duration", 60) + " "
                + store.label("days", "days"), "bold"), text(price > 0 ? pricing.money(price) : store.label("free", "Free"), "bold")));
        boolean nonFree = price > 0;
        for (JsonObject o : pricing.options()) {
            for (JsonObject i : J.objects(J.array(o, "items"))) {
                if (!J.has(i, pro ? "price_pro" : "price_private")) continue;
                double p = pricing.price(i, pro);
                nonFree |= p > 0;
                rows.add(J.arr(text(J.str(o, "title") + " - " + J.str(i, "label"), "normal"), text(pricing.money(p), "normal")));
            }
        }
        double renew = J.dbl(insertion, "renew_price") == null ? 0 : J.dbl(insertion, "renew_price");
        JsonObject typeRow = store.classifiedType(type);
        return Reply.json(J.obj("has_non_free_price", nonFree,
                "title_price_list", text(store.label("price_list", "Prices") + " - " + J.str(typeRow, "title", ""), "bold"),
                "prices", rows,
                "renew_prices", J.arr(J.arr(text(store.label("price_renew", "Renewal"), "normal"),
                        text(renew > 0 ? pricing.money(renew) : store.label("free", "Free"), "normal"))),
                "prices_message", text(store.label("prices_tax", "Prices without tax"), "normal"),
                "sub_sentences", J.obj("renew", text(store.label("price_renew", "Renewal"), "normal"),
                        "renewPrice", text(renew > 0 ? pricing.money(renew) : store.label("free", "Free"), "normal")),
                "commercial_message", null, "bundle_lbc_single_ad", null));
    }

    /** The wizard's rubric (ModelPublishRubric): its tree with one property catalog a classified-type id. */
    private JsonObject publishRubric(int rubricId) {
        JsonObject r = s.views.rubric(rubricId, true);
        JsonArray catalogs = new JsonArray();
        for (int typeId : J.ints(J.array(store.rubric(rubricId), "types"))) {
            catalogs.add(J.obj("code", typeId, "properties", J.object(r, "property_catalogs").get(J.str(s.views.typeTable(typeId), "code"))));
        }
        return J.obj("rubric_tree", J.obj("id", rubricId, "title", J.str(r, "title"), "property_catalogs", catalogs), "xiti", null);
    }

    /** Creates (adId null) or updates an ad from a ModelClassifiedDraft, and opens an order for what it costs (or updates the ad's open one). */
    private Reply save(Call c, Integer adId) {
        JsonObject draft = c.jsonObject();
        JsonObject ad = adId == null ? null : own(c, adId);
        if (adId != null && ad == null) return Reply.notFound();
        Integer rubricId = J.integer(draft, "rubricId");
        JsonObject rubric = rubricId == null ? null : store.rubric(rubricId);
        if (rubric == null) return Reply.error(400, store.label("error_rubric", "Choose a category"), "rubricId");
        String type = J.str(draft, "type");
        if (store.classifiedType(type) == null) return Reply.error(400, store.label("error_type", "Choose an ad type"), "type");
        JsonObject props = J.object(draft, "properties");
        if (props == null) props = new JsonObject();
        for (JsonObject p : s.views.rubricProperties(rubric)) {
            String code = J.str(p, "code");
            if (J.bool(p, "mandatory", false) && (J.str(props, code) == null || J.str(props, code).isBlank())) {
                return Reply.error(400, J.str(p, "title") + ": " + store.label("error_required", "required"), code);
            }
        }
        boolean creating = ad == null;
        JsonArray contacts = J.array(draft, "account_users");
        int accountId = c.user.accountId();
        for (int[] m : c.user.memberships) if (J.ints(contacts).contains(m[0])) accountId = m[1];
        if (!creating) accountId = J.integer(ad, "account_id");
        if (creating) {
            ad = J.obj("id", store.newId(), "account_id", accountId, "creation_date", LocalDate.now().toString(),
                    "end_date", LocalDate.now().plusDays(J.integer(pricing.insertion(type, pricing.isPro(c.user)), "duration", 60)).toString(), "status", "online", "options", new JsonArray());
        }
        ad.addProperty("rubric_id", rubricId);
        ad.addProperty("type", type);
        JsonObject rest = new JsonObject();
        // The draft carries every value the ad keeps: a field it leaves out (emptied in the edit) is cleared, as the properties are.
        for (String f : List.of("brand_id", "model", "price", "title", "year", "hours", "description")) ad.remove(f);
        // The rent fields give the rates of the ad's rental; without any rate the ad has none.
        JsonObject rental = J.has(ad, "rental") ? J.object(ad, "rental") : new JsonObject();
        boolean rented = false;
        for (JsonObject p : s.views.rentProperties()) {
            JsonElement rate = props.remove(J.str(p, "code"));
            Double value = rate == null ? null : Search.toDouble(rate.getAsString());
            rental.add(J.str(p, "rental"), J.el(value));
            rented |= value != null;
        }
        if (rented) ad.add("rental", rental);
        else ad.remove("rental");
        for (Map.Entry<String, JsonElement> e : props.entrySet()) {
            String field = switch (e.getKey()) {
                case "marque" -> "brand_id";
                case "modele" -> "model";
                case "prix" -> "price";
                case "title", "price", "year", "hours", "description" -> e.getKey();
                default -> null;
            };
            if (field == null) rest.add(e.getKey(), e.getValue());
            else if (field.equals("brand_id") || field.equals("price") || field.equals("year") || field.equals("hours")) {
                Double d = Search.toDouble(J.str(props, e.getKey()));
                if (d != null) ad.addProperty(field, field.equals("price") ? d : (Number) d.intValue());
            } else if (e.getValue().isJsonObject()) {
                // The description comes as its text by language, "default" naming the language.
                JsonObject texts = e.getValue().getAsJsonObject();
                ad.addProperty(field, J.str(texts, J.str(texts, "default")));
            } else ad.addProperty(field, J.str(props, e.getKey()));
        }
        ad.add("properties", rest);
        JsonObject address = J.object(draft, "address");
        Integer addressId = J.integer(address, "id");
        if ((addressId == null || store.address(addressId) == null) && J.str(address, "street") != null && J.str(address, "town") != null) {
            // A new address written in the wizard: the account keeps it under a new id.
            addressId = store.newId();
            JsonObject created = J.copy(address);
            created.addProperty("id", addressId);
            J.array(store.accounts.get(accountId), "addresses").add(created);
        } else if (addressId == null || store.address(addressId) == null) {
            var addresses = J.objects(J.array(store.accounts.get(accountId), "addresses"));
            addressId = addresses.isEmpty() ? null : J.integer(addresses.get(0), "id");
        }
        if (addressId != null) ad.addProperty("address_id", addressId);
        ad.add("account_user_ids", contacts.size() > 0 ? contacts : J.arr(c.user.accountUserIdIn(accountId)));
        boolean posted = creating || J.bool(draft, "creation", false);
        JsonObject images = J.object(draft, "images");
        if (images != null) setImages(ad, images, false);
        // The ad being posted, also when sent again from the payment step, takes all its photos from the upload that follows.
        else if (posted) setImages(ad, new JsonObject(), false);
        int id = J.integer(ad, "id");
        store.ads.put(id, ad);

        boolean pro = pricing.isPro(c.user);
        JsonArray lines = new JsonArray();
        JsonObject insertion = pricing.insertion(type, pro);
        JsonObject order = creating ? null : openOrder(c, id);
        if (creating && J.dbl(insertion, "price") > 0) {
            lines.add(Pricing.line(store.label("price_insertion", "Ad for") + " " + J.integer(insertion, "duration", 60)
                    + " " + store.label("days", "days"), J.dbl(insertion, "price"), "insertion"));
            ad.addProperty("status", "payment");
        } else if (order != null) {
            // The open order keeps the unpaid insertion; the draft's options and pack replace the rest.
            J.objects(J.array(order, "lines")).stream().filter(l -> "insertion".equals(J.str(l, "code"))).forEach(lines::add);
        }
        JsonArray chosen = new JsonArray();
        for (JsonObject req : J.objects(J.array(draft, "options"))) {
            JsonObject option = pricing.option(J.integer(req, "option_type_id", -1));
            JsonObject item = option == null ? null : pricing.item(option, J.integer(req, "item_id", -1));
            if (item == null) return Reply.error(400, store.label("error_option", "Unknown option"), "options");
            chosen.add(J.obj("option_type_id", J.integer(option, "id"), "item_id", J.integer(item, "id"), "config", null));
            lines.add(Pricing.line(J.str(option, "title") + " - " + J.str(item, "label"), pricing.price(item, pro), J.str(option, "code")));
        }
        ad.add("option_items", chosen);
        JsonObject pack = pro ? pricing.creditPack(J.integer(draft, "credit_id")) : null;
        if (pack != null) {
            JsonObject packLine = Pricing.line(J.str(pack, "label"), J.dbl(pack, "price"), "credits");
            packLine.addProperty("credits", J.integer(pack, "credits"));
            lines.add(packLine);
        }
        JsonObject account = store.accounts.get(accountId);
        JsonObject out = J.obj("id", String.valueOf(id), "classified", J.obj("id", id, "xiti", null), "xiti", null,
                "payment_card_infos", null);
        if (order != null) order.add("lines", lines);
        else if (lines.size() > 0) order = pricing.newOrder(c.user, id, lines);
        if (order != null && pricing.totalHt(order) <= 0) {
            pricing.settle(order);
            order = null;
        }
        out.addProperty("is_free", order == null);
        if (order == null) {
            out.add("confirmation_page", J.obj("title", store.label(posted ? "ad_posted" : "ad_updated",
                            posted ? "Your ad is online" : "Your ad has been updated"),
                    "info", store.label("ad_posted_info", "You will find it in My ads."),
                    "buttons", J.obj("new_ad", J.obj("label", store.label("new_ad", "Post another ad")),
                            "My_ads", J.obj("label", store.label("my_ads", "My ads")))));
        } else {
            out.add("order", pricing.orderDto(order));
            out.add("amounts", pricing.amounts(order));
            out.add("payment_card_infos", pricing.cardPaymentInfos(order, J.str(c.user.data, "email")));
            out.add("payment_modes", store.jsonArray("payment_modes"));
            out.add("tva_form", J.obj("isNeeded", pro, "moreInfoMessage", store.label("tva_info", "Give your VAT number to be invoiced without VAT."),
                    "value", J.str(account, "tva_number")));
        }
        return Reply.json(out);
    }

    /**
     * Sets the ad's photos from {"position": "url"}, in position order. The edit names the positions of the photos it keeps;
     * the upload that follows it names those of the new ones, which join them ([merge]).
     */
    private static void setImages(JsonObject ad, JsonObject images, boolean merge) {
        Map<Integer, String> sorted = new TreeMap<>();
        if (merge && J.has(ad, "image_positions")) {
            JsonObject kept = J.copy(J.object(ad, "image_positions"));
            images.entrySet().forEach(e -> kept.add(e.getKey(), e.getValue()));
            images = kept;
        }
        images.entrySet().forEach(e -> sorted.put(Integer.valueOf(e.getKey()), e.getValue().getAsString()));
        ad.add("image_positions", images);
        ad.add("image_urls", J.arr(sorted.values()));
    }

    private Reply images(Call c) {
        JsonObject ad = own(c, c.intGroup(1));
        if (ad == null) return Reply.notFound();
        JsonObject images = J.object(c.jsonObject(), "images");
        if (images == null) return Reply.error(400, "images missing", "images");
        setImages(ad, images, true);
        return Reply.ok();
    }

    /** Keeps the first part of a multipart body (the "image" part) and answers ["<its url>"]. */
    private Reply upload(Call c) {
        Matcher m = BOUNDARY.matcher(c.contentType);
        if (!m.find()) return Reply.error(400, "multipart body expected", "image");
        byte[] body = c.body;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        int headersEnd = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = headersEnd < 0 ? -1 : indexOf(body, ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
        if (end < 0) return Reply.error(400, "image part missing", "image");
        String partHeaders = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
        if (!partHeaders.contains("name=\"image\"")) return Reply.error(400, "image part missing", "image");
        String name = "up-" + store.newId() + ".jpg";
        store.uploads.put(name, Arrays.copyOfRange(body, headersEnd + 4, end));
        return Reply.json(J.arr(s.views.imageUrl(name)));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * Pays an order: by card (paymentModeId 1) the order is paid when the payment infos say the
     * operation succeeded, refused otherwise (402 with the FinishOrderResponseDTO body); by bank
     * transfer (2) it waits for the transfer.
     */
    private Reply finish(Call c) {
        JsonObject order = ownOrder(c, c.intGroup(1));
        if (order == null) return Reply.notFound();
        if (J.bool(order, "is_paid", false)) return Reply.error(409, store.label("order_paid", "This order is already paid"), "order");
        JsonObject body = c.jsonObject();
        int mode = J.integer(body, "paymentModeId", 0);
        JsonObject buttons = J.obj("new_ad", J.obj("label", store.label("new_ad", "Post another ad")),
                "My_ads", J.obj("label", store.label("my_ads", "My ads")));
        JsonObject amounts = pricing.amounts(order);
        String total = J.str(J.object(amounts, "with_fees"), "amount_it_label");
        if (mode == 1) {
            JsonObject infos = J.object(body, "paymentInfos");
            boolean success = infos != null && (J.bool(infos, "EXECCODE_SUCCESS", false) || "0000".equals(J.str(infos, "EXECCODE")));
            if (!success) {
                order.addProperty("state", "refused");
                return Reply.json(402, J.obj("transfer_detail", null, "card_transaction_detail", null,
                        "title", store.label("payment_refused", "Payment refused"), "subtitle", null,
                        "info", infos == null ? store.label("payment_missing", "No payment was made") : J.str(infos, "MESSAGE"),
                        "confirmation_message", null, "buttons", buttons, "xiti", null));
            }
            pricing.settle(order);
            order.addProperty("transaction_id", J.str(infos, "TRANSACTIONID"));
            return Reply.json(J.obj("transfer_detail", null,
                    "card_transaction_detail", J.obj("transaction", J.obj("label", store.label("transaction", "Transaction"), "value", J.str(infos, "TRANSACTIONID")),
                            "amount", J.obj("label", store.label("amount", "Amount"), "value", total)),
                    "title", store.label("payment_accepted", "Payment accepted"), "subtitle", null,
                    "info", store.label("order_number", "Order") + " " + J.integer(order, "id"),
                    "confirmation_message", J.obj("text1", paidWords(order), "text2", null, "button", store.label("my_ads", "My ads")),
                    "buttons", buttons, "xiti", null));
        }
        if (mode == 2) {
            order.addProperty("state", "awaiting_transfer");
            JsonObject bank = J.object(store.seed, "bank");
            return Reply.json(J.obj("transfer_detail", J.obj(
                            "holder", J.obj("label", store.label("bank_holder", "Account holder"), "value", J.str(bank, "holder")),
                            "iban", J.obj("label", "IBAN", "value", J.str(bank, "iban")),
                            "bic", J.obj("label", "BIC", "value", J.str(bank, "bic")),
                            "reference", J.obj("label", store.label("transfer_reference", "Reference"), "value", "ORDER-" + J.integer(order, "id")),
                            "amount", J.obj("label", store.label("amount", "Amount"), "value", total)),
                    "card_transaction_detail", null, "title", store.label("transfer_waiting", "Waiting for your transfer"),
                    "subtitle", null, "info", store.label("transfer_info", "Your order takes effect once the transfer is received."),
                    "confirmation_message", null, "buttons", buttons, "xiti", null));
        }
        return Reply.error(400, store.label("payment_mode", "Unknown payment mode"), "paymentModeId");
    }

    /** What a paid order gave, in words, by its lines: the insertion put the ad online, options are active. */
    private String paidWords(JsonObject order) {
        List<String> codes = J.objects(J.array(order, "lines")).stream().map(l -> J.str(l, "code")).toList();
        List<String> words = new ArrayList<>();
        if (codes.contains("insertion")) words.add(store.label("paid_ad_online", "Your ad is online."));
        if (codes.stream().anyMatch(code -> !"insertion".equals(code) && !"credits".equals(code))) words.add(store.label("options_active", "Your options are active."));
        return String.join(" ", words);
    }

    /** Saves a VAT number on the account; a valid one takes the tax off the order (UpdateTvaResponseDTO). */
    private Reply tva(Call c) {
        JsonObject body = c.jsonObject();
        String number = J.str(body, "number", J.str(body, "tva", J.str(body, "tvaNumber")));
        Integer orderId = J.integer(body, "id_order");
        if (orderId == null) orderId = J.integer(body, "order_id");
        if (orderId == null) orderId = J.integer(body, "orderId");
        JsonObject order = orderId == null ? null : ownOrder(c, orderId);
        if (order == null) return Reply.notFound();
        if (number == null || !number.replace(" ", "").matches("[A-Za-z]{2}[0-9A-Za-z]{8,12}")) {
            return Reply.json(J.obj("success", false, "message", store.label("tva_invalid", "Invalid VAT number"),
                    "data", J.obj("order", pricing.orderDto(order), "amounts", pricing.amounts(order))));
        }
        store.accounts.get(c.user.accountId()).addProperty("tva_number", number);
        order.addProperty("tax_rate", 0.0);
        return Reply.json(J.obj("success", true, "message", store.label("tva_saved", "Your VAT number is saved"),
                "data", J.obj("order", pricing.orderDto(order), "amounts", pricing.amounts(order))));
    }
}
