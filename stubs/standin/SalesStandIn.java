// Stands in for the app's API servers: the sales API behind MBSalesApi / SalesApiImpl (catalog items, cart, payments, checkout).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * One cart per site: items come from the seed's passes and deals (catalog item ids are their
 * ids), totals are summed from the items, and checkout succeeds only when the cart's card
 * payment carries a card number that is accepted (a declined or invalid number fails).
 */
final class SalesStandIn {

    private static final BigDecimal TAX_RATE = new BigDecimal("0.0725");
    private final StandInData data;
    private final java.util.Map<String, JsonObject> carts = new java.util.LinkedHashMap<>();

    SalesStandIn(StandInData data) {
        this.data = data;
    }

    Reply handle(Req req) {
        String[] s = req.segments();
        if (s.length == 4 && s[0].equals("Connect") && s[2].equals("PaymentMethods") && s[3].equals("Configuration") && req.method.equals("GET")) {
            return siteItems(s[1]) == null ? Reply.error(404, "no such site") : Reply.json(paymentConfiguration(s[1]));
        }
        if (s.length == 4 && s[0].equals("Connect") && s[2].equals("PaymentMethods") && s[3].equals("Shopping") && req.method.equals("GET")) {
            synchronized (data) {
                return siteItems(s[1]) == null ? Reply.error(404, "no such site") : Reply.json(storedPaymentMethods());
            }
        }
        if (s.length == 3 && s[0].equals("Connect") && s[1].equals("PaymentMethods") && s[2].equals("Stored") && req.method.equals("GET")) {
            synchronized (data) {
                return Reply.json(storedPaymentMethods());
            }
        }
        if (s.length < 3 || !s[0].equalsIgnoreCase("Sales")) return null;
        String site = s[1];
        String area = s[2];
        synchronized (data) {
            if ((area.equals("Catalog") && s.length >= 4 && s[3].equals("Search") || area.equals("CatalogFeed")) && siteItems(site) == null) {
                return Reply.error(404, "no such site");
            }
            if (area.equals("Catalog") && s.length >= 4 && s[3].equals("Search") && req.method.equals("POST")) {
                JsonObject ref = new JsonObject();
                ref.addProperty("RequestId", newFeed(catalogSearch(site, req.param("$filter"), req.host)));
                ref.addProperty("ExpiresIn", 900);
                return Reply.json(ref);
            }
            if (area.equals("Catalog") && s.length >= 5 && s[3].equals("Search") && req.method.equals("GET")) {
                List<JsonObject> items = feeds.get(s[s.length - 1]);
                if (items == null) return Reply.error(404, "no such search");
                int skip = intParam(req, "$skip", 0), top = intParam(req, "$top", 20);
                JsonObject out = new JsonObject();
                out.addProperty("Count", items.size());
                out.add("NextPageLink", null);
                JsonArray page = new JsonArray();
                for (JsonObject item : items.subList(Math.min(skip, items.size()), Math.min(items.size(), skip + top))) page.add(item);
                out.add("Items", page);
                return Reply.json(out);
            }
            if (area.equals("CatalogFeed") && s.length == 4 && req.method.equals("POST")) {
                List<JsonObject> items = s[3].equals("Appointment") ? appointmentItems(site, req.json()) : siteItems(site);
                JsonObject ref = new JsonObject();
                ref.addProperty("CatalogFeedId", newFeed(items));
                ref.addProperty("ExpiresIn", 900);
                return Reply.json(ref);
            }
            if (area.equals("CatalogFeed") && s.length == 4 && req.method.equals("GET")) {
                List<JsonObject> items = s[3].equals("Search") ? siteItems(site) : feeds.get(s[3]);
                if (items == null) return Reply.error(404, "no such catalog feed");
                boolean dollar = s[3].equals("Search");
                int skip = intParam(req, dollar ? "$skip" : "skip", 0), top = intParam(req, dollar ? "$top" : "top", 20);
                JsonObject out = new JsonObject();
                out.addProperty("Count", items.size());
                JsonArray page = new JsonArray();
                for (JsonObject item : items.subList(Math.min(skip, items.size()), Math.min(items.size(), skip + top))) {
                    JsonObject container = new JsonObject();
                    container.add("Item", item);
                    page.add(container);
                }
                out.add("Items", page);
                out.addProperty("Skip", skip);
                out.addProperty("Top", top);
                return Reply.json(out);
            }
            if (area.equals("Catalog") && s.length == 5 && s[3].equals("CatalogItem") && req.method.equals("GET")) {
                JsonObject item = catalogItem(s[4]);
                return item == null ? Reply.error(404, "no such catalog item") : Reply.json(item);
            }
            if (!area.equals("Carts")) return null;
            JsonObject cart = carts.computeIfAbsent(site + "/" + req.param("userId"), k -> newCart());
            // a checked-out cart is read (its state polled) until the next change starts a new one
            if (!"Active".equals(str(cart, "State")) && !req.method.equals("GET")) carts.put(site + "/" + req.param("userId"), cart = newCart());
            String rest = s.length > 3 ? s[3] : "";
            if (rest.isEmpty() && req.method.equals("GET")) return Reply.json(totalled(cart));
            if (rest.isEmpty() && req.method.equals("DELETE")) {
                carts.remove(site + "/" + req.param("userId"));
                return Reply.noContent();
            }
            // Items/{catalogItemId} adds the item by its id (the class pricing options API); cart line ids never name a catalog item
            if (rest.equals("Items") && (s.length == 4 || s.length == 5 && catalogItem(s[4]) != null) && req.method.equals("POST")) {
                JsonObject body = req.json();
                String id = s.length == 5 ? s[4] : str(body, "Id") != null ? str(body, "Id") : str(body, "CatalogItemId") != null ? str(body, "CatalogItemId")
                        : body.has("Item") && body.get("Item").isJsonObject() ? str(body.getAsJsonObject("Item"), "Id") : null;
                JsonObject catalog = catalogItem(id);
                if (catalog == null) return Reply.error(404, "no such catalog item");
                JsonObject line = new JsonObject();
                line.addProperty("Id", data.nextId());
                line.add("Item", catalog);
                line.addProperty("Quantity", body.has("Quantity") ? body.get("Quantity").getAsInt() : 1);
                cart.getAsJsonArray("Items").add(line);
                return Reply.json(totalled(cart));
            }
            if (rest.equals("Items") && s.length == 5) {
                JsonArray items = cart.getAsJsonArray("Items");
                for (int i = 0; i < items.size(); i++) {
                    JsonObject line = items.get(i).getAsJsonObject();
                    if (!s[4].equals(str(line, "Id"))) continue;
                    String quantity = req.param("quantity") != null ? req.param("quantity") : str(req.json(), "Quantity");
                    if (req.method.equals("DELETE") || "0".equals(quantity)) items.remove(i);
                    else if (quantity != null) line.addProperty("Quantity", Integer.parseInt(quantity));
                    return Reply.json(totalled(cart));
                }
                return Reply.error(404, "no such cart item");
            }
            if (rest.equals("Payments") && s.length == 4 && req.method.equals("POST")) {
                JsonObject body = req.json();
                JsonObject payment = new JsonObject();
                payment.addProperty("Id", data.nextId());
                payment.add("PaymentMethod", body.has("PaymentMethod") ? body.get("PaymentMethod") : body);
                String number = findCardNumber(body);
                // a saved card comes by its id alone: the number is the stored card's
                for (JsonObject c : data.cards) if (number == null && str(c, "id").equals(str(payment.getAsJsonObject("PaymentMethod"), "Id"))) number = str(c, "cardNumber");
                payment.addProperty("CardNumber", number);
                cart.getAsJsonArray("Payments").add(payment);
                return Reply.json(totalled(cart));
            }
            if (rest.equals("Payments") && s.length == 5 && s[4].equals("Status") && req.method.equals("GET")) {
                return Reply.json(paymentStatus(site, cart));
            }
            if (rest.equals("Payments") && s.length == 6 && s[5].equals("Authenticate") && req.method.equals("GET")) {
                if (!"AuthenticationRequired".equals(paymentStates.get(s[4]))) return Reply.error(404, "no payment awaits authentication");
                paymentStates.put(s[4], "Succeeded");
                JsonObject page = new JsonObject();
                page.addProperty("Authenticated", true);
                return Reply.json(page);
            }
            if (rest.equals("Payments") && s.length == 5 && req.method.equals("DELETE")) {
                JsonArray pays = cart.getAsJsonArray("Payments");
                for (int i = 0; i < pays.size(); i++) {
                    if (s[4].equals(str(pays.get(i).getAsJsonObject(), "Id"))) { pays.remove(i); return Reply.json(totalled(cart)); }
                }
                return Reply.error(404, "no such payment");
            }
            if (rest.equals("Checkout") && req.method.equals("POST")) {
                if (cart.getAsJsonArray("Items").size() == 0) return Reply.error(400, "the cart is empty");
                String number = findCardNumber(req.json());
                for (JsonElement p : cart.getAsJsonArray("Payments")) if (number == null) number = str(p.getAsJsonObject(), "CardNumber");
                if (!data.cardAccepted(number)) {
                    JsonObject failed = totalled(cart);
                    failed.addProperty("State", "PaymentAuthorizationFailed");
                    failed.addProperty("PaymentProcessingFailureReason", "Declined");
                    return Reply.json(402, failed);
                }
                JsonObject failures = new JsonObject();
                for (JsonElement p : cart.getAsJsonArray("Payments")) {
                    String id = str(p.getAsJsonObject(), "Id");
                    if (!data.seed.getAsJsonArray("authenticationCards").contains(p.getAsJsonObject().get("CardNumber"))
                            || "Succeeded".equals(paymentStates.get(id))) continue;
                    paymentStates.put(id, "AuthenticationRequired");
                    JsonObject failure = new JsonObject();
                    failure.addProperty("Type", "AuthenticationRequired");
                    failure.addProperty("Message", "The card issuer asks the cardholder to authenticate the payment.");
                    failure.addProperty("AuthenticationRedirectUrl", "http://" + req.host + "/Sales/" + site + "/Carts/Payments/" + id + "/Authenticate"
                            + (req.param("userId") != null ? "?userId=" + req.param("userId") : ""));
                    failures.add(id, failure);
                }
                if (failures.size() > 0) {
                    JsonObject pending = totalled(cart);
                    pending.addProperty("State", "PaymentAuthenticationRequired");
                    pending.add("PaymentProcessingFailures", failures);
                    return Reply.json(402, pending);
                }
                // the cart, which the app polls after checkout, is Finalized; the checkout itself answers Completed
                cart.addProperty("State", "Finalized");
                JsonObject done = totalled(cart);
                done.addProperty("State", "Completed");
                return Reply.json(done);
            }
        }
        return null;
    }

