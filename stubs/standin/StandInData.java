// Stands in for the app's API servers: the seeded data and the state (bookings, favourites, cards, orders, cart, reviews) they keep.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The seed file (stubs/standin/seed.json, or the file named by -Dstandin.seed) and the state kept
 * in memory while the server runs. Class times are made from the seed's weekly classes for the
 * coming seven days (an hourly class: its next hour), so they always lie ahead of now.
 */
final class StandInData {

    static final DateTimeFormatter ISO_UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneId.of("UTC"));

    final JsonObject seed;
    final JsonObject user;
    final List<JsonObject> bookings = new ArrayList<>();
    /** Each account's favourite businesses (location ids), by account id. */
    private final Map<String, Set<String>> favouritesOf = new LinkedHashMap<>();
    /** Each account's stored cards, by account id. */
    private final Map<String, List<JsonObject>> cardsOf = new LinkedHashMap<>();
    final List<JsonObject> reviews = new ArrayList<>();
    final List<JsonObject> waitlist = new ArrayList<>();
    /** Passes the user bought (with a contract, or a pass or deal), in the seed's pass form. */
    private final Map<String, List<JsonObject>> purchasedPassesOf = new LinkedHashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, Set<String>> boughtAtOf = new LinkedHashMap<>();
    /** The sites whose liability release each account signed. */
    private final Map<String, Set<String>> signedWaiversOf = new LinkedHashMap<>();
    /** The account that the call being answered names (or its token's), which the server sets for each call. */
    final ThreadLocal<JsonObject> caller = new ThreadLocal<>();
    final Set<String> attributions = new LinkedHashSet<>();
    final AtomicLong ids = new AtomicLong(500000);

    private StandInData(JsonObject seed) {
        this.seed = seed;
        this.user = seed.getAsJsonObject("user").deepCopy();
        accounts.put(str(user, "email").toLowerCase(), user);
        if (seed.has("otherAccounts")) {
            for (JsonElement a : seed.getAsJsonArray("otherAccounts")) accounts.put(str(a.getAsJsonObject(), "email").toLowerCase(), a.getAsJsonObject().deepCopy());
        }
        // a seeded card is the account's it names, else the user's
        for (JsonElement c : seed.getAsJsonArray("cards")) {
            JsonObject card = c.getAsJsonObject().deepCopy();
            cardsOf.computeIfAbsent(card.has("user") ? str(card, "user") : str(user, "id"), k -> new ArrayList<>()).add(card);
        }
        for (JsonElement r : seed.getAsJsonArray("reviews")) reviews.add(r.getAsJsonObject().deepCopy());
        favouritesOf.put(str(user, "id"), new LinkedHashSet<>(List.of("1")));
        if (seed.has("pastVisits")) for (JsonElement v : seed.getAsJsonArray("pastVisits")) pastVisit(v.getAsJsonObject());
    }

    /** A seeded past class visit: a booking of its class daysAgo days back, of the account it names (else the user), booked with a partner membership where it says so. */
    private void pastVisit(JsonObject v) {
        JsonObject c = byId("classes", str(v, "class"));
        JsonObject loc = location(str(c, "location"));
        ZoneId zone = ZoneId.of(str(loc, "timezone"));
        ZonedDateTime start = LocalDate.now(zone).minusDays(v.get("daysAgo").getAsLong()).atTime(c.get("hour").getAsInt(), c.get("minute").getAsInt()).atZone(zone);
        long classId = c.get("id").getAsLong() * 1000 + v.get("daysAgo").getAsLong();
        JsonObject t = classTimeAt(c, loc, classId, start);
        t.addProperty("openings", 1);
        JsonObject b = bookClass(t);
        b.addProperty("userId", v.has("user") ? str(v, "user") : str(user, "id"));
        if (v.has("bookedWithFlex")) b.add("bookedWithFlex", v.get("bookedWithFlex"));
    }

    /** The account of the call being answered: the one it names or its token's, else the seed's user. */
    JsonObject account() {
        return caller.get() != null ? caller.get() : user;
    }

    List<JsonObject> cards() {
        return cardsOf.computeIfAbsent(str(account(), "id"), k -> new ArrayList<>());
    }

    Set<String> favourites() {
        return favouritesOf.computeIfAbsent(str(account(), "id"), k -> new LinkedHashSet<>());
    }

    List<JsonObject> purchasedPasses() {
        return purchasedPassesOf.computeIfAbsent(str(account(), "id"), k -> new ArrayList<>());
    }

    /** The caller's passes: the seed's owned ones (the user's) and those bought. */
    List<JsonObject> passes() {
        List<JsonObject> out = new ArrayList<>();
        if (str(account(), "id").equals(str(user, "id"))) for (JsonObject p : list("passes")) if (p.get("owned").getAsBoolean()) out.add(p);
        out.addAll(purchasedPasses());
        return out;
    }

    /** The sites (site ids) where the caller has paid for something. */
    Set<String> boughtAt() {
        return boughtAtOf.computeIfAbsent(str(account(), "id"), k -> new LinkedHashSet<>());
    }

    Set<String> signedWaivers() {
        return signedWaiversOf.computeIfAbsent(str(account(), "id"), k -> new LinkedHashSet<>());
    }

    /** The bookings of an account: those kept for it, and those kept for no one account. */
    List<JsonObject> bookingsOf(JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : bookings) if (!b.has("userId") || account != null && str(b, "userId").equals(str(account, "id"))) out.add(b);
        return out;
    }

    static StandInData load() {
        String named = System.getProperty("standin.seed");
        for (Path p : new Path[]{named == null ? null : Paths.get(named), Paths.get("stubs/standin/seed.json"), Paths.get("../stubs/standin/seed.json")}) {
            if (p != null && Files.isRegularFile(p)) {
                try {
                    return new StandInData(JsonParser.parseString(Files.readString(p)).getAsJsonObject());
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + p, e);
                }
            }
        }
        InputStream in = StandInData.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("seed.json not found (run from the project folder or set -Dstandin.seed)");
        return new StandInData(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ---- seed look-ups

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject byId(String name, String id) {
        if (id == null) return null;
        for (JsonObject o : list(name)) if (id.equals(str(o, "id"))) return o;
        return null;
    }

    JsonObject location(String id) {
        return byId("locations", id);
    }

    String locationRefJson(JsonObject loc) {
        return "{\"mb_site_id\":" + loc.get("siteId") + ",\"mb_location_id\":" + loc.get("locationId")
                + ",\"mb_master_location_id\":" + loc.get("masterLocationId") + ",\"inventory_source\":\"MB\"}";
    }

    /** The location a reference JSON (or a whole request holding one) points at. */
    JsonObject locationFromRef(JsonElement ref) {
        JsonObject o = refObject(ref);
        if (o == null) return null;
        for (String key : new String[]{"location_ref_json", "locationRefJson", "location_reference", "location"}) {
            if (o.has(key) && !o.get(key).isJsonNull()) {
                JsonObject inner = locationFromRef(o.get(key));
                if (inner != null) return inner;
            }
        }
        for (JsonObject loc : list("locations")) {
            if (num(o, "mb_master_location_id") == num(loc, "masterLocationId") && num(loc, "masterLocationId") != 0) return loc;
            if (num(o, "booker_location_id") == num(loc, "masterLocationId") && num(o, "booker_location_id") != 0) return loc;
            if (num(o, "mb_site_id") == num(loc, "siteId") && (o.has("mb_location_id") ? num(o, "mb_location_id") == num(loc, "locationId") : true)) return loc;
        }
        return null;
    }

    static JsonObject refObject(JsonElement ref) {
        if (ref == null || ref.isJsonNull()) return null;
        if (ref.isJsonObject()) return ref.getAsJsonObject();
        if (ref.isJsonPrimitive()) {
            try {
                JsonElement e = JsonParser.parseString(ref.getAsString());
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    // ---- class times: the seed's weekly classes over the coming seven days

    List<JsonObject> classTimes() {
        List<JsonObject> out = new ArrayList<>();
        Instant now = Instant.now();
        for (JsonObject c : list("classes")) {
            JsonObject loc = location(str(c, "location"));
            ZoneId zone = ZoneId.of(str(loc, "timezone"));
            LocalDate today = LocalDate.now(zone);
            for (JsonElement d : c.getAsJsonArray("days")) {
                int day = d.getAsInt();
                // an hourly class (a livestream) is at its minute of every hour: the next one is its time
                int hour = c.has("hourly") ? ZonedDateTime.now(zone).getHour() : c.get("hour").getAsInt();
                ZonedDateTime start = today.plusDays(day).atTime(hour, c.get("minute").getAsInt()).atZone(zone);
                if (start.toInstant().isBefore(now)) start = c.has("hourly") ? start.plusHours(1) : start.plusDays(7);
                long classId = c.get("id").getAsLong() * 100 + day;
                JsonObject t = classTimeAt(c, loc, classId, start);
                t.addProperty("startMillis", start.toInstant().toEpochMilli());
                int booked = 0;
                for (JsonObject b : bookings) if (String.valueOf(classId).equals(str(b, "classTimeId"))) booked++;
                t.addProperty("openings", Math.max(0, c.get("capacity").getAsInt() - (c.has("registered") ? c.get("registered").getAsInt() : 0) - booked));
                out.add(t);
            }
        }
        out.sort((a, b) -> Long.compare(a.get("startMillis").getAsLong(), b.get("startMillis").getAsLong()));
        return out;
    }

    /** A time of class c at loc, with its id, start and end. */
    private static JsonObject classTimeAt(JsonObject c, JsonObject loc, long classId, ZonedDateTime start) {
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(classId));
        t.addProperty("classId", classId);
        t.add("template", c);
        t.add("location", loc);
        t.addProperty("start", ISO_UTC.format(start.toInstant()));
        t.addProperty("end", ISO_UTC.format(start.toInstant().plus(c.get("duration").getAsLong(), ChronoUnit.MINUTES)));
        return t;
    }

    JsonObject classTime(String id) {
        for (JsonObject t : classTimes()) if (t.get("id").getAsString().equals(id)) return t;
        return null;
    }

    /** The seed's room layout of weekly class [classId], or null where the class has no room. */
    JsonObject roomLayout(String classId) {
        for (JsonObject l : list("roomLayouts")) if (str(l, "classId").equals(classId)) return l;
        return null;
    }

    /** A class time's price: the dynamic price of a dynamically priced class, else its drop-in price. */
    static JsonElement classPrice(JsonObject t) {
        JsonObject c = t.getAsJsonObject("template");
        return c.has("dynamicPrice") ? c.get("dynamicPrice") : c.get("price");
    }

    /** The content formats of a class: a livestream class (its meeting link in the seed) streams on the business's own platform. */
    static JsonArray contentFormats(JsonObject c) {
        JsonArray formats = new JsonArray();
        if (c != null && c.has("livestream")) formats.add("Livestream:Lorrenor");
        return formats;
    }

    /** A class category's id as the gateway's class service categories give it: the site id times ten plus its place among the location's class categories. */
    long serviceCategoryId(JsonObject loc, String category) {
        List<String> names = new ArrayList<>();
        for (JsonObject c : list("classes")) if (str(loc, "id").equals(str(c, "location")) && !names.contains(str(c, "category"))) names.add(str(c, "category"));
        return num(loc, "siteId") * 10 + names.indexOf(category) + 1;
    }

    /** The class category a pass or deal pays for: its seeded category, else its location's first class category. */
    String category(JsonObject item) {
        if (item.has("category")) return str(item, "category");
        for (JsonObject c : list("classes")) if (str(c, "location").equals(str(item, "location"))) return str(c, "category");
        return null;
    }

    String classInventoryRefJson(JsonObject t) {
        JsonObject c = t.getAsJsonObject("template");
        JsonObject loc = t.getAsJsonObject("location");
        return "{\"mb_site_id\":" + loc.get("siteId") + ",\"mb_location_id\":" + loc.get("locationId")
                + ",\"mb_master_location_id\":" + loc.get("masterLocationId") + ",\"mb_class_id\":" + t.get("classId")
                + ",\"mb_class_schedule_id\":" + c.get("scheduleId") + ",\"mb_class_description_id\":" + c.get("descriptionId")
                + ",\"mb_staff_id\":" + str(c, "staff") + ",\"inventory_source\":\"MB\"}";
    }

    /** The class time a reference JSON (a string or an object holding mb_class_id) points at. */
    JsonObject classTimeFromRef(JsonElement ref) {
        JsonObject o = refObject(ref);
        if (o == null) return null;
        if (o.has("mb_class_id")) return classTime(String.valueOf(o.get("mb_class_id").getAsLong()));
        for (String key : new String[]{"inventory_ref_json", "inventoryRefJson", "inventory_item_ref_json", "class_time_ref_json"}) {
            if (o.has(key)) {
                JsonObject t = classTimeFromRef(o.get(key));
                if (t != null) return t;
            }
        }
        return null;
    }

    // ---- accounts and tokens

    /** Whether the account has accepted the current consumer agreement version of the seed. */
    boolean acceptedCurrentAgreement(JsonObject account) {
        return account.has("acceptedAgreementVersionId")
                && account.get("acceptedAgreementVersionId").getAsLong() == seed.getAsJsonObject("consumerAgreement").get("versionId").getAsLong();
    }

    boolean isUserToken(String token) {
        return token != null && tokens.containsKey(token) && !"guest".equals(tokens.get(token));
    }

    JsonObject userForToken(String token) {
        String email = token == null ? null : tokens.get(token);
        return email == null || "guest".equals(email) ? null : accounts.get(email);
    }

    /** A booking of a class time for the signed-in user; fails when the class is full or already booked. */
    synchronized JsonObject bookClass(JsonObject t) {
        for (JsonObject b : bookingsOf(account())) {
            if (t.get("id").getAsString().equals(str(b, "classTimeId"))) return b;
        }
        if (t.get("openings").getAsInt() <= 0) return null;
        JsonObject b = classVisit(t);
        bookings.add(b);
        return b;
    }

    /** The signed-in user's visit of a class time, in the form that the user's bookings list. */
    synchronized JsonObject classVisit(JsonObject t) {
        JsonObject c = t.getAsJsonObject("template");
        JsonObject b = new JsonObject();
        b.addProperty("id", nextId());
        b.addProperty("classTimeId", t.get("id").getAsString());
        b.addProperty("userId", str(account(), "id"));
        b.addProperty("name", str(c, "name"));
        b.addProperty("serviceType", "Class");
        b.addProperty("categoryType", str(c, "category"));
        b.addProperty("startTime", str(t, "start"));
        b.addProperty("endTime", str(t, "end"));
        b.addProperty("location", str(c, "location"));
        b.addProperty("staff", str(c, "staff"));
        b.addProperty("inventoryRefJson", classInventoryRefJson(t));
        return b;
    }

    synchronized JsonObject bookAppointment(JsonObject type, String startTime, String staffId) {
        JsonObject b = new JsonObject();
        b.addProperty("id", nextId());
        b.addProperty("name", str(type, "name"));
        b.addProperty("serviceType", "Appointment");
        b.addProperty("userId", str(account(), "id"));
        b.addProperty("categoryType", str(type, "category"));
        Instant start = Instant.parse(startTime.endsWith("Z") || startTime.contains("+") ? startTime : startTime + "Z");
        b.addProperty("startTime", ISO_UTC.format(start));
        b.addProperty("endTime", ISO_UTC.format(start.plus(type.get("duration").getAsLong(), ChronoUnit.MINUTES)));
        b.addProperty("location", str(type, "location"));
        b.addProperty("staff", staffId != null ? staffId : type.getAsJsonArray("staff").get(0).getAsString());
        b.addProperty("appointmentTypeId", type.get("id").getAsString());
        b.addProperty("inventoryRefJson", "{\"mb_appointment_type_id\":" + str(type, "id") + ",\"mb_site_id\":" + location(str(type, "location")).get("siteId") + ",\"inventory_source\":\"MB\"}");
        bookings.add(b);
        return b;
    }

    /** A location's star rating, from its listed reviews as their summary counts them: {average to a tenth, count}. */
    synchronized double[] rating(JsonObject loc) {
        int n = 0;
        double sum = 0;
        for (JsonObject r : reviews) if (!r.has("reported") && str(loc, "id").equals(str(r, "location"))) { n++; sum += r.get("rating").getAsDouble(); }
        return new double[]{n == 0 ? 0 : Math.round(sum / n * 10) / 10.0, n};
    }

    /** A stored review by its id, or null. */
    JsonObject review(String id) {
        for (JsonObject r : reviews) if (str(r, "id").equals(id)) return r;
        return null;
    }

    /** Whether a stored review is the caller's: one that their account posted. */
    boolean ownReview(JsonObject r) {
        return str(account(), "id").equals(str(r, "userId"));
    }

    /** The names that a stored review shows: {its writer's, its class's (else its visit's), its staff member's (else its class's)}. */
    String[] reviewNames(JsonObject r) {
        JsonObject staff = byId("staff", str(r, "staff") != null ? str(r, "staff") : r.has("classId") ? str(byId("classes", str(r, "classId")), "staff") : null);
        return new String[]{str(r, "author"),
                r.has("classId") ? str(byId("classes", str(r, "classId")), "name") : str(r, "visitName"), staff == null ? null : str(staff, "name")};
    }

    /** The caller's review of one of their bookings: listed in their v1/user/reviews and among the business's reviews. */
    synchronized JsonObject addReview(JsonObject booking, int rating, String text) {
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId());
        r.addProperty("location", str(booking, "location"));
        r.addProperty("rating", rating);
        r.addProperty("text", text);
        r.addProperty("author", str(account(), "firstName"));
        r.addProperty("userId", str(account(), "id"));
        r.addProperty("visitName", str(booking, "name"));
        r.addProperty("bookingId", str(booking, "id"));
        r.addProperty("staff", str(booking, "staff"));
        r.addProperty("created", ISO_UTC.format(Instant.now()));
        reviews.add(r);
        return r;
    }

    synchronized boolean cancelBooking(String id) {
        return bookings.removeIf(b -> id != null && (id.equals(str(b, "id")) || id.equals(str(b, "classTimeId")) && bookingsOf(account()).contains(b)));
    }

    String bookingRefJson(JsonObject b) {
        JsonObject loc = location(str(b, "location"));
        return "{\"mb_site_visit_id\":" + str(b, "id") + ",\"mb_site_id\":" + loc.get("siteId")
                + ",\"inventory_source\":\"MB\",\"mb_program_type\":\"" + ("Class".equals(str(b, "serviceType")) ? "Class" : "Appointment") + "\"}";
    }

    JsonObject bookingFromRef(JsonElement ref) {
        JsonObject o = refObject(ref);
        if (o == null) return null;
        for (String key : new String[]{"booking_ref_json", "bookingRefJson", "booking_reference", "booking_ref"}) {
            if (o.has(key)) {
                JsonObject b = bookingFromRef(o.get(key));
                if (b != null) return b;
            }
        }
        String visit = o.has("mb_site_visit_id") ? o.get("mb_site_visit_id").getAsString() : null;
        for (JsonObject b : bookings) if (str(b, "id").equals(visit)) return b;
        return null;
    }

    // ---- cards

    /** A card number passes when it is 13-19 digits, passes the Luhn check and is not a seeded decline. */
    boolean cardAccepted(String number) {
        if (number == null) return false;
        String digits = number.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{13,19}")) return false;
        for (JsonElement d : seed.getAsJsonArray("declinedCards")) if (d.getAsString().equals(digits)) return false;
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int n = digits.charAt(i) - '0';
            if (twice) { n *= 2; if (n > 9) n -= 9; }
            sum += n;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    static String cardType(String number) {
        if (number == null) return "Unknown";
        if (number.startsWith("4")) return "Visa";
        if (number.matches("^5[1-5].*") || number.matches("^2[2-7].*")) return "MasterCard";
        if (number.matches("^3[47].*")) return "AmericanExpress";
        if (number.startsWith("6")) return "Discover";
        return "Unknown";
    }

    // ---- small JSON helpers

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }
}
