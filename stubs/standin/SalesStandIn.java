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
 * One cart per site and account: items come from the seed's passes and deals (catalog item ids are their
 * ids), totals are summed from the items, and checkout succeeds only when the cart's card
 * payment carries a card number that is accepted (a declined or invalid number fails). The
 * seed's contracts are sold as packages: a contract whose terms are accepted joins the cart with
 * its items, needs a card for its recurring payments, and once paid gives the user its pass. A
 * site's alternative payment methods (the seed location's alternativePaymentMethods) are paid
 * through a payment intent made for the cart's amount due, which the client may cancel. A
 * dynamically priced class joins the cart at its dynamic price by its pricing token.
 */
final class SalesStandIn {

    /**
     * Every site, cart line and contract is taxed at this one fixed rate in this stub, unlike a
     * real multi-site sales API, which takes tax from each site's own configuration.
     */
    private static final BigDecimal TAX_RATE = new BigDecimal("0.0725");
    private final StandInData data;
    /**
     * Carts live only in this map for as long as the stub runs, unlike the real sales API, which
     * keeps them on its servers. Keys are site and account, so each account's cart is separate per
     * site.
     */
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
                if (siteItems(s[1]) == null) return Reply.error(404, "no such site");
                JsonArray methods = storedPaymentMethods();
                List<String> types = paymentTypes(s[1]);
                // the site's alternative payment methods, by their payment type rules' ids
                for (int i = 2; i < types.size(); i++) {
                    JsonObject method = new JsonObject();
                    method.addProperty("Id", String.valueOf(i + 1));
                    method.addProperty("Name", types.get(i));
                    method.addProperty("Type", types.get(i));
                    method.addProperty("PaymentMethodTypeId", i + 1);
                    method.add("Templates", new JsonArray());
                    methods.add(method);
                }
                return Reply.json(methods);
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
                List<JsonObject> items = s[3].equals("Appointment") ? appointmentItems(site, req.json())
                        : s[3].equals("ScheduleItem") && data.classTime(req.param("scheduleItemId")) != null ? scheduleItemItems(data.classTime(req.param("scheduleItemId"))) : siteItems(site);
                JsonObject ref = new JsonObject();
                ref.addProperty("CatalogFeedId", newFeed(items));
                ref.addProperty("ExpiresIn", 900);
                return Reply.json(ref);
            }
            if (area.equals("CatalogFeed") && s.length == 4 && req.method.equals("GET")) {
                List<JsonObject> items = s[3].equals("Search") ? feedSearch(site, req.param("$filter")) : feeds.get(s[3]);
                if (items == null) return Reply.error(404, "no such catalog feed");
                boolean dollar = s[3].equals("Search");
                int skip = intParam(req, dollar ? "$skip" : "skip", 0), top = intParam(req, dollar ? "$top" : "top", 20);
                JsonObject out = new JsonObject();
                out.addProperty("Count", items.size());
                JsonArray page = new JsonArray();
                for (JsonObject item : items.subList(Math.min(skip, items.size()), Math.min(items.size(), skip + top))) {
                    JsonObject container = new JsonObject();
                    // a package (a contract) comes with its items, a catalog item without
                    container.add(item.has("Items") ? "Package" : "Item", item);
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
            // Payments/PaymentIntent/{id}/cancel: the client gave up the payment; an intent that succeeded stays paid
            if (s.length == 7 && s[3].equals("Payments") && s[4].equals("PaymentIntent") && s[6].equals("cancel") && req.method.equals("POST")) {
                JsonObject intent = intents.get(s[5]);
                if (intent == null || !site.equals(str(intent, "Site"))) return Reply.error(404, "no such payment intent");
                if ("Succeeded".equals(str(intent, "Status"))) return Reply.error(400, "the payment intent has succeeded");
                intent.addProperty("Status", "Canceled");
                return Reply.json(true);
            }
            // one cart per site and account: the one the call names (userId), else the signed-in user
            String key = site + "/" + (req.param("userId") != null ? req.param("userId") : str(data.account(), "id"));
            JsonObject cart = carts.computeIfAbsent(key, k -> newCart());
            // a checked-out cart is read (its state polled) until the next change starts a new one; one whose payments await authentication is checked out again
            boolean again = s.length > 3 && s[3].equals("Checkout") && "PaymentAuthenticationRequired".equals(str(cart, "State"));
            if (!"Active".equals(str(cart, "State")) && !again && !req.method.equals("GET")) carts.put(key, cart = newCart());
            String rest = s.length > 3 ? s[3] : "";
            if (rest.isEmpty() && req.method.equals("GET")) return Reply.json(totalled(cart));
            if (rest.isEmpty() && req.method.equals("DELETE")) {
                carts.remove(key);
                return Reply.noContent();
            }
            // Items/Dspo adds a class at its dynamic price, by the pricing token that the dynamic pricing options gave for that class
            if (rest.equals("Items") && s.length == 5 && s[4].equals("Dspo") && req.method.equals("POST")) {
                JsonObject body = req.json();
                JsonObject t = data.classTime(str(body, "ClassScheduleId"));
                String token = str(body, "DynamicPricingToken");
                if (t == null || !site.equals(str(t.getAsJsonObject("location"), "siteId")) || !t.getAsJsonObject("template").has("dynamicPrice")) return Reply.error(404, "no dynamically priced class " + str(body, "ClassScheduleId") + " at this site");
                if (token == null || !token.startsWith("dspo-" + str(t, "id") + "-")) return Reply.error(400, "the pricing token is not for this class");
                JsonObject line = new JsonObject();
                line.addProperty("Id", data.nextId());
                line.add("Item", dspoItem(t, token));
                line.addProperty("Quantity", 1);
                cart.getAsJsonArray("Items").add(line);
                for (JsonElement e : totalled(cart).getAsJsonArray("Items")) if (str(line, "Id").equals(str(e.getAsJsonObject(), "Id"))) line = e.getAsJsonObject();
                return Reply.json(line);
            }
            // Items/{catalogItemId} adds the item (or gift card) by its id (the class pricing options API); cart line ids never name a catalog item
            if (rest.equals("Items") && (s.length == 4 || s.length == 5 && (catalogItem(s[4]) != null || data.byId("giftCards", s[4]) != null)) && req.method.equals("POST")) {
                JsonObject body = req.json();
                String id = s.length == 5 ? s[4] : str(body, "Id") != null ? str(body, "Id") : str(body, "CatalogItemId") != null ? str(body, "CatalogItemId")
                        : body.has("Item") && body.get("Item").isJsonObject() ? str(body.getAsJsonObject("Item"), "Id") : null;
                JsonObject catalog = catalogItem(id);
                // a gift card of the site, priced at its value
                if (catalog == null) {
                    for (JsonObject g : giftCardItems(site, req.host)) {
                        if (!str(g, "Id").equals(id)) continue;
                        catalog = g;
                        catalog.add("Price", serviceItem(id, null, null, data.byId("giftCards", id).get("price")).get("Price"));
                    }
                }
                if (catalog == null) return Reply.error(404, "no such catalog item");
                JsonObject line = new JsonObject();
                line.addProperty("Id", data.nextId());
                line.add("Item", catalog);
                line.addProperty("Quantity", body.has("Quantity") ? body.get("Quantity").getAsInt() : 1);
                cart.getAsJsonArray("Items").add(line);
                // the answer is the new cart item, priced as in the cart
                for (JsonElement e : totalled(cart).getAsJsonArray("Items")) if (str(line, "Id").equals(str(e.getAsJsonObject(), "Id"))) line = e.getAsJsonObject();
                return Reply.json(line);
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
            // Packages adds a contract as the client filled it in (start date, accepted terms); its items become cart lines
            if (rest.equals("Packages") && s.length == 4 && req.method.equals("POST")) {
                JsonObject pkg = req.json().has("CatalogPackage") && req.json().get("CatalogPackage").isJsonObject() ? req.json().getAsJsonObject("CatalogPackage") : null;
                JsonObject contract = pkg == null ? null : data.byId("contracts", str(pkg, "Id"));
                if (contract == null || !site.equals(str(data.location(str(contract, "location")), "siteId"))) return Reply.error(404, "no such contract");
                if (!"true".equalsIgnoreCase(contractValue(pkg, "AgreementTermsAccepted"))) return Reply.error(400, "the contract's terms are not accepted");
                JsonObject cartPackage = new JsonObject();
                cartPackage.addProperty("Id", data.nextId());
                cartPackage.add("CatalogPackage", pkg);
                JsonArray lineIds = new JsonArray();
                for (JsonElement item : contractPackage(contract).getAsJsonArray("Items")) {
                    JsonObject line = new JsonObject();
                    line.addProperty("Id", data.nextId());
                    line.add("Item", item);
                    line.addProperty("Quantity", 1);
                    cart.getAsJsonArray("Items").add(line);
                    lineIds.add(str(line, "Id"));
                }
                cartPackage.add("CartItems", lineIds);
                BigDecimal price = contract.get("price").getAsBigDecimal();
                JsonObject pricing = new JsonObject();
                pricing.addProperty("AskingPrice", price);
                pricing.addProperty("Discount", BigDecimal.ZERO);
                pricing.addProperty("NetPrice", price);
                pricing.addProperty("PurchasingPrice", price);
                pricing.addProperty("Tax", price.multiply(TAX_RATE).setScale(2, RoundingMode.HALF_UP));
                pricing.add("BaseAutopayPrice", contract.get("autopayPrice"));
                pricing.addProperty("AutopayDiscount", BigDecimal.ZERO);
                pricing.add("AutopayPrice", contract.get("autopayPrice"));
                cartPackage.add("Pricing", pricing);
                cartPackage.addProperty("Created", StandInData.ISO_UTC.format(Instant.now()));
                cart.getAsJsonArray("Packages").add(cartPackage);
                return Reply.json(cartPackage);
            }
            // the client puts a cart package back with the card for the contract's recurring payments
            if (rest.equals("Packages") && s.length == 4 && req.method.equals("PUT")) {
                JsonObject body = req.json();
                for (JsonElement e : cart.getAsJsonArray("Packages")) {
                    JsonObject p = e.getAsJsonObject();
                    if (!p.get("Id").getAsString().equals(str(body, "Id"))) continue;
                    if (body.has("ContractPaymentMethod")) p.add("ContractPaymentMethod", body.get("ContractPaymentMethod"));
                    return Reply.json(p);
                }
                return Reply.error(404, "no such cart package");
            }
            if (rest.equals("Payments") && s.length == 4 && req.method.equals("POST")) {
                JsonObject body = req.json();
                JsonObject payment = new JsonObject();
                payment.addProperty("Id", data.nextId());
                payment.add("PaymentMethod", body.has("PaymentMethod") ? body.get("PaymentMethod") : body);
                String number = findCardNumber(body);
                // a saved card comes by its id alone: the number is the stored card's
                for (JsonObject c : data.cards()) if (number == null && str(c, "id").equals(str(payment.getAsJsonObject("PaymentMethod"), "Id"))) number = str(c, "cardNumber");
                payment.addProperty("CardNumber", number);
                // the payment takes what the cart still owes, a balance-limited method (a gift card) no more than its balance
                BigDecimal amount = totalled(cart).getAsJsonObject("Totals").get("AmountRemaining").getAsBigDecimal();
                String balance = templateValue(payment.getAsJsonObject("PaymentMethod"), "Balance", "Balance");
                if (balance != null) amount = amount.min(new BigDecimal(balance).max(BigDecimal.ZERO));
                JsonObject consumption = new JsonObject();
                consumption.addProperty("Amount", amount);
                consumption.addProperty("IsEdited", false);
                payment.add("Consumption", consumption);
                cart.getAsJsonArray("Payments").add(payment);
                // the answer is the cart payment just added
                JsonObject added = payment.deepCopy();
                added.remove("CardNumber");
                return Reply.json(added);
            }
            // the client puts a cart payment back with the amount it is to pay (split cards, a gift card's balance)
            if (rest.equals("Payments") && s.length == 4 && req.method.equals("PUT")) {
                JsonObject body = req.json();
                for (JsonElement e : cart.getAsJsonArray("Payments")) {
                    JsonObject p = e.getAsJsonObject();
                    if (!str(p, "Id").equals(str(body, "Id"))) continue;
                    JsonObject sent = body.has("Consumption") && body.get("Consumption").isJsonObject() ? body.getAsJsonObject("Consumption") : new JsonObject();
                    BigDecimal amount = sent.has("Amount") && !sent.get("Amount").isJsonNull() ? sent.get("Amount").getAsBigDecimal() : BigDecimal.ZERO;
                    if (amount.signum() < 0) return Reply.error(400, "a payment amount cannot be negative");
                    p.getAsJsonObject("Consumption").addProperty("Amount", amount.setScale(2, RoundingMode.HALF_UP));
                    p.getAsJsonObject("Consumption").addProperty("IsEdited", true);
                    JsonObject updated = p.deepCopy();
                    updated.remove("CardNumber");
                    return Reply.json(updated);
                }
                return Reply.error(404, "no such payment");
            }
            // Payments/Type/{type}/PaymentIntent: an intent of one of the site's alternative payment methods for the cart's amount due
            if (rest.equals("Payments") && s.length == 7 && s[4].equals("Type") && s[6].equals("PaymentIntent") && req.method.equals("POST")) {
                List<String> types = paymentTypes(site);
                int rule = -1;
                for (int i = 2; i < types.size(); i++) if (types.get(i).equalsIgnoreCase(s[5])) rule = i;
                if (rule < 0) return Reply.error(404, "the site offers no payment type " + s[5]);
                // the intent pays what the cart still owes, with any share the cart's payments of this type hold
                BigDecimal due = totalled(cart).getAsJsonObject("Totals").get("AmountRemaining").getAsBigDecimal();
                for (JsonElement p : cart.getAsJsonArray("Payments")) {
                    if (types.get(rule).equalsIgnoreCase(str(p.getAsJsonObject().getAsJsonObject("PaymentMethod"), "Type"))) due = due.add(paid(p.getAsJsonObject()));
                }
                if (due.signum() <= 0) return Reply.error(400, "the cart has nothing to pay");
                String id = "pi_" + data.nextId();
                JsonObject intent = new JsonObject();
                intent.addProperty("Id", id);
                intent.addProperty("Site", site);
                intent.addProperty("CartId", str(cart, "Id"));
                intent.addProperty("Type", types.get(rule));
                intent.addProperty("Amount", due);
                intent.addProperty("ClientSecret", id + "_secret_" + java.util.UUID.randomUUID().toString().replace("-", ""));
                intent.addProperty("Status", "Pending");
                intents.put(id, intent);
                JsonObject loc = null;
                for (JsonObject l : data.list("locations")) if (str(l, "siteId").equals(site)) loc = l;
                JsonObject payment = new JsonObject();
                payment.addProperty("Name", types.get(rule));
                payment.addProperty("Type", types.get(rule));
                payment.addProperty("PaymentMethodTypeId", rule + 1);
                JsonArray templates = new JsonArray();
                JsonObject t = template("PaymentIntent", "PaymentIntentId", id, "PaymentClientSecret", str(intent, "ClientSecret"),
                        "PublishableKey", "pk_test_site" + site, "Amount", due.toPlainString(), "Currency", str(loc, "currencyCode"));
                t.addProperty("TemplateType", "PaymentIntent");
                templates.add(t);
                payment.add("Templates", templates);
                return Reply.json(payment);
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
                for (JsonElement p : cart.getAsJsonArray("Packages")) {
                    JsonObject contract = data.byId("contracts", str(p.getAsJsonObject().getAsJsonObject("CatalogPackage"), "Id"));
                    if (contract.get("autopayPrice").getAsDouble() > 0 && !p.getAsJsonObject().has("ContractPaymentMethod")) return Reply.error(400, "the contract has no card for its recurring payments");
                }
                String number = findCardNumber(req.json());
                for (JsonElement p : cart.getAsJsonArray("Payments")) if (number == null) number = str(p.getAsJsonObject(), "CardNumber");
                // Whether a card is accepted depends only on its number as the seed data judges
                // it. Unlike a real checkout, no payment gateway is asked to authorize a charge.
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
                // the checkout is taken; the cart that the app polls then awaits the cardholder's authentication
                if (failures.size() > 0) {
                    cart.addProperty("State", "PaymentAuthenticationRequired");
                    cart.add("PaymentProcessingFailures", failures);
                    return Reply.json(totalled(cart));
                }
                cart.add("PaymentProcessingFailures", new JsonObject());
                // the cart, which the app polls after checkout, is Finalized; the checkout itself answers Completed
                cart.addProperty("State", "Finalized");
                data.boughtAt().add(site);
                for (JsonElement p : cart.getAsJsonArray("Packages")) data.purchasedPasses().add(contractPass(p.getAsJsonObject()));
                // a pass or deal bought is the user's pass from then on, with all its sessions left
                for (JsonElement l : cart.getAsJsonArray("Items")) {
                    String id = str(l.getAsJsonObject().getAsJsonObject("Item"), "Id");
                    JsonObject src = data.byId("passes", id) != null ? data.byId("passes", id) : data.byId("deals", id);
                    if (src == null) continue;
                    JsonObject pass = src.deepCopy();
                    pass.addProperty("id", data.nextId());
                    pass.addProperty("remaining", sessionCount(src));
                    if (!pass.has("expiresInDays")) pass.addProperty("expiresInDays", 30);
                    pass.addProperty("owned", true);
                    data.purchasedPasses().add(pass);
                }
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
    /** Payment intents of alternative payment methods by id, in the order made: Pending until cancelled (Canceled). */
    private final java.util.Map<String, JsonObject> intents = new java.util.LinkedHashMap<>();

    /**
     * The cart's payment status: authentication still required, a payment intent cancelled, all
     * payments succeeded, or pending. An alternative payment method's payment is the cart's latest
     * payment intent of its type.
     */
    private JsonObject paymentStatus(String site, JsonObject cart) {
        JsonObject out = new JsonObject();
        JsonArray details = new JsonArray();
        String finalStatus = "Pending";
        int succeeded = 0;
        for (JsonElement p : cart.getAsJsonArray("Payments")) {
            String id = str(p.getAsJsonObject(), "Id");
            String state = paymentStates.getOrDefault(id, "Pending");
            JsonElement method = p.getAsJsonObject().get("PaymentMethod");
            String type = method != null && method.isJsonObject() ? str(method.getAsJsonObject(), "Type") : null;
            for (JsonObject intent : intents.values()) {
                if (!str(intent, "CartId").equals(str(cart, "Id")) || !str(intent, "Type").equalsIgnoreCase(type)) continue;
                id = str(intent, "Id");
                state = str(intent, "Status");
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("GatewayPaymentId", id);
            detail.addProperty("Status", state);
            details.add(detail);
            if (state.equals("AuthenticationRequired") || state.equals("Canceled") && !finalStatus.equals("AuthenticationRequired")) finalStatus = state;
            if (state.equals("Succeeded")) succeeded++;
        }
        if (finalStatus.equals("Pending") && succeeded > 0 && succeeded == details.size()) finalStatus = "Succeeded";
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

    /** What pays for a class time: its drop-in, and its location's passes and deals for its class category. */
    private List<JsonObject> scheduleItemItems(JsonObject t) {
        JsonObject c = t.getAsJsonObject("template");
        List<JsonObject> out = new ArrayList<>(List.of(catalogItem(str(t, "id"))));
        for (String kind : new String[]{"passes", "deals"}) {
            for (JsonObject o : data.list(kind)) if (str(c, "location").equals(str(o, "location")) && str(c, "category").equals(data.category(o))) out.add(catalogItem(str(o, "id")));
        }
        return out;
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

    /** A catalog feed search's items: the site's contracts when the filter asks for HasContract (at the location UsedAtLocationId names, if it names one), or else the site's items. */
    private List<JsonObject> feedSearch(String site, String filter) {
        if (filter == null || !filter.matches(".*\\bHasContract eq true\\b.*")) return siteItems(site);
        java.util.regex.Matcher at = java.util.regex.Pattern.compile("\\bUsedAtLocationId eq (\\d+)").matcher(filter);
        String locationId = at.find() ? at.group(1) : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : data.list("contracts")) {
            JsonObject loc = data.location(str(c, "location"));
            if (site.equals(str(loc, "siteId")) && (locationId == null || locationId.equals(str(loc, "locationId")))) out.add(contractPackage(c));
        }
        return out;
    }

    /** The days of the month that each contract start type allows (31: the month's last day); other types start on the day of purchase. */
    private static final java.util.Map<String, List<Integer>> START_DAYS = java.util.Map.of(
            "FirstOfTheMonth", List.of(1), "FirstOrFifteenthOfTheMonth", List.of(1, 15), "FirstOrSixteenthOfTheMonth", List.of(1, 16),
            "FifteenthOfTheMonth", List.of(15), "FifteenthOrEndOfTheMonth", List.of(15, 31), "LastDayOfTheMonth", List.of(31));

    /**
     * A seeded contract as a catalog package: its pricing, its one item (paid by autopay when the
     * contract has a recurring price) and its contract template, which starts on the first day from
     * today in the location's time zone that the start type allows.
     */
    private JsonObject contractPackage(JsonObject c) {
        JsonObject loc = data.location(str(c, "location"));
        java.time.LocalDate start = java.time.LocalDate.now(java.time.ZoneId.of(str(loc, "timezone")));
        List<Integer> days = START_DAYS.get(str(c, "startType"));
        while (days != null && !days.contains(start.getDayOfMonth()) && !(days.contains(31) && start.getDayOfMonth() == start.lengthOfMonth())) start = start.plusDays(1);
        JsonObject pkg = new JsonObject();
        pkg.addProperty("Id", c.get("id").getAsInt());
        pkg.addProperty("Name", str(c, "name"));
        JsonObject pricing = new JsonObject();
        pricing.add("BasePrice", c.get("price"));
        pricing.add("DiscountPrice", c.get("price"));
        pricing.add("AutopayPrice", c.get("autopayPrice"));
        pkg.add("Pricing", pricing);
        JsonObject i = c.getAsJsonObject("item");
        JsonObject item = serviceItem(str(i, "id"), str(i, "name"), str(c, "name"), c.get("price"));
        JsonArray itemTemplates = new JsonArray();
        itemTemplates.add(template("Pricing", "Online", str(c, "price"), "Retail", str(c, "price")));
        itemTemplates.add(template("Series", "ServiceCategoryType", "Class", "IntroOfferType", "None", "SessionCount", str(i, "sessions"), "ActivationType", "PurchaseDate"));
        itemTemplates.add(template("ContractItem", "IsAutoPayItem", String.valueOf(c.get("autopayPrice").getAsDouble() > 0)));
        item.add("Templates", itemTemplates);
        JsonArray items = new JsonArray();
        items.add(item);
        pkg.add("Items", items);
        JsonObject contract = template("Contract", "StartType", str(c, "startType"), "StartDate", start + "T00:00:00",
                "AutoRenewing", str(c, "autoRenewing"), "IsMonthToMonth", str(c, "monthToMonth"), "BillingFrequency", str(c, "billingFrequency"),
                "BillingFrequencyType", str(c, "billingFrequencyType"), "TotalNumberOfBillingCycles", str(c, "billingCycles"),
                "DurationDays", str(c, "durationDays"), "BillingCyclePaymentAmount", str(c, "autopayPrice"), "ContractText", str(c, "terms"),
                "ContractTextConfigured", "true", "Description", str(c, "description"), "IntroOfferType", "None",
                "AgreementTermsAccepted", "false", "FirstPaymentFree", "false", "LastPaymentFree", "false");
        contract.addProperty("Id", "contract-" + str(c, "id"));
        contract.addProperty("TemplateType", "Contract");
        JsonArray templates = new JsonArray();
        templates.add(contract);
        pkg.add("Templates", templates);
        return pkg;
    }

    /** A value of a package's contract template, as the client sent it. */
    private static String contractValue(JsonObject pkg, String key) {
        if (!pkg.has("Templates") || !pkg.get("Templates").isJsonArray()) return null;
        for (JsonElement t : pkg.getAsJsonArray("Templates")) {
            if (!"Contract".equals(str(t.getAsJsonObject(), "TemplateType")) || !t.getAsJsonObject().has("Metadata")) continue;
            for (JsonElement md : t.getAsJsonObject().getAsJsonArray("Metadata")) {
                if (key.equalsIgnoreCase(str(md.getAsJsonObject(), "Key"))) return str(md.getAsJsonObject(), "Value");
            }
        }
        return null;
    }

    /** The pass that a bought contract gives its buyer, in the seed's pass form. */
    private JsonObject contractPass(JsonObject cartPackage) {
        JsonObject c = data.byId("contracts", str(cartPackage.getAsJsonObject("CatalogPackage"), "Id"));
        JsonObject i = c.getAsJsonObject("item");
        JsonObject pass = new JsonObject();
        pass.addProperty("id", data.nextId());
        pass.addProperty("location", str(c, "location"));
        pass.addProperty("name", str(i, "name"));
        pass.add("sessions", i.get("sessions"));
        pass.addProperty("remaining", sessionCount(i));
        pass.add("expiresInDays", i.get("expiresInDays"));
        pass.addProperty("owned", true);
        pass.addProperty("contract", str(c, "id"));
        return pass;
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
            out.add(appointmentItem(t));
        }
        return out;
    }

    /** An appointment type as a catalog item at its price. */
    private static JsonObject appointmentItem(JsonObject t) {
        JsonObject item = new JsonObject();
        item.addProperty("Id", str(t, "id"));
        item.addProperty("Name", str(t, "name"));
        item.addProperty("Description", str(t, "duration") + " minutes");
        item.addProperty("Type", "ServicePricingOption");
        JsonObject price = new JsonObject();
        price.add("Amount", t.get("price"));
        price.add("AskingPrice", t.get("price"));
        item.add("PriceMetadata", price);
        item.add("Price", price.deepCopy());
        item.addProperty("ItemReferenceId", str(t, "id"));
        JsonArray templates = new JsonArray();
        templates.add(template("Pricing", "Online", str(t, "price"), "Retail", str(t, "price")));
        item.add("Templates", templates);
        return item;
    }

    private JsonObject paymentConfiguration(String site) {
        JsonObject loc = null;
        for (JsonObject l : data.list("locations")) if (str(l, "siteId").equals(site)) loc = l;
        JsonObject c = new JsonObject();
        JsonArray rules = new JsonArray();
        List<String> types = paymentTypes(site);
        for (int i = 0; i < types.size(); i++) {
            JsonObject r = new JsonObject();
            r.addProperty("Type", types.get(i));
            r.addProperty("Id", i + 1);
            r.addProperty("Active", true);
            r.addProperty("AllowZeroDollarPayment", false);
            r.addProperty("AllowGreaterThanZeroPayment", true);
            r.addProperty("AllowRefunds", true);
            r.addProperty("PaymentNotesEnabled", false);
            r.addProperty("Name", i == 0 ? "Credit card" : i == 1 ? "Gift card" : types.get(i));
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

    /** The payment types a site takes: cards, gift cards, then its locations' alternative payment methods (rule ids count from 1 in this order). */
    private List<String> paymentTypes(String site) {
        List<String> types = new ArrayList<>(List.of("CreditCard", "GiftCard"));
        for (JsonObject l : data.list("locations")) {
            if (!str(l, "siteId").equals(site) || !l.has("alternativePaymentMethods")) continue;
            for (JsonElement t : l.getAsJsonArray("alternativePaymentMethods")) if (!types.contains(t.getAsString())) types.add(t.getAsString());
        }
        return types;
    }

    /** The user's stored cards (the gateway's billing cards) as credit card payment methods. */
    private JsonArray storedPaymentMethods() {
        JsonArray out = new JsonArray();
        for (JsonObject card : data.cards()) {
            String number = str(card, "cardNumber");
            JsonObject method = new JsonObject();
            method.addProperty("Id", str(card, "id"));
            method.addProperty("Name", StandInData.cardType(number));
            method.addProperty("Type", "CreditCard");
            JsonArray templates = new JsonArray();
            templates.add(template("SecurePayment", "CardType", StandInData.cardType(number), "CardLastFour", number.substring(number.length() - 4),
                    "ExpirationMonth", str(card, "expirationMonth"), "ExpirationYear", str(card, "expirationYear"), "Token", "tok-" + str(card, "id"), "SourceType", "Connect"));
            templates.add(template("CreditCard", "BillingName", (str(card, "first_name") + " " + str(card, "last_name")).trim(),
                    "StreetAddress", str(card, "streetAddress"), "City", str(card, "city"), "StateCode", str(card, "state"),
                    "PostalCode", str(card, "postalCode"), "CountryCode", str(card, "country")));
            method.add("Templates", templates);
            out.add(method);
        }
        return out;
    }

    /** An item's sessions; an unlimited one's (0 sessions) as a count that the app reads as unlimited. */
    static int sessionCount(JsonObject item) {
        int sessions = item.get("sessions").getAsInt();
        return sessions == 0 ? 1000 : sessions;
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
        cart.add("Packages", new JsonArray());
        cart.add("ServiceFees", new JsonArray());
        cart.add("PaymentProcessingFailures", new JsonObject());
        return cart;
    }

    /** A service item of the catalog at its price, referring to itself. */
    private static JsonObject serviceItem(String id, String name, String description, JsonElement price) {
        JsonObject item = new JsonObject();
        item.addProperty("Id", id);
        item.addProperty("Name", name);
        item.addProperty("Description", description);
        item.addProperty("Type", "Service");
        JsonObject amount = new JsonObject();
        amount.add("Amount", price);
        item.add("Price", amount);
        JsonObject metadata = amount.deepCopy();
        metadata.add("AskingPrice", price);
        item.add("PriceMetadata", metadata);
        item.addProperty("ItemReferenceId", id);
        return item;
    }

    /** A dynamically priced class time as a catalog item: its dynamic price, discounted from the drop-in price, with its pricing token. */
    static JsonObject dspoItem(JsonObject t, String token) {
        JsonObject c = t.getAsJsonObject("template");
        JsonObject item = serviceItem(str(t, "id"), str(c, "name"), str(c, "name") + " at its dynamic price", c.get("dynamicPrice"));
        JsonArray templates = new JsonArray();
        templates.add(template("Pricing", "Online", str(c, "price"), "Retail", str(c, "price"), "Discount", str(c, "dynamicPrice")));
        templates.add(template("Series", "ServiceCategoryType", "Class", "IntroOfferType", "None", "SessionCount", "1", "DynamicPricingToken", token));
        item.add("Templates", templates);
        return item;
    }

    private JsonObject catalogItem(String id) {
        if (id == null) return null;
        JsonObject src = data.byId("passes", id) != null ? data.byId("passes", id) : data.byId("deals", id);
        if (src == null && data.byId("appointmentTypes", id) != null) return appointmentItem(data.byId("appointmentTypes", id));
        // a class time's drop-in, by the class time's id (the app adds an item by its numeric id): one session of its class, at its price
        JsonObject t = src == null ? data.classTime(id) : null;
        if (t != null) {
            src = t.getAsJsonObject("template").deepCopy();
            src.addProperty("id", id);
            src.addProperty("name", "Drop-in: " + str(src, "name"));
            src.addProperty("sessions", 1);
        }
        if (src == null) return null;
        JsonObject item = serviceItem(str(src, "id"), str(src, "name"), str(src, "description") != null ? str(src, "description") : str(src, "name"), src.get("price"));
        JsonArray templates = new JsonArray();
        templates.add(template("Pricing", "Online", str(src, "price"), "Retail", str(src, "price")));
        // the class category it pays for, as the class pricing's service category id (CatalogItem's program id)
        String category = data.category(src);
        templates.add(template("Series", "ServiceCategoryType", "Class", "IntroOfferType", src.has("intro") && src.get("intro").getAsBoolean() ? "NewConsumer" : "None",
                "SessionCount", String.valueOf(sessionCount(src)), "ServiceCategoryId", category == null ? null : String.valueOf(data.serviceCategoryId(data.location(str(src, "location")), category))));
        item.add("Templates", templates);
        return item;
    }

    /** The cart with its line totals and pricing, and cart totals summed from the items. */
    private JsonObject totalled(JsonObject cart) {
        JsonObject out = cart.deepCopy();
        BigDecimal sub = BigDecimal.ZERO;
        for (JsonElement e : out.getAsJsonArray("Items")) {
            JsonObject line = e.getAsJsonObject();
            BigDecimal unit = line.getAsJsonObject("Item").getAsJsonObject("Price").get("Amount").getAsBigDecimal();
            BigDecimal lineTotal = unit.multiply(BigDecimal.valueOf(line.get("Quantity").getAsInt())).setScale(2, RoundingMode.HALF_UP);
            line.addProperty("Total", lineTotal);
            // the line's pricing: its payment amount is the line total with its tax
            BigDecimal lineTax = lineTotal.multiply(TAX_RATE).setScale(2, RoundingMode.HALF_UP);
            JsonObject pricing = new JsonObject();
            pricing.addProperty("AskingPrice", unit);
            pricing.addProperty("NetPrice", lineTotal);
            pricing.addProperty("Tax", lineTax);
            JsonObject tax = new JsonObject();
            tax.addProperty("Amount", lineTax);
            JsonArray taxes = new JsonArray();
            taxes.add(tax);
            pricing.add("Taxes", taxes);
            pricing.addProperty("PaymentAmount", lineTotal.add(lineTax));
            line.add("Pricing", pricing);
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
        // what the cart's payments do not yet cover
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonElement e : cart.getAsJsonArray("Payments")) paid = paid.add(paid(e.getAsJsonObject()));
        totals.addProperty("AmountRemaining", "Finalized".equals(str(cart, "State")) ? BigDecimal.ZERO : sub.add(tax).subtract(paid).max(BigDecimal.ZERO));
        out.add("Totals", totals);
        return out;
    }

    /** The amount a cart payment pays. */
    private static BigDecimal paid(JsonObject payment) {
        JsonObject c = payment.has("Consumption") && payment.get("Consumption").isJsonObject() ? payment.getAsJsonObject("Consumption") : null;
        return c == null || !c.has("Amount") || c.get("Amount").isJsonNull() ? BigDecimal.ZERO : c.get("Amount").getAsBigDecimal();
    }

    /** A value of a payment method's template (e.g. the Balance template's Balance), or null. */
    private static String templateValue(JsonObject method, String template, String key) {
        if (method == null || !method.has("Templates") || !method.get("Templates").isJsonArray()) return null;
        for (JsonElement t : method.getAsJsonArray("Templates")) {
            if (!t.isJsonObject() || !template.equalsIgnoreCase(str(t.getAsJsonObject(), "Name")) || !t.getAsJsonObject().has("Metadata")) continue;
            for (JsonElement md : t.getAsJsonObject().getAsJsonArray("Metadata")) {
                if (key.equals(str(md.getAsJsonObject(), "Key"))) return str(md.getAsJsonObject(), "Value");
            }
        }
        return null;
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