    private final java.util.Map<String, List<JsonObject>> feeds = new java.util.LinkedHashMap<>();
    /** Card payments' gateway states by payment id: AuthenticationRequired until the cardholder authenticates, then Succeeded. */
    private final java.util.Map<String, String> paymentStates = new java.util.HashMap<>();

    /** The cart's payment status: authentication still required, all card payments succeeded, or pending. */
    private JsonObject paymentStatus(String site, JsonObject cart) {
        JsonObject out = new JsonObject();
        JsonArray details = new JsonArray();
        String finalStatus = "Pending";
        int succeeded = 0;
        for (JsonElement p : cart.getAsJsonArray("Payments")) {
            String id = str(p.getAsJsonObject(), "Id");
            String state = paymentStates.getOrDefault(id, "Pending");
            JsonObject detail = new JsonObject();
            detail.addProperty("GatewayPaymentId", id);
            detail.addProperty("Status", state);
            details.add(detail);
            if (state.equals("AuthenticationRequired")) finalStatus = state;
            if (state.equals("Succeeded")) succeeded++;
        }
        if (!finalStatus.equals("AuthenticationRequired") && succeeded > 0 && succeeded == details.size()) finalStatus = "Succeeded";
        out.add("GatewayPaymentDetails", details);
        out.addProperty("FinalPaymentStatus", finalStatus);
        out.addProperty("CartId", str(cart, "Id"));
        out.addProperty("SubscriberId", Long.parseLong(site));
        return out;
    }

