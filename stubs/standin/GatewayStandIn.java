// Stands in for the app's API servers: the marketplace gateway behind SwamisAPI (v1/... and reviews/..., JSON:API documents) and the content API's nonce.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.num;
import static standin.StandInData.str;

/**
 * Answers the gateway's calls from the seed and the kept state: searches filter by term, place,
 * category and time; bookings, favourites, cards, orders and reviews change with each call.
 */
final class GatewayStandIn {

    private final StandInData data;

    GatewayStandIn(StandInData data) {
        this.data = data;
    }

    Reply handle(Req req) {
        String p = req.path;
        String m = req.method;
        boolean user = data.isUserToken(req.bearer());
        switch (m + " " + p) {
            case "GET v1/geolocate": return geolocate(req);
            case "POST v1/search/class_times": return Reply.json(classTimes(req.json(), false));
            case "POST v1/home_screen/class_carousel_data": return Reply.json(classTimes(req.json(), true));
            case "POST v1/search/locations": return Reply.json(locations(req.json()));
            case "GET v1/search/deals":
            case "GET v1/search/deals/by_inventory_ref": return Reply.json(deals(req, null));
            case "POST v1/home_screen/deals_carousel_data": return Reply.json(deals(req, req.json()));
            case "GET v1/countries": return Reply.json(countries());
            case "GET v1/popular_keywords": return Reply.json(popularKeywords());
            case "POST v1/auto_suggest": return Reply.json(autoSuggest(req.json()));
            case "POST v1/location/class_times/bookability": return Reply.json(bookability(req.json()));
            case "POST v1/catalog/locations/location_details": return Reply.json(locationDetails(req.json()));
            case "POST v1/location/appointment_services": return Reply.json(appointmentServices(req.json()));
            case "POST v1/location/deals/purchase_option":
            case "POST v1/location/class_times/purchase_options":
            case "POST v1/location/appointment_services/purchase_options": return Reply.json(purchaseOptions(req.json()));
            case "POST v1/auth/nonce":
            case "GET v1/auth/nonce": return Reply.json(nonce());
            case "POST v1/location/schedules": return Reply.json(schedules(req.json(), req.bearer()));
            case "GET v1/class/status": return classStatus(req);
            case "GET v1/liability_releases": return Reply.json(liabilityRelease(req, false));
            case "POST v1/location/appointment_services/staff": return appointmentStaff(req.json());
            case "POST v1/location/appointment_services/bookability": return appointmentBookability(req.json());
            case "POST v1/location/appointment_services/availability": return appointmentAvailability(req.json());
            case "POST v1/location/appointment_services/cancellation_details": return cancellationDetails(req.json());
            case "POST v1/location/appointment_services/options": return appointmentOptions(req.json());
            case "POST v1/location/class_pricings/service_categories": return serviceCategories(req.json());
            case "POST v1/ad_partner/configuration":
            case "POST v1/ad_partner/upcoming_screen_configuration": return Reply.json(adPartnerNone());
            case "GET v1/privacy_preferences/url": return privacyUrl(req);
            default: break;
        }
        if (m.equals("POST") && p.equals("v1/liability_releases")) {
            if (!user) return Reply.error(401, "a signed-in user's token is needed");
            synchronized (data) {
                return Reply.json(liabilityRelease(req, true));
            }
        }
        if (m.equals("GET") && p.matches("v1/countries/[^/]+/provinces")) return Reply.json(provinces(req.segments()[2]));
        if (p.startsWith("v1/user") || p.startsWith("v1/orders") || p.startsWith("reviews/") || p.equals("v1/reviews")
                || p.startsWith("v1/schedule") || p.startsWith("v1/location/payment_methods")) {
            if (!user) return Reply.error(401, "a signed-in user's token is needed");
            synchronized (data) {
                return userCall(req);
            }
        }
        return null;
    }

    private Reply userCall(Req req) {
        String p = req.path;
        String m = req.method;
        switch (m + " " + p) {
            case "GET v1/user/info": return Reply.json(single(userResource(data.userForToken(req.bearer()))));
            case "PUT v1/user": return saveUser(req.json());
            case "GET v1/user/bookings": return Reply.json(bookings(req));
            case "DELETE v1/user/bookings":
                return data.cancelBooking(str(data.bookingFromRef(req.json()) == null ? null : data.bookingFromRef(req.json()), "id"))
                        ? Reply.noContent() : Reply.error(404, "no such booking");
            case "POST v1/user/bookings/cancellability": return Reply.json(cancellability(req.json()));
            case "GET v1/schedule/cancellable": return Reply.json(scheduleCancellable(req));
            case "GET v1/user/favorite_locations": {
                JsonArray list = new JsonArray();
                for (String id : data.favourites()) list.add(locationResource(data.location(id), null, null));
                return Reply.json(document(list, new JsonArray()));
            }
            case "POST v1/user/favorite_locations":
            case "DELETE v1/user/favorite_locations": {
                JsonObject loc = data.locationFromRef(req.json());
                if (loc == null) return Reply.error(404, "no such location");
                if (m.equals("POST")) data.favourites().add(str(loc, "id"));
                else data.favourites().remove(str(loc, "id"));
                return Reply.noContent();
            }
            case "GET v1/user/billing": return Reply.json(billing());
            case "POST v1/user/billing": return addCard(req.json());
            case "POST v1/user/billing/validate_credit_card": return validateCard(req.json());
            case "GET v1/user/passes": return Reply.json(userPasses());
            case "GET v1/user/reviews": return Reply.json(userReviews());
            case "POST v1/reviews": return postReview(req.json());
            case "POST v1/user/purchase_info": return Reply.json(purchaseInfo(req.json()));
            case "GET v1/user/associated_users": {
                // The signed-in account's family members (its seeded associatedUsers).
                JsonObject account = data.userForToken(req.bearer());
                JsonArray list = new JsonArray();
                if (account.has("associatedUsers")) for (JsonElement e : account.getAsJsonArray("associatedUsers")) list.add(resource("associatedUser", str(e.getAsJsonObject(), "id"), e.getAsJsonObject()));
                return Reply.json(document(list, new JsonArray()));
            }
            case "POST v1/orders": return createOrder(req.json());
            case "POST v1/location/payment_methods/credit_cards": return Reply.json(paymentMethodCards());
            case "POST v1/location/payment_methods/passes":
            case "POST v1/location/payment_methods/class_time_passes": return Reply.json(paymentMethodPasses(req.json()));
            case "POST v1/location/payment_methods/gift_cards": return Reply.json(document(new JsonArray(), new JsonArray()));
            case "POST v1/location/payment_methods/configuration": return paymentConfiguration(req.json());
            case "POST v1/user/bookings/refund_request": {
                JsonObject b = data.bookingFromRef(req.json());
                if (b == null) return Reply.error(404, "no such booking");
                if (b.has("refundRequested")) return Reply.error(409, "a credit request for this booking exists");
                b.addProperty("refundRequested", true);
                return Reply.noContent();
            }
            case "GET v1/user/action_link": return actionLink(req.param("action_link_guid"));
            case "POST v1/user/attribution": return attribution(req.json());
            case "POST v1/user/cache/clear": return data.locationFromRef(req.json()) == null ? Reply.error(404, "no such location") : Reply.noContent();
            case "POST v1/user/manage_contracts": {
                JsonObject a = new JsonObject();
                a.addProperty("contractManagementLink", "http://" + req.host + "/account/contracts?user=" + str(data.account(), "id"));
                return Reply.json(single(resource("manageContractsUrl", str(data.account(), "id"), a)));
            }
            default: break;
        }
        String[] s = req.segments();
        if (m.equals("DELETE") && p.matches("v1/user/billing/\\d+")) {
            return data.cards().removeIf(c -> s[3].equals(str(c, "id"))) ? Reply.noContent() : Reply.error(404, "no such card");
        }
        if (p.startsWith("v1/orders/") && s.length >= 3) return order(req, s);
        return null;
    }

    // ---- documents and resources

    static JsonObject document(JsonArray data, JsonArray included) {
        JsonObject doc = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("start", 0);
        meta.addProperty("found", data.size());
        meta.addProperty("pageCount", 1);
        doc.add("meta", meta);
        doc.add("data", data);
        doc.add("included", included);
        return doc;
    }

    static JsonObject single(JsonObject resource) {
        JsonObject doc = new JsonObject();
        doc.add("data", resource);
        doc.add("included", new JsonArray());
        return doc;
    }