    private String newFeed(List<JsonObject> items) {
        String id = "feed-" + data.nextId();
        feeds.put(id, items);
        return id;
    }

    private static int intParam(Req req, String name, int fallback) {
        try {
            return req.param(name) == null ? fallback : Integer.parseInt(req.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The catalog items (passes and deals) sold at a site, or null when no seeded location has that site id. */
    private List<JsonObject> siteItems(String site) {
        List<JsonObject> out = new ArrayList<>();
        boolean known = false;
        for (JsonObject loc : data.list("locations")) {
            if (!str(loc, "siteId").equals(site)) continue;
            known = true;
            for (String kind : new String[]{"passes", "deals"}) {
                for (JsonObject o : data.list(kind)) if (str(loc, "id").equals(str(o, "location"))) out.add(catalogItem(str(o, "id")));
            }
        }
        return known ? out : null;
    }

    /** A search's items: the site's gift cards, the appointment types named in the filter, or the site's items. */
    private List<JsonObject> catalogSearch(String site, String filter, String host) {
        if (filter != null && filter.contains("GiftCard")) return giftCardItems(site, host);
        if (filter != null && filter.contains("AppointmentTypeId")) {
            JsonObject body = new JsonObject();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject item : appointmentItems(site, body)) {
                if (filter.matches(".*AppointmentTypeId eq " + str(item, "ItemReferenceId") + "\\b.*")) out.add(item);
            }
            return out;
        }
        return siteItems(site);
    }

    /** The seeded gift cards of the site's locations as catalog items, each sold at its own location in its designs. */
    private List<JsonObject> giftCardItems(String site, String host) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : data.list("giftCards")) {
            JsonObject loc = data.location(str(g, "location"));
            if (!str(loc, "siteId").equals(site)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("Id", str(g, "id"));
            item.addProperty("Name", str(g, "name"));
            item.addProperty("Description", str(g, "description"));
            item.addProperty("Type", "GiftCard");
            item.addProperty("ItemReferenceId", str(g, "id"));
            JsonArray templates = new JsonArray();
            templates.add(template("Pricing", "Online", str(g, "price"), "Retail", str(g, "price")));
            templates.add(template("GiftCard", "CreditEditable", "false", "Credit", str(g, "price")));
            item.add("Templates", templates);
            JsonObject rule = new JsonObject();
            rule.addProperty("Rule", "LocationRestrictions");
            rule.add("Values", StandInData.strings(java.util.Collections.singletonList(str(loc, "locationId"))));
            JsonArray rules = new JsonArray();
            rules.add(rule);
            item.add("Rules", rules);
            JsonArray designs = new JsonArray();
            for (JsonElement d : g.getAsJsonArray("designs")) {
                JsonObject design = new JsonObject();
                design.addProperty("Name", d.getAsString());
                design.addProperty("Value", String.valueOf(designs.size() + 1));
                JsonObject images = new JsonObject();
                for (String size : new String[]{"ImageUrl", "ImageUrlSmall", "ImageUrlMedium"}) {
                    images.addProperty(size, "http://" + host + "/giftcard-designs/" + str(g, "id") + "-" + (designs.size() + 1) + ".png");
                }
                design.add("Properties", images);
                designs.add(design);
            }
            JsonObject layout = new JsonObject();
            layout.addProperty("MetadataType", "GiftCardLayoutId");
            layout.add("Items", designs);
            JsonArray options = new JsonArray();
            options.add(layout);
            item.add("Options", options);
            out.add(item);
        }
        return out;
    }

    /** The site's appointment types as catalog items, limited to the session type the search names. */
    private List<JsonObject> appointmentItems(String site, JsonObject search) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : data.list("appointmentTypes")) {
            JsonObject loc = data.location(str(t, "location"));
            if (!str(loc, "siteId").equals(site)) continue;
            if (str(search, "SessionTypeId") != null && !str(search, "SessionTypeId").equals(str(t, "id"))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("Id", str(t, "id"));
            item.addProperty("Name", str(t, "name"));
            item.addProperty("Description", str(t, "duration") + " minutes");
            item.addProperty("Type", "Service");
            JsonObject price = new JsonObject();
            price.add("Amount", t.get("price"));
            price.add("AskingPrice", t.get("price"));
            item.add("PriceMetadata", price);
            item.add("Price", price.deepCopy());
            item.addProperty("ItemReferenceId", str(t, "id"));
            out.add(item);
        }
        return out;
    }

    private JsonObject paymentConfiguration(String site) {
        JsonObject loc = null;
        for (JsonObject l : data.list("locations")) if (str(l, "siteId").equals(site)) loc = l;
        JsonObject c = new JsonObject();
        JsonArray rules = new JsonArray();
        String[] types = {"CreditCard", "GiftCard"};
        for (int i = 0; i < types.length; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("Type", types[i]);
            r.addProperty("Id", i + 1);
            r.addProperty("Active", true);
            r.addProperty("AllowZeroDollarPayment", false);
            r.addProperty("AllowGreaterThanZeroPayment", true);
            r.addProperty("AllowRefunds", true);
            r.addProperty("PaymentNotesEnabled", false);
            r.addProperty("Name", types[i].equals("CreditCard") ? "Credit card" : "Gift card");
            rules.add(r);
        }
        c.add("PaymentMethodTypeRules", rules);
        c.addProperty("IntegratedMerchantAccountProcessorType", "Integrated");
        JsonObject cards = new JsonObject();
        cards.add("CreditCardTypesAccepted", StandInData.strings(java.util.Arrays.asList("Visa", "MasterCard", "AmericanExpress", "Discover")));
        cards.addProperty("RequireCVV2InConsumerMode", true);
        cards.addProperty("RequireCVV2InBusinessMode", false);
        cards.addProperty("RequireAVSZip", "US".equals(str(loc, "countryCode")));
        cards.addProperty("RequireAVSAddress", false);
        c.add("CreditCardRules", cards);
        c.addProperty("TipsEnabled", false);
        c.addProperty("TaxInclusivePricing", !"US".equals(str(loc, "countryCode")));
        c.addProperty("CreditCardSwiperEnabled", false);
        c.addProperty("PreAuthTipsSupported", false);
        return c;
    }