    static JsonObject resource(String type, String id, JsonObject attributes) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("type", type);
        r.add("attributes", attributes);
        return r;
    }

    static void relate(JsonObject resource, String name, String type, String id) {
        if (id == null) return;
        JsonObject rels = resource.has("relationships") ? resource.getAsJsonObject("relationships") : new JsonObject();
        JsonObject target = new JsonObject();
        target.addProperty("type", type);
        target.addProperty("id", id);
        JsonObject rel = new JsonObject();
        rel.add("data", target);
        rels.add(name, rel);
        resource.add("relationships", rels);
    }

    private static void addOnce(JsonArray included, JsonObject resource) {
        for (JsonElement e : included) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "type").equals(str(resource, "type")) && str(o, "id").equals(str(resource, "id"))) return;
        }
        included.add(resource);
    }

    JsonObject locationResource(JsonObject loc, Double lat, Double lon) {
        JsonObject a = new JsonObject();
        a.addProperty("name", str(loc, "businessName"));
        a.addProperty("locationName", str(loc, "name"));
        a.addProperty("description", str(loc, "description"));
        a.addProperty("locationDescription", str(loc, "locationDescription"));
        for (String k : new String[]{"phone", "address", "city", "state", "country", "countryCode", "postalCode", "timezone", "locale", "currencyCode"}) {
            a.addProperty(k, str(loc, k));
        }
        a.addProperty("latLon", loc.get("latitude") + "," + loc.get("longitude"));
        if (lat != null && lon != null) {
            a.addProperty("distance", StandInData.distanceMeters(lat, lon, loc.get("latitude").getAsDouble(), loc.get("longitude").getAsDouble()) / 1000.0); // kilometres
        }
        a.addProperty("inventorySource", "MB");
        a.addProperty("inventoryRefJson", data.locationRefJson(loc));
        a.addProperty("allowMobileCheckin", "true".equals(str(loc, "allowMobileCheckin")) ? 1 : 0);
        double[] rating = data.rating(loc);
        a.addProperty("averageRating", rating[0]);
        a.addProperty("totalRatings", (int) rating[1]);
        int deals = 0;
        for (JsonObject d : data.list("deals")) if (str(loc, "id").equals(str(d, "location"))) deals++;
        a.addProperty("totalDeals", deals);
        a.add("amenities", loc.get("amenities"));
        a.add("categoryTypes", loc.get("categoryTypes"));
        a.add("categories", loc.get("categories"));
        a.add("subcategories", loc.get("subcategories"));
        a.add("galleryImages", new JsonArray());
        return resource("location", str(loc, "id"), a);
    }

    JsonObject staffResource(JsonObject staff) {
        JsonObject a = new JsonObject();
        a.addProperty("name", str(staff, "name"));
        a.addProperty("bio", str(staff, "bio"));
        JsonArray names = new JsonArray();
        for (JsonElement l : staff.getAsJsonArray("locations")) names.add(str(data.location(l.getAsString()), "name"));
        a.add("locationNames", names);
        a.addProperty("inventorySource", "MB");
        a.addProperty("inventoryRefJson", "{\"mb_site_id\":" + staff.get("siteId") + ",\"mb_staff_id\":" + str(staff, "id") + ",\"inventory_source\":\"MB\"}");
        JsonObject gender = new JsonObject();
        gender.addProperty("name", str(staff, "gender"));
        a.add("gender", gender);
        return resource("staff", str(staff, "id"), a);
    }

    JsonObject classTimeResource(JsonObject t) {
        JsonObject c = t.getAsJsonObject("template");
        JsonObject a = new JsonObject();
        a.addProperty("displayName", str(c, "name"));
        a.addProperty("startTime", str(t, "start"));
        a.addProperty("endTime", str(t, "end"));
        a.addProperty("category", str(c, "category"));
        a.addProperty("subCategory", str(c, "subcategory"));
        a.add("duration", c.get("duration"));
        a.addProperty("free", c.get("price").getAsDouble() == 0);
        a.addProperty("inventoryRefJson", data.classInventoryRefJson(t));
        a.addProperty("inventorySource", "MB");
        a.add("openings", t.get("openings"));
        a.addProperty("waitlistable", c.has("waitlistable") && t.get("openings").getAsInt() == 0 ? 1 : 0);
        a.addProperty("dynamicPriceable", c.has("dynamicPrice") ? 1 : 0);
        a.add("dropInPrice", c.get("price"));
        a.add("purchaseOptions", new JsonArray());
        JsonObject r = resource("classTime", str(t, "id"), a);
        relate(r, "location", "location", str(c, "location"));
        relate(r, "staff", "staff", str(c, "staff"));
        return r;
    }

    private JsonObject userResource(JsonObject account) {
        JsonObject u = account != null ? account : data.user;
        JsonObject a = new JsonObject();
        a.addProperty("id", num(u, "id"));
        for (String k : new String[]{"email", "firstName", "lastName", "address", "city", "province", "postalCode", "country", "gender", "birthday", "phoneNumber"}) {
            a.addProperty(k, str(u, k));
        }
        a.addProperty("marketingOptIn", u.get("marketingOptIn").getAsBoolean());
        a.addProperty("verified", u.get("verified").getAsBoolean());
        a.addProperty("userAgreementState", data.acceptedCurrentAgreement(u) ? "Ok" : "AgreementNeeded");
        a.add("corporationNames", new JsonArray());
        a.addProperty("isFlexSubscriber", u.has("flexSubscriber") && u.get("flexSubscriber").getAsBoolean());
        return resource("user", str(u, "id"), a);
    }

    // ---- search

    private Reply geolocate(Req req) {
        JsonObject a = new JsonObject();
        String q = req.param("filter.q");
        JsonObject match = null;
        for (JsonObject loc : data.list("locations")) {
            if (q != null && (q.equalsIgnoreCase(str(loc, "city")) || q.equals(str(loc, "postalCode")))) match = loc;
        }
        double lat = req.param("filter.latitude") != null ? Double.parseDouble(req.param("filter.latitude")) : match != null ? match.get("latitude").getAsDouble() : data.list("locations").get(0).get("latitude").getAsDouble();
        double lon = req.param("filter.longitude") != null ? Double.parseDouble(req.param("filter.longitude")) : match != null ? match.get("longitude").getAsDouble() : data.list("locations").get(0).get("longitude").getAsDouble();
        JsonObject nearest = data.list("locations").get(0);
        for (JsonObject loc : data.list("locations")) {
            if (StandInData.distanceMeters(lat, lon, loc.get("latitude").getAsDouble(), loc.get("longitude").getAsDouble())
                    < StandInData.distanceMeters(lat, lon, nearest.get("latitude").getAsDouble(), nearest.get("longitude").getAsDouble())) nearest = loc;
        }
        a.addProperty("latitude", lat);
        a.addProperty("longitude", lon);
        a.addProperty("countryCode", str(nearest, "countryCode"));
        a.addProperty("regionCode", str(nearest, "state"));
        a.addProperty("city", str(nearest, "city"));
        a.addProperty("timeZone", str(nearest, "timezone"));
        return Reply.json(single(resource("geolocate", "1", a)));
    }

    /** Whether a location passes the filter's place, term, category and reference parts. */
    private boolean locationMatches(JsonObject loc, JsonObject filter) {
        if (filter == null) return true;
        if (filter.has("latitude") && !filter.get("latitude").isJsonNull() && filter.has("radius") && !filter.get("radius").isJsonNull()) {
            double d = StandInData.distanceMeters(filter.get("latitude").getAsDouble(), filter.get("longitude").getAsDouble(),
                    loc.get("latitude").getAsDouble(), loc.get("longitude").getAsDouble());
            if (d > filter.get("radius").getAsDouble()) return false;
        }
        if (!anyOf(filter, "categories", loc.getAsJsonArray("categories"))) return false;
        if (!anyOf(filter, "category_types", loc.getAsJsonArray("categoryTypes"))) return false;
        if (!anyOf(filter, "subcategories", loc.getAsJsonArray("subcategories"))) return false;
        JsonArray refs = filter.has("inventory_ref_jsons") && filter.get("inventory_ref_jsons").isJsonArray() ? filter.getAsJsonArray("inventory_ref_jsons") : null;
        if (filter.has("inventory_refs") && filter.get("inventory_refs").isJsonArray()) {
            refs = new JsonArray();
            for (JsonElement r : filter.getAsJsonArray("inventory_refs")) {
                JsonElement list = r.getAsJsonObject().get("inventory_ref_jsons");
                if (list != null && list.isJsonArray()) refs.addAll(list.getAsJsonArray());
            }
        }
        if (refs != null && refs.size() > 0) {
            boolean found = false;
            for (JsonElement r : refs) {
                JsonObject l = data.locationFromRef(r);
                if (l != null && str(l, "id").equals(str(loc, "id"))) found = true;
            }
            if (!found) return false;
        }
        return true;
    }

    /** A class time passes when no reference names a class (mb_class_id), or one names this one. */
    private static boolean classRefMatches(JsonObject t, JsonObject filter) {
        JsonArray refs = new JsonArray();
        if (filter.has("inventory_ref_jsons") && filter.get("inventory_ref_jsons").isJsonArray()) refs.addAll(filter.getAsJsonArray("inventory_ref_jsons"));
        if (filter.has("inventory_refs") && filter.get("inventory_refs").isJsonArray()) {
            for (JsonElement r : filter.getAsJsonArray("inventory_refs")) {
                JsonElement list = r.getAsJsonObject().get("inventory_ref_jsons");
                if (list != null && list.isJsonArray()) refs.addAll(list.getAsJsonArray());
            }
        }
        boolean named = false;
        for (JsonElement r : refs) {
            JsonObject o = StandInData.refObject(r);
            if (o == null || !o.has("mb_class_id")) continue;
            named = true;
            if (o.get("mb_class_id").getAsString().equals(str(t, "id"))) return true;
        }
        return !named;
    }

    private static boolean anyOf(JsonObject filter, String key, JsonArray values) {
        if (!filter.has(key) || !filter.get(key).isJsonArray() || filter.getAsJsonArray(key).size() == 0) return true;
        for (JsonElement want : filter.getAsJsonArray(key)) {
            for (JsonElement have : values) if (have.getAsString().equalsIgnoreCase(want.getAsString())) return true;
        }
        return false;
    }

    private static boolean termMatches(String term, String... texts) {
        if (term == null || term.isBlank()) return true;
        String t = term.toLowerCase(Locale.ROOT).trim();
        for (String text : texts) if (text != null && text.toLowerCase(Locale.ROOT).contains(t)) return true;
        return false;
    }

    private JsonObject classTimes(JsonObject body, boolean carousel) {
        JsonObject filter = body.has("filter") ? body.getAsJsonObject("filter") : new JsonObject();
        String term = str(filter, "term");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject t : data.classTimes()) {
            JsonObject c = t.getAsJsonObject("template");
            JsonObject loc = t.getAsJsonObject("location");
            JsonObject staff = data.byId("staff", str(c, "staff"));
            if (!carousel && (!locationMatches(loc, filter) || !classRefMatches(t, filter))) continue;
            if (carousel && t.get("openings").getAsInt() == 0) continue;
            if (!termMatches(term, str(c, "name"), str(c, "category"), str(c, "subcategory"), str(loc, "name"), str(loc, "businessName"), str(staff, "name"))) continue;
            if (filter.has("categories") && filter.get("categories").isJsonArray() && filter.getAsJsonArray("categories").size() > 0) {
                JsonArray cats = new JsonArray();
                cats.add(str(c, "category"));
                if (!anyOf(filter, "categories", cats)) continue;
            }
            if (!inRanges(filter, t.get("startMillis").getAsLong())) continue;
            if ("only".equals(str(filter, "dynamic_priceable")) && !c.has("dynamicPrice")) continue;
            hits.add(t);
        }
        if (carousel && body.has("filter")) {
            JsonObject f = body.getAsJsonObject("filter");
            if (f.has("latitude") && !f.get("latitude").isJsonNull()) {
                double lat = f.get("latitude").getAsDouble(), lon = f.get("longitude").getAsDouble();
                hits.removeIf(t -> StandInData.distanceMeters(lat, lon, t.getAsJsonObject("location").get("latitude").getAsDouble(),
                        t.getAsJsonObject("location").get("longitude").getAsDouble()) > 80000);
            }
        }
        // the distance of each class's location from the searched point, as the search of locations gives it
        Double lat = coordinate(filter, "latitude");
        Double lon = coordinate(filter, "longitude");
        JsonArray list = new JsonArray();
        JsonArray included = new JsonArray();
        for (JsonObject t : page(hits, body)) {
            JsonObject r = classTimeResource(t);
            // the dynamic price of each class, as the pricing API gives it, when the search asks for it
            if ("true".equals(str(filter, "include_dynamic_pricing"))) r.getAsJsonObject("attributes").add("pricingToken", pricingToken(t));
            list.add(r);
            addOnce(included, locationResource(t.getAsJsonObject("location"), lat, lon));
            JsonObject staff = data.byId("staff", str(t.getAsJsonObject("template"), "staff"));
            if (staff != null) addOnce(included, staffResource(staff));
        }
        JsonObject doc = document(list, included);
        doc.getAsJsonObject("meta").addProperty("found", hits.size());
        return doc;
    }

    private JsonObject pricingToken(JsonObject t) {
        JsonObject token = new JsonObject();
        token.addProperty("token", "price-" + data.nextId());
        token.addProperty("classTimeId", t.get("classId").getAsLong());
        token.add("amount", StandInData.classPrice(t));
        token.add("dropInPrice", t.getAsJsonObject("template").get("price"));
        token.addProperty("ttl", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.S'Z'").withZone(java.time.ZoneOffset.UTC).format(Instant.now().plusSeconds(900)));
        token.addProperty("surge", false);
        token.addProperty("active", t.get("openings").getAsInt() > 0);
        return token;
    }

    private static boolean inRanges(JsonObject filter, long startMillis) {
        if (!filter.has("start_time_ranges") || !filter.get("start_time_ranges").isJsonArray() || filter.getAsJsonArray("start_time_ranges").size() == 0) return true;
        for (JsonElement e : filter.getAsJsonArray("start_time_ranges")) {
            JsonObject r = e.getAsJsonObject();
            long from = str(r, "start") == null ? Long.MIN_VALUE : Instant.parse(str(r, "start")).toEpochMilli();
            long to = str(r, "end") == null ? Long.MAX_VALUE : Instant.parse(str(r, "end")).toEpochMilli();
            if (startMillis >= from && startMillis <= to) return true;
        }
        return false;
    }

    /** A search filter's coordinate (latitude or longitude), null when the search names none. */
    private static Double coordinate(JsonObject filter, String name) {
        return filter.has(name) && !filter.get(name).isJsonNull() ? filter.get(name).getAsDouble() : null;
    }

    private static <T> List<T> page(List<T> all, JsonObject body) {
        JsonObject page = body.has("page") && body.get("page").isJsonObject() ? body.getAsJsonObject("page") : new JsonObject();
        int size = page.has("size") ? page.get("size").getAsInt() : 100;
        int number = page.has("number") ? Math.max(1, page.get("number").getAsInt()) : 1;
        int from = Math.min(all.size(), (number - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private JsonObject locations(JsonObject body) {
        JsonObject filter = body.has("filter") ? body.getAsJsonObject("filter") : new JsonObject();
        Double lat = coordinate(filter, "latitude");
        Double lon = coordinate(filter, "longitude");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject loc : data.list("locations")) {
            if (!locationMatches(loc, filter)) continue;
            if (!termMatches(str(filter, "term"), str(loc, "name"), str(loc, "businessName"), str(loc, "description"), str(loc, "city"),
                    loc.get("categories").toString(), loc.get("subcategories").toString())) continue;
            hits.add(loc);
        }
        String sort = str(body, "sort");
        if (sort != null && sort.startsWith("-averageRating")) {
            hits.sort((a, b) -> Double.compare(data.rating(b)[0], data.rating(a)[0]));
        } else if (lat != null) {
            hits.sort((a, b) -> Double.compare(StandInData.distanceMeters(lat, lon, a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble()),
                    StandInData.distanceMeters(lat, lon, b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble())));
        }
        JsonArray list = new JsonArray();
        for (JsonObject loc : page(hits, body)) list.add(locationResource(loc, lat, lon));
        JsonObject doc = document(list, new JsonArray());
        doc.getAsJsonObject("meta").addProperty("found", hits.size());
        return doc;
    }

    private JsonObject dealResource(JsonObject d) {
        JsonObject a = new JsonObject();
        a.addProperty("id", str(d, "id"));
        a.addProperty("name", str(d, "name"));
        a.addProperty("description", str(d, "description"));
        a.addProperty("slug", str(d, "name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
        JsonObject pricing = new JsonObject();
        pricing.add("online", d.get("price"));
        a.add("pricing", pricing);
        a.addProperty("inventorySource", "MB");
        JsonObject loc = data.location(str(d, "location"));
        a.addProperty("passInventoryRefJson", "{\"mb_site_id\":" + loc.get("siteId") + ",\"mb_product_id\":" + str(d, "id") + ",\"inventory_source\":\"MB\"}");
        a.addProperty("isPackage", d.get("sessions").getAsInt() > 1);
        a.addProperty("isIntroOffer", d.get("intro").getAsBoolean());
        a.addProperty("isSingleSession", d.get("sessions").getAsInt() == 1);
        a.addProperty("isUserQualified", true);
        a.addProperty("isDynamicallyPriced", false);
        JsonObject meta = new JsonObject();
        boolean fitness = loc.getAsJsonArray("categoryTypes").contains(new com.google.gson.JsonPrimitive("Fitness"));
        meta.addProperty("serviceCategoryType", fitness ? "Class" : "Appointment");
        meta.addProperty("serviceCategoryName", loc.getAsJsonArray("categories").get(0).getAsString());
        meta.addProperty("sessionCount", String.valueOf(SalesStandIn.sessionCount(d)));
        meta.addProperty("introOfferType", d.get("intro").getAsBoolean() ? "NewConsumer" : "None");
        meta.addProperty("servicePricingOptionActivationType", "FirstVisit");
        meta.addProperty("durationValue", "30");
        meta.addProperty("durationType", "Days");
        a.add("metadata", meta);
        JsonObject r = resource("introOffer", str(d, "id"), a);
        relate(r, "location", "location", str(d, "location"));
        return r;
    }

    private JsonObject deals(Req req, JsonObject carouselBody) {
        String term = req.param("filter.term");
        Double lat = req.param("filter.latitude") != null ? Double.valueOf(req.param("filter.latitude")) : null;
        Double lon = req.param("filter.longitude") != null ? Double.valueOf(req.param("filter.longitude")) : null;
        Double radius = req.param("filter.radius") != null ? Double.valueOf(req.param("filter.radius")) : null;
        if (carouselBody != null && carouselBody.has("filter")) {
            JsonObject f = carouselBody.getAsJsonObject("filter");
            if (f.has("latitude") && !f.get("latitude").isJsonNull()) { lat = f.get("latitude").getAsDouble(); lon = f.get("longitude").getAsDouble(); radius = 80000.0; }
        }
        Double min = req.param("filter.min_price") != null ? Double.valueOf(req.param("filter.min_price")) : null;
        Double max = req.param("filter.max_price") != null ? Double.valueOf(req.param("filter.max_price")) : null;
        boolean onlyFavourites = "true".equals(req.param("filter.only_favorite_subscribers"));
        JsonObject refLocation = null;
        for (Map.Entry<String, List<String>> q : req.query.entrySet()) {
            if (q.getKey().contains("location_ref_json") || q.getKey().contains("inventory_ref")) refLocation = data.locationFromRef(new com.google.gson.JsonPrimitive(q.getValue().get(0)));
        }
        JsonArray list = new JsonArray();
        JsonArray included = new JsonArray();
        for (JsonObject d : data.list("deals")) {
            JsonObject loc = data.location(str(d, "location"));
            double price = d.get("price").getAsDouble();
            if (min != null && price < min || max != null && price > max) continue;
            if (!termMatches(term, str(d, "name"), str(d, "description"), str(loc, "name"), str(loc, "businessName"))) continue;
            if (lat != null && radius != null && StandInData.distanceMeters(lat, lon, loc.get("latitude").getAsDouble(), loc.get("longitude").getAsDouble()) > radius) continue;
            if (onlyFavourites && !data.favourites().contains(str(loc, "id"))) continue;
            if (refLocation != null && !str(refLocation, "id").equals(str(loc, "id"))) continue;
            list.add(dealResource(d));
            addOnce(included, locationResource(loc, lat, lon));
        }
        return document(list, included);
    }

    private JsonObject countries() {
        JsonArray list = new JsonArray();
        List<JsonObject> all = data.list("countries");
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i);
            JsonObject a = new JsonObject();
            a.addProperty("name", str(c, "name"));
            a.addProperty("code", str(c, "code"));
            a.addProperty("phoneCode", str(c, "phoneCode"));
            list.add(resource("country", String.valueOf(i + 1), a)); // the app reads country ids as numbers: the seed's position
        }
        return document(list, new JsonArray());
    }

    private JsonObject provinces(String countryId) {
        JsonArray list = new JsonArray();
        List<JsonObject> all = data.list("countries");
        int n = countryId.matches("\\d{1,6}") ? Integer.parseInt(countryId) : 0;
        JsonObject country = n >= 1 && n <= all.size() ? all.get(n - 1) : data.byId("countries", countryId);
        if (country != null) {
            int j = 0;
            for (JsonElement e : country.getAsJsonArray("provinces")) {
                JsonObject pr = e.getAsJsonObject();
                j++;
                JsonObject a = new JsonObject();
                a.addProperty("name", str(pr, "name"));
                a.addProperty("code", str(pr, "code"));
                a.addProperty("countryCode", str(country, "code"));
                list.add(resource("province", String.valueOf((all.indexOf(country) + 1) * 100 + j), a)); // numeric, as the app reads it
            }
        }
        return document(list, new JsonArray());
    }

    private JsonObject popularKeywords() {
        JsonObject a = new JsonObject();
        a.add("keywords", data.seed.getAsJsonArray("popularKeywords").deepCopy());
        JsonObject doc = new JsonObject();
        doc.add("data", resource("popularKeywords", "1", a));
        return doc;
    }

    private JsonObject autoSuggest(JsonObject body) {
        JsonObject filter = body.has("filter") && body.get("filter").isJsonObject() ? body.getAsJsonObject("filter") : body;
        String term = str(filter, "term") != null ? str(filter, "term") : str(filter, "q");
        boolean near = filter.has("latitude") && !filter.get("latitude").isJsonNull();
        double radius = filter.has("radius") ? filter.get("radius").getAsDouble() : -1;
        JsonArray list = new JsonArray();
        java.util.Set<String> tags = new java.util.LinkedHashSet<>();
        for (JsonObject loc : data.list("locations")) {
            for (JsonElement c : loc.getAsJsonArray("categories")) if (termMatches(term, c.getAsString())) tags.add(c.getAsString());
            for (JsonElement c : loc.getAsJsonArray("subcategories")) if (termMatches(term, c.getAsString())) tags.add(c.getAsString());
            if (!termMatches(term, str(loc, "name"), str(loc, "businessName"))) continue;
            double meters = near ? StandInData.distanceMeters(filter.get("latitude").getAsDouble(), filter.get("longitude").getAsDouble(),
                    loc.get("latitude").getAsDouble(), loc.get("longitude").getAsDouble()) : 0;
            if (radius > 0 && meters > radius) continue;
            JsonObject s = new JsonObject();
            s.addProperty("id", loc.get("masterLocationId").getAsInt());
            s.addProperty("inventoryRefJson", data.locationRefJson(loc));
            s.addProperty("inventorySource", "MB");
            s.addProperty("locationName", str(loc, "name"));
            s.addProperty("logo", "");
            s.addProperty("mobileLogo", "");
            s.addProperty("distance", meters / 1000.0);
            s.addProperty("name", str(loc, "businessName"));
            s.addProperty("slug", str(loc, "name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
            JsonObject a = new JsonObject();
            a.addProperty("subType", "studio");
            a.add("studioAttributes", s);
            a.addProperty("isSpellCorrected", false);
            list.add(resource("autoSuggest", "studio-" + str(loc, "id"), a));
        }
        for (JsonObject c : data.list("classes")) if (termMatches(term, str(c, "category"))) tags.add(str(c, "category"));
        for (String tag : tags) {
            JsonObject ta = new JsonObject();
            ta.addProperty("tagType", "category");
            ta.addProperty("tagValue", tag);
            JsonObject a = new JsonObject();
            a.addProperty("subType", "tag");
            a.add("tagAttributes", ta);
            a.addProperty("isSpellCorrected", false);
            list.add(resource("autoSuggest", "tag-" + tag.toLowerCase(Locale.ROOT).replace(' ', '-'), a));
        }
        return document(list, new JsonArray());
    }

    private JsonObject bookability(JsonObject body) {
        JsonObject loc = data.locationFromRef(body);
        JsonArray list = new JsonArray();
        for (JsonObject t : data.classTimes()) {
            if (loc != null && !str(loc, "id").equals(str(t.getAsJsonObject("location"), "id"))) continue;
            boolean booked = false;
            for (JsonObject b : data.bookingsOf(data.account())) if (str(t, "id").equals(str(b, "classTimeId"))) booked = true;
            JsonObject a = new JsonObject();
            a.addProperty("classTimeRefJson", data.classInventoryRefJson(t));
            a.addProperty("numberRegistered", t.getAsJsonObject("template").get("capacity").getAsInt() - t.get("openings").getAsInt());
            JsonObject status = new JsonObject();
            status.addProperty("code", booked ? "Booked" : t.get("openings").getAsInt() > 0 ? "Bookable" : "Full");
            a.add("bookingStatus", status);
            a.addProperty("waitlistStatus", "NotWaitlistable");
            list.add(resource("classTimesBookability", str(t, "id"), a));
        }
        return document(list, new JsonArray());
    }

    private JsonObject locationDetails(JsonObject body) {
        JsonObject loc = data.locationFromRef(body);
        if (loc == null) loc = data.list("locations").get(0);
        JsonObject r = locationResource(loc, null, null);
        r.addProperty("type", "locationDetails");
        for (String[] offer : new String[][]{{"hasClasses", "classes"}, {"hasAppointments", "appointmentTypes"}}) {
            boolean offered = false;
            for (JsonObject o : data.list(offer[1])) offered |= str(loc, "id").equals(str(o, "location"));
            r.getAsJsonObject("attributes").addProperty(offer[0], offered);
        }
        return single(r);
    }

    private JsonObject appointmentServices(JsonObject body) {
        JsonObject loc = data.locationFromRef(body);
        JsonArray list = new JsonArray();
        for (JsonObject s : data.list("appointmentTypes")) {
            if (loc != null && !str(loc, "id").equals(str(s, "location"))) continue;
            JsonObject a = new JsonObject();
            a.addProperty("name", str(s, "name"));
            a.addProperty("category", str(s, "category"));
            a.add("duration", s.get("duration"));
            a.add("price", s.get("price"));
            a.addProperty("inventorySource", "MB");
            a.addProperty("inventoryRefJson", "{\"mb_session_type_id\":" + str(s, "id") + ",\"inventory_source\":\"MB\"}");
            a.addProperty("appointmentServiceRefJson", "{\"mb_appointment_type_id\":" + str(s, "id") + ",\"mb_site_id\":" + (loc != null ? loc : data.location(str(s, "location"))).get("siteId") + ",\"inventory_source\":\"MB\"}");
            a.addProperty("serviceGroupName", str(s, "category"));
            a.add("defaultDuration", s.get("duration"));
            a.addProperty("bookableOnline", s.getAsJsonArray("staff").size() > 0);
            list.add(resource("appointmentService", str(s, "id"), a));
        }
        return document(list, new JsonArray());
    }

    private JsonObject purchaseOptions(JsonObject body) {
        JsonObject loc = data.locationFromRef(body);
        JsonObject t = data.classTimeFromRef(body);
        if (loc == null && t != null) loc = t.getAsJsonObject("location");
        JsonArray list = new JsonArray();
        // an appointment service is paid for by its own pricing option
        JsonObject type = appointmentType(body);
        if (type != null) {
            list.add(purchaseOption("appt-" + str(type, "id"), str(type, "name"), type.get("price").getAsDouble(), 1));
            return document(list, new JsonArray());
        }
        if (t != null) list.add(purchaseOption("dropin-" + str(t, "id"), "Drop-in: " + str(t.getAsJsonObject("template"), "name"), t.getAsJsonObject("template").get("price").getAsDouble(), 1));
        // a class time's passes and deals are those for its class category
        String category = t == null ? null : str(t.getAsJsonObject("template"), "category");
        for (JsonObject pass : data.list("passes")) {
            if ((loc == null || str(loc, "id").equals(str(pass, "location"))) && (category == null || category.equals(data.category(pass)))) list.add(purchaseOption(str(pass, "id"), str(pass, "name"), pass.get("price").getAsDouble(), SalesStandIn.sessionCount(pass)));
        }
        for (JsonObject d : data.list("deals")) {
            if ((loc == null || str(loc, "id").equals(str(d, "location"))) && (category == null || category.equals(data.category(d)))) list.add(purchaseOption(str(d, "id"), str(d, "name"), d.get("price").getAsDouble(), SalesStandIn.sessionCount(d)));
        }
        return document(list, new JsonArray());
    }

    private JsonObject purchaseOption(String id, String name, double price, int sessions) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("price", price);
        a.addProperty("sessionCount", sessions);
        // a deal is an intro offer only to a first-time purchaser at its business
        JsonObject deal = data.byId("deals", id);
        a.addProperty("isIntroOffer", deal != null && firstTimePurchaser(data.location(str(deal, "location"))));
        return resource("purchaseOption", id, a);
    }

    private JsonObject nonce() {
        JsonObject doc = new JsonObject();
        doc.addProperty("nonce", "nonce-" + data.nextId());
        JsonObject details = new JsonObject();
        details.addProperty("isSuccess", true);
        doc.add("responseDetails", details);
        return doc;
    }

    // ---- the signed-in user's calls

    private Reply saveUser(JsonObject document) {
        JsonObject body = document.has("data") && document.get("data").isJsonObject() && document.getAsJsonObject("data").has("attributes")
                ? document.getAsJsonObject("data").getAsJsonObject("attributes") : document;
        JsonObject u = data.account();
        String[][] keys = {{"email", "email"}, {"first_name", "firstName"}, {"last_name", "lastName"}, {"address", "address"}, {"city", "city"},
                {"province", "province"}, {"postal_code", "postalCode"}, {"country", "country"}, {"gender", "gender"}, {"birthday", "birthday"}, {"phone_number", "phoneNumber"}};
        for (String[] k : keys) if (body.has(k[0]) && !body.get(k[0]).isJsonNull()) u.add(k[1], body.get(k[0]));
        if (body.has("marketing_opt_in") && !body.get("marketing_opt_in").isJsonNull()) u.add("marketingOptIn", body.get("marketing_opt_in"));
        return Reply.noContent();
    }

    private JsonObject bookingResource(JsonObject b, boolean past) {
        JsonObject loc = data.location(str(b, "location"));
        JsonObject staff = data.byId("staff", str(b, "staff"));
        JsonObject a = new JsonObject();
        a.addProperty("name", str(b, "name"));
        a.addProperty("description", str(b, "name") + " at " + str(loc, "name"));
        a.addProperty("startTime", str(b, "startTime"));
        a.addProperty("endTime", str(b, "endTime"));
        a.addProperty("locationTimezone", str(loc, "timezone"));
        a.addProperty("locationBusinessName", str(loc, "businessName"));
        a.addProperty("locationName", str(loc, "name"));
        a.addProperty("locationPhone", str(loc, "phone"));
        JsonArray staffList = new JsonArray();
        if (staff != null) {
            JsonObject s = new JsonObject();
            s.addProperty("id", num(staff, "id"));
            s.addProperty("name", str(staff, "name"));
            s.addProperty("role", "Primary");
            staffList.add(s);
        }
        a.add("serviceStaff", staffList);
        a.addProperty("serviceType", str(b, "serviceType"));
        a.addProperty("categoryType", str(b, "categoryType"));
        JsonArray status = new JsonArray();
        JsonObject st = new JsonObject();
        boolean signedIn = b.has("signedIn");
        boolean waitlisted = data.waitlist.contains(b);
        st.addProperty("code", waitlisted ? 8 : past ? 3 : signedIn ? 7 : 5);
        st.addProperty("title", waitlisted ? "Waitlisted" : past ? "Completed" : signedIn ? "Signed in" : "Booked");
        status.add(st);
        a.add("status", status);
        if (waitlisted) {
            a.addProperty("waitlistId", b.get("id").getAsInt());
            a.addProperty("waitlistPosition", data.waitlist.stream().filter(w -> str(w, "classTimeId").equals(str(b, "classTimeId"))).toList().indexOf(b) + 1);
        }
        JsonObject classTime = data.classTime(str(b, "classTimeId"));
        String meeting = classTime == null ? null : str(classTime.getAsJsonObject("template"), "livestream");
        a.addProperty("livestream", meeting != null);
        a.addProperty("livestreamMeetingLink", meeting);
        a.addProperty("bookingRefJson", data.bookingRefJson(b));
        a.addProperty("locationRefJson", data.locationRefJson(loc));
        a.addProperty("inventorySource", "MB");
        a.addProperty("inventoryRefJson", str(b, "inventoryRefJson"));
        a.add("contentFormats", StandInData.contentFormats(classTime == null ? null : classTime.getAsJsonObject("template")));
        a.addProperty("locationCountryName", str(loc, "country"));
        a.addProperty("locationCountryCode", str(loc, "countryCode"));
        a.addProperty("locationLocale", str(loc, "locale"));
        a.addProperty("cmMembershipBooked", b.has("bookedWithFlex") && b.get("bookedWithFlex").getAsBoolean());
        JsonObject layout = classTime == null ? null : data.roomLayout(str(classTime.getAsJsonObject("template"), "id"));
        if (layout != null) {
            JsonObject room = new JsonObject();
            room.add("id", layout.get("classId"));
            room.addProperty("name", str(layout, "name"));
            a.add("room", room);
        }
        JsonObject r = resource("userBooking", str(b, "id"), a);
        relate(r, "location", "location", str(loc, "id"));
        return r;
    }

    private JsonObject bookings(Req req) {
        long now = System.currentTimeMillis();
        Long before = req.param("filter.before") != null ? Instant.parse(req.param("filter.before")).toEpochMilli() : null;
        Long after = req.param("filter.after") != null ? Instant.parse(req.param("filter.after")).toEpochMilli() : null;
        boolean classes = !"false".equals(req.param("filter.include_classes"));
        boolean appointments = !"false".equals(req.param("filter.include_appointments"));
        List<JsonObject> hits = new ArrayList<>();
        JsonObject account = data.userForToken(req.bearer());
        List<JsonObject> mine = data.bookingsOf(account);
        // the user's wait-list entries, when asked for, are listed as wait-listed classes
        if ("true".equals(req.param("filter.include_waitlist"))) for (JsonObject w : data.waitlist) if (str(account, "id").equals(str(w, "userId"))) mine.add(w);
        for (JsonObject b : mine) {
            long start = Instant.parse(str(b, "startTime")).toEpochMilli();
            if (before != null && start > before || after != null && start < after) continue;
            boolean isClass = "Class".equals(str(b, "serviceType"));
            if (isClass && !classes || !isClass && !appointments) continue;
            hits.add(b);
        }
        hits.sort((x, y) -> str(x, "startTime").compareTo(str(y, "startTime")));
        if ("false".equals(req.param("filter.ascending"))) java.util.Collections.reverse(hits);
        if (req.param("page.size") != null) hits = hits.subList(0, Math.min(hits.size(), Integer.parseInt(req.param("page.size"))));
        JsonArray list = new JsonArray();
        JsonArray included = new JsonArray();
        for (JsonObject b : hits) {
            list.add(bookingResource(b, Instant.parse(str(b, "endTime")).toEpochMilli() < now));
            addOnce(included, locationResource(data.location(str(b, "location")), null, null));
        }
        return document(list, included);
    }

    private JsonObject cancellability(JsonObject body) {
        JsonObject b = data.bookingFromRef(body);
        JsonObject a = new JsonObject();
        JsonObject status = new JsonObject();
        boolean early = b != null && Instant.parse(str(b, "startTime")).isAfter(Instant.now().plusSeconds(12 * 3600));
        status.addProperty("code", b == null ? 0 : early ? 1 : 2); // the app's codes: 0 not cancellable, 1 cancellable, 2 late
        status.addProperty("title", b == null ? "Not cancellable" : early ? "Cancellable" : "Late cancel");
        a.add("status", status);
        return single(resource("userBookingCancellability", b == null ? "0" : str(b, "id"), a));
    }

    private JsonObject scheduleCancellable(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject b : data.bookingsOf(data.account())) {
            JsonObject a = new JsonObject();
            boolean early = Instant.parse(str(b, "startTime")).isAfter(Instant.now().plusSeconds(12 * 3600));
            a.addProperty("id", str(b, "id"));
            a.addProperty("status", early ? 0 : 1);
            a.addProperty("dynamicallyPricedBooking", false);
            a.addProperty("message", early ? "Free cancellation" : "Late cancellation");
            list.add(resource("scheduleCancellable", str(b, "id"), a));
        }
        return document(list, new JsonArray());
    }

    private JsonObject cardAttributes(JsonObject card) {
        JsonObject a = card.deepCopy();
        String number = str(card, "cardNumber");
        a.remove("cardNumber");
        a.remove("cvv");
        a.addProperty("cardLastFour", number.substring(number.length() - 4));
        a.addProperty("cardType", StandInData.cardType(number));
        a.addProperty("id", num(card, "id"));
        return a;
    }

    private JsonObject billing() {
        JsonArray list = new JsonArray();
        for (JsonObject c : data.cards()) list.add(resource("billing", str(c, "id"), cardAttributes(c)));
        return document(list, new JsonArray());
    }

    private Reply addCard(JsonObject body) {
        JsonObject attrs = body.has("data") && body.get("data").isJsonObject() && body.getAsJsonObject("data").has("attributes")
                ? body.getAsJsonObject("data").getAsJsonObject("attributes") : body;
        String number = str(attrs, "cardNumber") != null ? str(attrs, "cardNumber") : str(attrs, "card_number");
        if (!data.cardAccepted(number)) return Reply.error(400, "The card was declined.");
        JsonObject card = attrs.deepCopy();
        card.addProperty("id", data.nextId());
        card.addProperty("cardNumber", number.replaceAll("[\\s-]", ""));
        if (String.valueOf(str(attrs, "expirationYear")).matches("\\d\\d")) card.addProperty("expirationYear", "20" + str(attrs, "expirationYear"));
        if (Boolean.TRUE.equals(attrs.has("primaryCard") && attrs.get("primaryCard").getAsBoolean())) data.cards().forEach(c -> c.addProperty("primaryCard", false));
        data.cards().add(card);
        return Reply.noContent();
    }

    private Reply validateCard(JsonObject body) {
        String number = null;
        for (String k : new String[]{"card_number", "cardNumber", "number"}) if (str(body, k) != null) number = str(body, k);
        boolean ok = data.cardAccepted(number);
        JsonObject a = new JsonObject();
        a.addProperty("valid", ok);
        a.addProperty("cardType", StandInData.cardType(number));
        a.addProperty("message", ok ? "Card is valid." : "The card was declined.");
        return Reply.json(ok ? 200 : 422, single(resource("validateCreditCard", data.nextId(), a)));
    }

    private JsonObject userPasses() {
        JsonArray list = new JsonArray();
        List<JsonObject> passes = data.passes();
        for (JsonObject pass : passes) {
            if (!pass.get("owned").getAsBoolean()) continue;
            JsonObject loc = data.location(str(pass, "location"));
            JsonObject a = new JsonObject();
            a.addProperty("name", str(pass, "name"));
            a.addProperty("businessName", str(loc, "businessName"));
            a.add("sessionsRemaining", pass.get("remaining"));
            a.add("totalSessions", pass.get("sessions"));
            a.addProperty("expirationDate", StandInData.ISO_UTC.format(Instant.now().plusSeconds(86400L * pass.get("expiresInDays").getAsLong())));
            a.addProperty("activatedDate", StandInData.ISO_UTC.format(Instant.now().minusSeconds(86400L * 7)));
            a.addProperty("isUnlimited", pass.get("sessions").getAsInt() == 0);
            a.addProperty("serviceType", "Class");
            a.addProperty("passRefJson", "{\"mb_site_id\":" + loc.get("siteId") + ",\"mb_client_service_id\":" + str(pass, "id") + ",\"inventory_source\":\"MB\"}");
            a.addProperty("timezone", str(loc, "timezone"));
            list.add(resource("userPass", str(pass, "id"), a));
        }
        return document(list, new JsonArray());
    }

    private JsonObject userReviews() {
        JsonArray list = new JsonArray();
        for (JsonObject r : data.reviews) {
            if (!data.ownReview(r)) continue;
            JsonObject loc = data.location(str(r, "location"));
            JsonObject a = new JsonObject();
            a.addProperty("id", num(r, "id"));
            a.addProperty("userFirstName", str(data.account(), "firstName"));
            a.addProperty("userLastName", str(data.account(), "lastName"));
            a.addProperty("userId", num(data.account(), "id"));
            a.add("rating", r.get("rating"));
            a.addProperty("created", str(r, "created"));
            a.addProperty("visitName", str(r, "visitName"));
            a.add("visitId", r.get("bookingId"));
            a.add("siteId", loc.get("siteId"));
            a.add("locationId", loc.get("locationId"));
            a.add("masterLocationId", loc.get("masterLocationId"));
            a.addProperty("reviewText", str(r, "text"));
            a.addProperty("upVotes", 0);
            a.addProperty("downVotes", 0);
            a.addProperty("deleted", false);
            list.add(resource("userReview", str(r, "id"), a));
        }
        return document(list, new JsonArray());
    }

    private Reply postReview(JsonObject body) {
        JsonObject b = data.bookingFromRef(body);
        if (b == null) return Reply.error(404, "no such booking");
        int rating = body.has("rating") ? body.get("rating").getAsInt() : 0;
        if (rating < 1 || rating > 5) return Reply.error(400, "rating must be 1 to 5");
        data.addReview(b, rating, str(body, "text"));
        return Reply.noContent();
    }

    private JsonObject purchaseInfo(JsonObject body) {
        JsonObject loc = data.locationFromRef(body);
        JsonObject a = new JsonObject();
        a.addProperty("firstTimePurchaser", loc != null && firstTimePurchaser(loc));
        return single(resource("userPurchaseInfo", loc == null ? "0" : str(loc, "id"), a));
    }

    /** A first-time purchaser has bought nothing at the business yet: no pass of it, no paid order or cart. */
    private boolean firstTimePurchaser(JsonObject loc) {
        boolean bought = data.boughtAt().contains(str(loc, "siteId"));
        for (JsonObject p : data.passes()) if (str(loc, "siteId").equals(str(data.location(str(p, "location")), "siteId"))) bought = true;
        return !bought;
    }

    private JsonObject paymentMethodCards() {
        JsonArray list = new JsonArray();
        for (JsonObject c : data.cards()) list.add(resource("paymentMethodsCreditCard", str(c, "id"), cardAttributes(c)));
        return document(list, new JsonArray());
    }

    private JsonObject paymentMethodPasses(JsonObject body) {
        JsonObject loc = data.locationFromRef(body);
        JsonArray list = new JsonArray();
        for (JsonObject p : data.passes()) {
            if (!p.get("owned").getAsBoolean() || p.get("remaining").getAsInt() <= 0) continue;
            if (loc != null && !str(loc, "id").equals(str(p, "location"))) continue;
            JsonObject a = new JsonObject();
            a.addProperty("name", str(p, "name"));
            a.add("remaining", p.get("remaining"));
            list.add(resource("paymentMethodsPass", str(p, "id"), a));
        }
        return document(list, new JsonArray());
    }

    // ---- schedules, class status, liability releases, appointments, ads, privacy

    /** The class status the app reads: 2 booked, 19 full, 1 bookable with an owned pass, 8 payment needed. */
    private JsonObject classStatusOf(JsonObject t, String token) {
        JsonObject status = new JsonObject();
        boolean user = data.isUserToken(token);
        boolean booked = false;
        for (JsonObject b : data.bookingsOf(data.account())) if (user && str(t, "id").equals(str(b, "classTimeId"))) booked = true;
        boolean pass = false;
        for (JsonObject p : data.passes()) {
            if (user && p.get("owned").getAsBoolean() && p.get("remaining").getAsInt() > 0
                    && str(p, "location").equals(str(t.getAsJsonObject("location"), "id"))) pass = true;
        }
        int code = booked ? 2 : t.get("openings").getAsInt() <= 0 ? 19 : pass ? 1 : 8;
        status.addProperty("id", code);
        status.addProperty("status", booked ? "Booked" : code == 19 ? "ClassFull" : code == 1 ? "Bookable" : "PaymentRequired");
        return status;
    }

    private JsonObject schedules(JsonObject body, String token) {
        JsonObject loc = data.locationFromRef(body);
        Instant from = str(body, "start_time_from") == null ? Instant.EPOCH : Instant.parse(str(body, "start_time_from"));
        Instant to = str(body, "start_time_to") == null ? Instant.MAX : Instant.parse(str(body, "start_time_to"));
        boolean onlyWithPasses = "only".equals(str(body, "bookable_with_passes"));
        JsonArray list = new JsonArray();
        for (JsonObject t : data.classTimes()) {
            Instant start = Instant.ofEpochMilli(t.get("startMillis").getAsLong());
            if (loc != null && !str(loc, "id").equals(str(t.getAsJsonObject("location"), "id"))) continue;
            if (start.isBefore(from) || start.isAfter(to)) continue;
            JsonObject status = classStatusOf(t, token);
            if (onlyWithPasses && status.get("id").getAsInt() != 1 && status.get("id").getAsInt() != 2) continue;
            JsonObject c = t.getAsJsonObject("template");
            JsonObject staff = data.byId("staff", str(c, "staff"));
            JsonObject a = new JsonObject();
            a.add("capacity", c.get("capacity"));
            a.addProperty("startTime", str(t, "start"));
            a.addProperty("endTime", str(t, "end"));
            a.add("duration", c.get("duration"));
            if (staff != null) {
                JsonObject sa = staffResource(staff).getAsJsonObject("attributes");
                sa.remove("locationNames");
                sa.add("avatar", null);
                a.add("staff", sa);
            }
            JsonObject course = new JsonObject();
            course.addProperty("externalId", str(c, "descriptionId"));
            course.addProperty("category", str(c, "category"));
            course.addProperty("subcategory", str(c, "subcategory"));
            course.addProperty("name", str(c, "name"));
            course.addProperty("description", str(c, "name") + " at " + str(t.getAsJsonObject("location"), "name"));
            course.addProperty("inventorySource", "MB");
            course.addProperty("inventoryRefJson", "{\"mb_site_id\":" + t.getAsJsonObject("location").get("siteId") + ",\"mb_class_description_id\":" + c.get("descriptionId") + ",\"inventory_source\":\"MB\"}");
            a.add("course", course);
            a.addProperty("inventoryRefJson", data.classInventoryRefJson(t));
            a.add("openings", t.get("openings"));
            a.add("webOpenings", t.get("openings"));
            a.addProperty("dpOpenings", 0);
            a.addProperty("isFreeToEnroll", c.get("price").getAsDouble() == 0);
            a.addProperty("cancellationPolicy", "Cancel at least 12 hours before the class to avoid a late cancel.");
            a.addProperty("refundPolicy", "Passes are returned for early cancellations.");
            a.addProperty("livestreamEnabled", c.has("livestream"));
            a.add("contentFormats", StandInData.contentFormats(c));
            a.add("status", status);
            JsonObject item = new JsonObject();
            item.addProperty("subType", "Class");
            item.add("attributes", a);
            list.add(resource("schedule", str(t, "id"), item));
        }
        JsonObject doc = new JsonObject();
        doc.add("data", list);
        return doc;
    }

    private Reply classStatus(Req req) {
        JsonObject t = data.classTimeFromRef(new com.google.gson.JsonPrimitive(String.valueOf(req.param("filter.inventory_ref_json"))));
        if (t == null) return Reply.error(404, "no such class");
        JsonObject c = t.getAsJsonObject("template");
        JsonObject a = new JsonObject();
        a.addProperty("name", str(c, "name"));
        a.add("capacity", c.get("capacity"));
        a.addProperty("numberRegistered", c.get("capacity").getAsInt() - t.get("openings").getAsInt());
        a.add("status", classStatusOf(t, req.bearer()));
        int visits = 0;
        for (JsonObject b : data.bookingsOf(data.account())) if (data.isUserToken(req.bearer()) && str(t, "id").equals(str(b, "classTimeId"))) visits++;
        a.addProperty("visits", visits);
        a.addProperty("cancellationPolicy", "Cancel at least 12 hours before the class to avoid a late cancel.");
        a.addProperty("refundPolicy", "Passes are returned for early cancellations.");
        a.addProperty("isFreeToEnroll", c.get("price").getAsDouble() == 0);
        return Reply.json(single(resource("classStatus", str(t, "id"), a)));
    }

    /** Sites in the seed's waiverSites need a signed release; signing (POST) records it for the user. */
    private JsonObject liabilityRelease(Req req, boolean sign) {
        JsonObject ref = StandInData.refObject(new com.google.gson.JsonPrimitive(String.valueOf(req.param("filter.inventory_ref_json"))));
        String site = ref == null ? null : str(ref, "mb_site_id");
        boolean required = false;
        for (JsonElement w : data.seed.getAsJsonArray("waiverSites")) if (w.getAsString().equals(site)) required = true;
        if (sign && site != null) data.signedWaivers().add(site);
        boolean user = data.isUserToken(req.bearer());
        JsonObject a = new JsonObject();
        a.addProperty("id", site);
        a.addProperty("consumerHasAccountAtLocation", user && data.signedWaivers().contains(site));
        a.addProperty("locationRequiresSignedWaiver", required);
        a.addProperty("introParagraph", required ? "Please read and accept this release before your first visit." : null);
        a.addProperty("bodyText", required ? "I take part in classes and use the facilities at my own risk and release the business from claims for injury, loss or damage arising from my participation." : null);
        return single(resource("liabilityRelease", site == null ? "0" : site, a));
    }

    private JsonObject appointmentType(JsonObject body) {
        JsonObject ref = StandInData.refObject(body.get("appointment_service_ref_json"));
        return ref == null ? null : data.byId("appointmentTypes", str(ref, ref.has("mb_appointment_type_id") ? "mb_appointment_type_id" : "mb_session_type_id"));
    }

    private Reply appointmentStaff(JsonObject body) {
        JsonObject type = appointmentType(body);
        if (type == null) return Reply.error(404, "no such appointment service");
        JsonArray list = new JsonArray();
        for (JsonElement id : type.getAsJsonArray("staff")) {
            JsonObject staff = data.byId("staff", id.getAsString());
            JsonObject a = new JsonObject();
            a.addProperty("name", str(staff, "name"));
            a.addProperty("bio", str(staff, "bio"));
            a.add("avatar", null);
            a.addProperty("staffRefJson", staffRefJson(staff));
            list.add(resource("appointmentServiceStaff", str(staff, "id"), a));
        }
        return Reply.json(document(list, new JsonArray()));
    }

    private static String staffRefJson(JsonObject staff) {
        return "{\"mb_staff_id\":" + str(staff, "id") + ",\"mb_site_id\":" + staff.get("siteId") + ",\"inventory_source\":\"MB\"}";
    }

    private Reply appointmentBookability(JsonObject body) {
        JsonObject type = appointmentType(body);
        if (type == null) return Reply.error(404, "no such appointment service");
        JsonObject a = new JsonObject();
        a.addProperty("bookabilityStatusCode", type.getAsJsonArray("staff").size() == 0 ? -1 : type.has("payAtVisit") && type.get("payAtVisit").getAsBoolean() || data.location(str(type, "location")).has("reserveWithCard") ? 1 : 3);
        return Reply.json(single(resource("appointmentServiceBookability", str(type, "id"), a)));
    }

    /** Hourly start times from 9:00 to 17:00 (location time) in the asked range, less the staff's booked appointments. */
    private Reply appointmentAvailability(JsonObject body) {
        JsonObject type = appointmentType(body);
        if (type == null) return Reply.error(404, "no such appointment service");
        JsonObject loc = data.location(str(type, "location"));
        JsonObject staffRef = StandInData.refObject(body.get("staff_ref_json"));
        List<JsonObject> staffList = new ArrayList<>();
        for (JsonElement id : type.getAsJsonArray("staff")) {
            JsonObject staff = data.byId("staff", id.getAsString());
            if (staffRef != null && staffRef.has("mb_staff_id") && !staffRef.get("mb_staff_id").isJsonNull() && !str(staffRef, "mb_staff_id").equals(str(staff, "id"))) continue;
            long gatewayId = num(staffRef, "gateway_id");
            if (gatewayId == -3 && !"Female".equals(str(staff, "gender")) || gatewayId == -2 && !"Male".equals(str(staff, "gender"))) continue;
            staffList.add(staff);
        }
        Instant now = Instant.now();
        Instant from = str(body, "start_time_from") == null ? now : Instant.parse(str(body, "start_time_from"));
        if (from.isBefore(now)) from = now;
        Instant to = str(body, "start_time_to") == null ? from.plusSeconds(7 * 86400) : Instant.parse(str(body, "start_time_to"));
        if (to.isAfter(from.plusSeconds(31 * 86400))) to = from.plusSeconds(31 * 86400);
        long minutes = type.get("duration").getAsLong();
        java.time.ZoneId zone = java.time.ZoneId.of(str(loc, "timezone"));
        JsonArray starts = new JsonArray();
        for (java.time.LocalDate day = from.atZone(zone).toLocalDate(); !day.atStartOfDay(zone).toInstant().isAfter(to); day = day.plusDays(1)) {
            for (int hour = 9; hour + minutes / 60.0 <= 17; hour++) {
                Instant start = day.atTime(hour, 0).atZone(zone).toInstant();
                if (start.isBefore(from) || start.isAfter(to) || start.isBefore(now)) continue;
                Instant end = start.plusSeconds(minutes * 60);
                JsonArray free = new JsonArray();
                for (JsonObject staff : staffList) {
                    boolean busy = false;
                    for (JsonObject b : data.bookings) {
                        if (!str(staff, "id").equals(str(b, "staff"))) continue;
                        Instant bs = Instant.parse(str(b, "startTime")), be = Instant.parse(str(b, "endTime"));
                        if (bs.isBefore(end) && be.isAfter(start)) busy = true;
                    }
                    if (!busy) free.add(str(staff, "id"));
                }
                if (free.size() == 0) continue;
                JsonObject slot = new JsonObject();
                slot.addProperty("startTime", StandInData.ISO_UTC.format(start));
                slot.add("staffIds", free);
                starts.add(slot);
            }
        }
        JsonArray available = new JsonArray();
        for (JsonObject staff : staffList) {
            JsonObject s = new JsonObject();
            s.addProperty("duration", minutes);
            s.addProperty("staffId", str(staff, "id"));
            s.addProperty("staffRefJson", staffRefJson(staff));
            available.add(s);
        }
        JsonObject a = new JsonObject();
        a.add("availableStaff", available);
        a.add("startTimes", starts);
        return Reply.json(single(resource("appointmentServiceAvailability", str(type, "id"), a)));
    }

    private Reply cancellationDetails(JsonObject body) {
        JsonObject type = appointmentType(body);
        if (type == null) return Reply.error(404, "no such appointment service");
        JsonObject a = new JsonObject();
        a.addProperty("mbServiceCategoryId", num(type, "id") / 100);
        // a day's notice, in minutes; the fees in dollars: half the service's price late, all of it for a no-show
        a.addProperty("cancelOffset", 24 * 60);
        a.addProperty("lateCancelFeeType", "Fixed");
        a.addProperty("lateCancelCharges", type.get("price").getAsDouble() / 2);
        a.addProperty("noShowFeeType", "Fixed");
        a.addProperty("noShowCharges", type.get("price").getAsDouble());
        a.addProperty("cancelConsumerMode", true);
        return Reply.json(single(resource("cancellationDetails", str(type, "id"), a)));
    }

    private Reply appointmentOptions(JsonObject body) {
        JsonObject loc = data.locationFromRef(body);
        if (loc == null) return Reply.error(404, "no such location");
        boolean appointments = false;
        for (JsonObject t : data.list("appointmentTypes")) if (str(loc, "id").equals(str(t, "location"))) appointments = true;
        JsonObject a = new JsonObject();
        a.addProperty("appointmentScheduleBookingInterval", appointments ? 60 : 0);
        a.addProperty("userGenderPreferences", appointments);
        a.addProperty("requireClientPaymentForBookedAppointments", appointments && !loc.has("reserveWithCard"));
        return Reply.json(single(resource("appointmentSettings", str(loc, "id"), a)));
    }

    /** The location's class pricing options grouped as one service category per class category. */
    private Reply serviceCategories(JsonObject body) {
        JsonObject loc = data.locationFromRef(body);
        if (loc == null) return Reply.error(404, "no such location");
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (JsonObject c : data.list("classes")) {
            if (str(loc, "id").equals(str(c, "location"))) byCategory.putIfAbsent(str(c, "category"), new JsonArray());
        }
        for (JsonObject p : data.list("passes")) {
            if (!str(loc, "id").equals(str(p, "location"))) continue;
            for (JsonArray options : byCategory.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(p, "id"));
                o.addProperty("name", str(p, "name"));
                o.addProperty("isPackage", p.get("sessions").getAsInt() > 1);
                o.addProperty("isDynamicallyPriced", false);
                o.addProperty("isIntroOffer", false);
                o.addProperty("isPromoted", false);
                o.addProperty("isDiscounted", false);
                o.add("sessionCount", p.get("sessions"));
                o.addProperty("isSingleSession", p.get("sessions").getAsInt() == 1);
                JsonObject price = new JsonObject();
                price.addProperty("retail", str(p, "price"));
                price.addProperty("online", str(p, "price"));
                price.add("discount", null);
                o.add("pricing", price);
                o.addProperty("activationDate", StandInData.ISO_UTC.format(Instant.now()));
                o.addProperty("expirationDate", StandInData.ISO_UTC.format(Instant.now().plusSeconds(86400L * p.get("expiresInDays").getAsLong())));
                options.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
            JsonObject a = new JsonObject();
            a.addProperty("id", data.serviceCategoryId(loc, e.getKey()));
            a.addProperty("name", e.getKey());
            a.addProperty("type", "Class");
            a.add("pricingOptions", e.getValue());
            list.add(resource("classServiceCategory", a.get("id").getAsString(), a));
        }
        JsonObject doc = new JsonObject();
        doc.add("data", list);
        return Reply.json(doc);
    }

    /** No ad partner: the vendor "none" with ads switched off. */
    private static JsonObject adPartnerNone() {
        JsonObject vars = new JsonObject();
        vars.addProperty("show_ads", false);
        JsonObject configuration = new JsonObject();
        configuration.add("exp_variables", vars);
        JsonObject a = new JsonObject();
        a.addProperty("vendor", "none");
        a.add("configuration", configuration);
        a.add("ad_attributes", new JsonObject());
        return single(resource("ad-partner-configuration", "none", a));
    }

    private Reply privacyUrl(Req req) {
        JsonObject user = data.userForToken(req.bearer());
        JsonObject a = new JsonObject();
        a.addProperty("shortenedUrl", "http://" + req.host + "/privacy/" + req.param("filter.request_target")
                + (user == null ? "" : "?user=" + str(user, "id")));
        return Reply.json(single(resource("privacyPreferenceUrl", user == null ? "guest" : str(user, "id"), a)));
    }

    /** The plain pages that the manage-contracts and privacy-preferences links open: the named user's contracts, or privacy settings. */
    Reply page(Req req) {
        JsonObject u = data.account();
        for (JsonObject a : data.accounts.values()) if (str(a, "id").equals(req.param("user"))) u = a;
        data.caller.set(u);
        String who = str(u, "firstName") + " " + str(u, "lastName");
        StringBuilder html = new StringBuilder("<html><body>");
        if (req.path.startsWith("/account/contracts")) {
            html.append("<h1>Contracts of ").append(who).append("</h1><ul>");
            for (JsonObject p : data.purchasedPasses()) {
                JsonObject c = data.byId("contracts", str(p, "contract"));
                if (c != null) html.append("<li>").append(str(c, "name")).append(" at ").append(str(data.location(str(c, "location")), "name")).append("</li>");
            }
            html.append(html.toString().endsWith("<ul>") ? "<li>No contracts</li></ul>" : "</ul>");
        } else {
            html.append("<h1>Privacy choices of ").append(who).append("</h1><ul><li>Marketing e-mails: ")
                    .append(u.get("marketingOptIn").getAsBoolean() ? "on" : "off").append("</li></ul>");
        }
        Reply r = new Reply(200, null);
        r.bytes = html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        r.headers.put("Content-Type", "text/html; charset=utf-8");
        return r;
    }

    private Reply paymentConfiguration(JsonObject body) {
        JsonObject loc = data.locationFromRef(body);
        if (loc == null) return Reply.error(404, "no such location");
        JsonObject a = new JsonObject();
        a.addProperty("priceIncludesTax", !"US".equals(str(loc, "countryCode")));
        a.add("acceptedCreditCardTypes", StandInData.strings(java.util.Arrays.asList("Visa", "MasterCard", "AmericanExpress", "Discover")));
        return Reply.json(single(resource("paymentMethodsConfiguration", str(loc, "id"), a)));
    }

    private Reply actionLink(String guid) {
        for (JsonObject link : data.list("actionLinks")) {
            if (!str(link, "guid").equalsIgnoreCase(String.valueOf(guid))) continue;
            JsonObject loc = data.location(str(link, "location"));
            JsonObject a = new JsonObject();
            a.add("studioId", loc.get("siteId"));
            a.add("masterLocationId", loc.get("masterLocationId"));
            return Reply.json(single(resource("user_action_link", guid, a)));
        }
        return Reply.error(404, "no such action link");
    }

    /** Referrals name a business (site id); each known one is kept for the user. */
    private Reply attribution(JsonObject body) {
        if (!body.has("referrals") || !body.get("referrals").isJsonArray()) return Reply.error(400, "referrals are required");
        for (JsonElement e : body.getAsJsonArray("referrals")) {
            JsonObject ref = StandInData.refObject(e.getAsJsonObject().get("referral_ref_json"));
            String business = ref == null ? null : str(ref, "business_id");
            boolean known = false;
            for (JsonObject loc : data.list("locations")) if (str(loc, "siteId").equals(business)) known = true;
            if (!known) return Reply.error(404, "no such business " + business);
            data.attributions.add(business + ":" + str(e.getAsJsonObject(), "attribution_type"));
        }
        return Reply.noContent();
    }

    // ---- orders: items, payments, processing (booking items become bookings)

    private Reply createOrder(JsonObject body) {
        JsonObject loc = data.locationFromRef(body);
        if (loc == null) return Reply.error(404, "no such location");
        JsonObject order = new JsonObject();
        order.addProperty("id", data.nextId());
        order.addProperty("location", str(loc, "id"));
        order.addProperty("status", 0);
        order.add("bookingItems", new JsonArray());
        order.add("purchaseItems", new JsonArray());
        order.add("payments", new JsonArray());
        data.orders.put(str(order, "id"), order);
        return Reply.json(orderDocument(order));
    }

    private Reply order(Req req, String[] s) {
        JsonObject order = data.orders.get(s[2]);
        if (order == null) return Reply.error(404, "no such order");
        String rest = s.length > 3 ? String.join("/", java.util.Arrays.copyOfRange(s, 3, s.length)) : "";
        JsonObject body = req.json();
        String m = req.method;
        if (m.equals("GET") && rest.isEmpty()) return Reply.json(orderDocument(order));
        if (m.equals("PUT") && rest.equals("abandon")) { order.addProperty("status", 1); return Reply.json(orderDocument(order)); }
        if (m.equals("POST") && rest.equals("compute_total")) { order.addProperty("status", 3); return Reply.json(orderDocument(order)); }
        if (m.equals("POST") && rest.equals("booking_items")) {
            JsonElement ref = first(body, "inventory_item", "inventoryItemRefJson", "inventory_item_ref_json");
            JsonObject t = data.classTimeFromRef(ref);
            JsonObject item = new JsonObject();
            item.addProperty("id", data.nextId());
            if (t != null) {
                item.addProperty("classTimeId", str(t, "id"));
                item.addProperty("price", t.getAsJsonObject("template").get("price").getAsDouble());
                item.addProperty("startTime", str(t, "start"));
                item.addProperty("endTime", str(t, "end"));
            } else {
                JsonObject ro = StandInData.refObject(ref);
                // an appointment service is named by its session type id or its appointment type id
                JsonObject type = ro == null ? null : data.byId("appointmentTypes", str(ro, ro.has("mb_session_type_id") ? "mb_session_type_id" : "mb_appointment_type_id"));
                if (type == null) return Reply.error(404, "no such class time or appointment");
                item.addProperty("appointmentTypeId", str(type, "id"));
                item.addProperty("price", type.get("price").getAsDouble());
                item.addProperty("startTime", str(body, "start_time") != null ? str(body, "start_time") : str(body, "startTime"));
                JsonObject staff = StandInData.refObject(first(body, "staff", "staffRefJson"));
                if (staff != null && staff.has("mb_staff_id")) item.addProperty("staff", str(staff, "mb_staff_id"));
            }
            item.addProperty("inventoryItemRefJson", ref == null ? null : ref.isJsonPrimitive() ? ref.getAsString() : ref.toString());
            item.addProperty("notes", str(body, "notes"));
            order.getAsJsonArray("bookingItems").add(item);
            order.addProperty("status", 2);
            return Reply.json(orderDocument(order));
        }
        if (rest.startsWith("booking_items/") && (m.equals("DELETE") || m.equals("PUT"))) {
            String id = s[4];
            JsonArray items = order.getAsJsonArray("bookingItems");
            for (int i = 0; i < items.size(); i++) {
                if (!id.equals(str(items.get(i).getAsJsonObject(), "id"))) continue;
                if (m.equals("DELETE")) items.remove(i);
                else if (str(body, "notes") != null) items.get(i).getAsJsonObject().addProperty("notes", str(body, "notes"));
                order.addProperty("status", 2);
                return Reply.json(orderDocument(order));
            }
            return Reply.error(404, "no such booking item");
        }
        if (m.equals("POST") && rest.equals("purchase_items")) {
            String option = str(body, "purchase_option_uuid");
            double price = optionPrice(option);
            if (price < 0) return Reply.error(404, "no such purchase option");
            JsonObject item = new JsonObject();
            item.addProperty("id", data.nextId());
            item.addProperty("option", option);
            item.addProperty("price", price);
            order.getAsJsonArray("purchaseItems").add(item);
            order.addProperty("status", 2);
            return Reply.json(orderDocument(order));
        }
        if (m.equals("DELETE") && rest.startsWith("purchase_items/")) {
            JsonArray items = order.getAsJsonArray("purchaseItems");
            for (int i = 0; i < items.size(); i++) {
                if (s[4].equals(str(items.get(i).getAsJsonObject(), "id"))) { items.remove(i); return Reply.json(orderDocument(order)); }
            }
            return Reply.error(404, "no such purchase item");
        }
        if (m.equals("POST") && rest.equals("payment/instrument")) {
            String number = str(body, "card_number");
            if (!data.cardAccepted(number)) return Reply.error(402, "The card was declined.");
            JsonObject payment = new JsonObject();
            payment.addProperty("id", data.nextId());
            payment.addProperty("paymentType", "CreditCard");
            payment.addProperty("paymentMethodId", "card-" + number.substring(number.length() - 4));
            payment.addProperty("amount", body.has("amount") ? body.get("amount").getAsDouble() : total(order).doubleValue());
            order.getAsJsonArray("payments").add(payment);
            if (body.has("store_card") && body.get("store_card").getAsBoolean()) {
                JsonObject card = new JsonObject();
                card.addProperty("id", data.nextId());
                card.addProperty("cardNumber", number);
                card.addProperty("expirationMonth", str(body, "expiration_month"));
                card.addProperty("expirationYear", str(body, "expiration_year"));
                card.addProperty("primaryCard", false);
                data.cards().add(card);
            }
            return Reply.json(orderDocument(order));
        }
        if (m.equals("POST") && rest.equals("payments")) {
            String method = str(body, "payment_method_uuid");
            JsonObject card = null;
            for (JsonObject c : data.cards()) if (str(c, "id").equals(method)) card = c;
            boolean pass = false;
            for (JsonObject p : data.passes()) if (str(p, "id").equals(method) && p.get("owned").getAsBoolean() && p.get("remaining").getAsInt() > 0) pass = true;
            if (card == null && !pass) return Reply.error(404, "no such payment method");
            if (card != null && !data.cardAccepted(str(card, "cardNumber"))) return Reply.error(402, "The card was declined.");
            JsonObject payment = new JsonObject();
            payment.addProperty("id", data.nextId());
            payment.addProperty("paymentType", card != null ? "CreditCard" : "Pass");
            payment.addProperty("paymentMethodId", method);
            payment.addProperty("amount", body.has("amount") && !body.get("amount").isJsonNull() ? body.get("amount").getAsDouble() : total(order).doubleValue());
            order.getAsJsonArray("payments").add(payment);
            return Reply.json(orderDocument(order));
        }
        if (rest.startsWith("payments/") && (m.equals("DELETE") || m.equals("PUT"))) {
            JsonArray pays = order.getAsJsonArray("payments");
            for (int i = 0; i < pays.size(); i++) {
                JsonObject pay = pays.get(i).getAsJsonObject();
                if (!s[4].equals(str(pay, "id"))) continue;
                if (m.equals("DELETE")) pays.remove(i);
                else if (body.has("amount")) pay.add("amount", body.get("amount"));
                return Reply.json(orderDocument(order));
            }
            return Reply.error(404, "no such payment");
        }
        if (m.equals("POST") && rest.equals("process")) {
            BigDecimal paid = BigDecimal.ZERO;
            for (JsonElement e : order.getAsJsonArray("payments")) paid = paid.add(e.getAsJsonObject().get("amount").getAsBigDecimal());
            boolean passPaid = false;
            for (JsonElement e : order.getAsJsonArray("payments")) if ("Pass".equals(str(e.getAsJsonObject(), "paymentType"))) passPaid = true;
            // appointments of services paid at the visit (the seed's payAtVisit) need no payment now
            boolean payAtVisit = order.getAsJsonArray("purchaseItems").size() == 0 && order.getAsJsonArray("bookingItems").size() > 0;
            for (JsonElement e : order.getAsJsonArray("bookingItems")) {
                JsonObject type = data.byId("appointmentTypes", str(e.getAsJsonObject(), "appointmentTypeId"));
                if (type == null || !type.has("payAtVisit") || !type.get("payAtVisit").getAsBoolean()) payAtVisit = false;
            }
            if (!passPaid && !payAtVisit && paid.compareTo(total(order)) < 0) {
                order.addProperty("status", 14);
                return Reply.json(orderDocument(order));
            }
            for (JsonElement e : order.getAsJsonArray("bookingItems")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject booking;
                if (item.has("classTimeId")) {
                    JsonObject t = data.classTime(str(item, "classTimeId"));
                    booking = t == null ? null : data.bookClass(t);
                } else {
                    booking = data.bookAppointment(data.byId("appointmentTypes", str(item, "appointmentTypeId")), str(item, "startTime"), str(item, "staff"));
                }
                if (booking == null) {
                    order.addProperty("status", 13);
                    return Reply.json(orderDocument(order));
                }
                item.addProperty("bookingId", str(booking, "id"));
            }
            // the call answers that the order is requested (10), as the app's order flow reads it; the order, fetched next, is completed
            order.addProperty("status", 10);
            JsonObject requested = orderDocument(order);
            order.addProperty("status", 15);
            if (paid.signum() > 0) data.boughtAt().add(str(data.location(str(order, "location")), "siteId"));
            return Reply.json(requested);
        }
        return null;
    }

    private static JsonElement first(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k);
        return null;
    }

    private double optionPrice(String option) {
        if (option == null) return -1;
        if (option.startsWith("dropin-")) {
            JsonObject t = data.classTime(option.substring(7));
            return t == null ? -1 : t.getAsJsonObject("template").get("price").getAsDouble();
        }
        JsonObject o = data.byId("passes", option) != null ? data.byId("passes", option) : data.byId("deals", option);
        return o == null ? -1 : o.get("price").getAsDouble();
    }

    private static BigDecimal subtotal(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String list : new String[]{"purchaseItems", "bookingItems"}) {
            for (JsonElement e : order.getAsJsonArray(list)) {
                JsonObject item = e.getAsJsonObject();
                if (list.equals("bookingItems") && order.getAsJsonArray("purchaseItems").size() > 0) continue;
                sum = sum.add(BigDecimal.valueOf(item.get("price").getAsDouble()));
            }
        }
        return sum.setScale(2, java.math.RoundingMode.HALF_UP);
    }

    private static BigDecimal tax(JsonObject order) {
        return subtotal(order).multiply(new BigDecimal("0.0725")).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    private static BigDecimal total(JsonObject order) {
        return subtotal(order).add(tax(order));
    }

    private JsonObject orderDocument(JsonObject order) {
        int code = order.get("status").getAsInt();
        JsonObject a = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("title", new String[]{"Active", "Abandoned", "RequiresCompute", "Computed"}.length > code ? new String[]{"Active", "Abandoned", "RequiresCompute", "Computed"}[code]
                : code == 13 ? "FailedBookingItems" : code == 14 ? "Failed" : code == 15 ? "Completed" : "Started");
        a.add("status", status);
        a.addProperty("total", total(order));
        a.addProperty("locationRefJson", data.locationRefJson(data.location(str(order, "location"))));
        JsonObject breakdown = new JsonObject();
        breakdown.addProperty("total", total(order));
        breakdown.addProperty("subtotal", subtotal(order));
        breakdown.addProperty("discounts", BigDecimal.ZERO);
        breakdown.addProperty("tax", tax(order));
        a.add("priceBreakdown", breakdown);
        a.add("feeBreakdown", new JsonArray());
        JsonObject r = resource("order", str(order, "id"), a);
        JsonObject rels = new JsonObject();
        JsonArray included = new JsonArray();
        Map<String, String[]> kinds = new LinkedHashMap<>();
        kinds.put("bookingItems", new String[]{"bookingItems", "orderBookingItem"});
        kinds.put("purchaseItems", new String[]{"purchaseItems", "orderPurchaseItem"});
        kinds.put("payments", new String[]{"payments", "orderPayment"});
        for (Map.Entry<String, String[]> k : kinds.entrySet()) {
            JsonArray refs = new JsonArray();
            for (JsonElement e : order.getAsJsonArray(k.getKey())) {
                JsonObject item = e.getAsJsonObject();
                JsonObject ref = new JsonObject();
                ref.addProperty("type", k.getValue()[1]);
                ref.addProperty("id", str(item, "id"));
                refs.add(ref);
                JsonObject ia = new JsonObject();
                if (k.getKey().equals("payments")) {
                    ia.add("amount", item.get("amount"));
                    ia.addProperty("paymentMethodId", str(item, "paymentMethodId"));
                    ia.addProperty("paymentType", str(item, "paymentType"));
                } else {
                    JsonObject st = new JsonObject();
                    st.addProperty("code", code);
                    st.addProperty("title", status.get("title").getAsString());
                    ia.add("status", st);
                    ia.addProperty("total", item.get("price").getAsDouble());
                    ia.addProperty("locationRefJson", a.get("locationRefJson").getAsString());
                    if (k.getKey().equals("bookingItems")) {
                        ia.addProperty("startTime", str(item, "startTime"));
                        ia.addProperty("endTime", str(item, "endTime"));
                        ia.addProperty("inventoryItemRefJson", str(item, "inventoryItemRefJson"));
                        ia.addProperty("notes", str(item, "notes"));
                    }
                }
                included.add(resource(k.getValue()[1], str(item, "id"), ia));
            }
            JsonObject rel = new JsonObject();
            rel.add("data", refs);
            rels.add(k.getValue()[0], rel);
        }
        r.add("relationships", rels);
        JsonObject doc = new JsonObject();
        doc.add("data", r);
        doc.add("included", included);
        return doc;
    }
}