    /** The user's stored cards (the gateway's billing cards) as credit card payment methods. */
    private JsonArray storedPaymentMethods() {
        JsonArray out = new JsonArray();
        for (JsonObject card : data.cards) {
            String number = str(card, "cardNumber");
            JsonObject method = new JsonObject();
            method.addProperty("Id", str(card, "id"));
            method.addProperty("Name", StandInData.cardType(number));
            method.addProperty("Type", "CreditCard");
            JsonArray templates = new JsonArray();
            templates.add(template("SecurePayment", "CardType", StandInData.cardType(number), "CardLastFour", number.substring(number.length() - 4),
                    "ExpirationMonth", str(card, "expirationMonth"), "ExpirationYear", str(card, "expirationYear"), "Token", "tok-" + str(card, "id")));
            templates.add(template("CreditCard", "BillingName", (str(card, "first_name") + " " + str(card, "last_name")).trim(),
                    "StreetAddress", str(card, "streetAddress"), "City", str(card, "city"), "StateCode", str(card, "state"),
                    "PostalCode", str(card, "postalCode"), "CountryCode", str(card, "country")));
            method.add("Templates", templates);
            out.add(method);
        }
        return out;
    }

    private static JsonObject template(String name, String... keyValues) {
        JsonObject t = new JsonObject();
        t.addProperty("Name", name);
        JsonArray metadata = new JsonArray();
        for (int i = 0; i < keyValues.length; i += 2) {
            JsonObject md = new JsonObject();
            md.addProperty("Key", keyValues[i]);
            md.addProperty("Value", keyValues[i + 1]);
            metadata.add(md);
        }
        t.add("Metadata", metadata);
        return t;
    }

    private JsonObject newCart() {
        JsonObject cart = new JsonObject();
        cart.addProperty("Id", "cart-" + data.nextId());
        cart.addProperty("Created", StandInData.ISO_UTC.format(Instant.now()));
        cart.addProperty("State", "Active");
        cart.add("Items", new JsonArray());
        cart.add("Payments", new JsonArray());
        cart.add("ServiceFees", new JsonArray());
        cart.add("PaymentProcessingFailures", new JsonObject());
        return cart;
    }

    private JsonObject catalogItem(String id) {
        if (id == null) return null;
        JsonObject src = data.byId("passes", id) != null ? data.byId("passes", id) : data.byId("deals", id);
        if (src == null) return null;
        JsonObject item = new JsonObject();
        item.addProperty("Id", str(src, "id"));
        item.addProperty("Name", str(src, "name"));
        item.addProperty("Description", str(src, "description") != null ? str(src, "description") : str(src, "name"));
        item.addProperty("Type", "Service");
        JsonObject price = new JsonObject();
        price.add("Amount", src.get("price"));
        item.add("Price", price);
        JsonObject metadata = price.deepCopy();
        metadata.add("AskingPrice", src.get("price"));
        item.add("PriceMetadata", metadata);
        item.addProperty("ItemReferenceId", str(src, "id"));
        JsonArray templates = new JsonArray();
        templates.add(template("Pricing", "Online", str(src, "price"), "Retail", str(src, "price")));
        templates.add(template("Series", "ServiceCategoryType", "Class", "IntroOfferType", src.has("intro") ? "NewConsumer" : "None"));
        item.add("Templates", templates);
        return item;
    }

    /** The cart with its line totals and cart totals summed from the items. */
    private JsonObject totalled(JsonObject cart) {
        JsonObject out = cart.deepCopy();
        BigDecimal sub = BigDecimal.ZERO;
        for (JsonElement e : out.getAsJsonArray("Items")) {
            JsonObject line = e.getAsJsonObject();
            BigDecimal unit = line.getAsJsonObject("Item").getAsJsonObject("Price").get("Amount").getAsBigDecimal();
            BigDecimal lineTotal = unit.multiply(BigDecimal.valueOf(line.get("Quantity").getAsInt())).setScale(2, RoundingMode.HALF_UP);
            line.addProperty("Total", lineTotal);
            sub = sub.add(lineTotal);
        }
        for (JsonElement e : out.getAsJsonArray("Payments")) e.getAsJsonObject().remove("CardNumber");
        BigDecimal tax = sub.multiply(TAX_RATE).setScale(2, RoundingMode.HALF_UP);
        JsonObject totals = new JsonObject();
        totals.addProperty("Sub", sub);
        totals.addProperty("Discount", BigDecimal.ZERO);
        totals.addProperty("Net", sub);
        totals.addProperty("Tax", tax);
        totals.addProperty("Total", sub.add(tax));
        totals.addProperty("AmountRemaining", "Finalized".equals(str(cart, "State")) ? BigDecimal.ZERO : sub.add(tax));
        out.add("Totals", totals);
        return out;
    }

    /** The first card number anywhere in a request body (keys like CardNumber or card_number). */
    private static String findCardNumber(JsonElement e) {
        if (e == null || !e.isJsonObject()) return null;
        for (java.util.Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
            String key = kv.getKey().replace("_", "").toLowerCase();
            if ((key.equals("cardnumber") || key.equals("number")) && kv.getValue().isJsonPrimitive()) return kv.getValue().getAsString();
            String inner = findCardNumber(kv.getValue());
            if (inner != null) return inner;
        }
        return null;
    }
}
