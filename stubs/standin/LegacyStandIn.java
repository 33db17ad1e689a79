// Stands in for the app's API servers: the legacy REST API behind MbDataService / ApiCallUtils and the dynamic pricing API.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * The app-version check (mobile_app_versions, filtered by the platform asked for), the
 * verification e-mail a signed-in user asks for again (counted on the account), the
 * class information of a class time (classes/{id}, from the seed's weekly classes), and the
 * dynamic pricing calls: which locations support it, and pricing tokens for the class times
 * asked for (priced from the seed's drop-in price), and appointment bookings (kept in the shared
 * booking state); the seed's current consumer agreement and a signed-in user's answer to it (an
 * acceptance is kept on the account, which the gateway's user info then reports as Ok).
 */
final class LegacyStandIn {

    private final StandInData data;
    final java.util.List<JsonObject> connectEvents = new java.util.ArrayList<>();

    LegacyStandIn(StandInData data) {
        this.data = data;
    }

    Reply handle(Req req) {
        String p = req.path;
        if (req.is("GET", "mobile_app_versions")) {
            String platform = req.param("platform");
            JsonArray out = new JsonArray();
            for (JsonElement v : data.seed.getAsJsonArray("appVersions")) {
                if (platform == null || platform.equalsIgnoreCase(str(v.getAsJsonObject(), "Platform"))) out.add(v);
            }
            return Reply.json(out);
        }
        if (req.is("GET", "api/v2/dynamic_pricing_locations/supported")) {
            JsonObject r = new JsonObject();
            JsonArray ids = new JsonArray();
            for (JsonObject loc : data.list("locations")) ids.add(loc.get("siteId"));
            r.add("supported_site_ids", ids);
            r.addProperty("supported", true);
            return Reply.json(r);
        }
        if (req.is("POST", "api/v2/pricing_tokens") || req.is("POST", "api/v2/pricing_tokens/bulk_create")) {
            JsonElement body = req.jsonElement();
            JsonArray asked = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
            if (body.isJsonObject()) {
                JsonObject o = body.getAsJsonObject();
                if (o.has("classes") && o.get("classes").isJsonArray()) asked = o.getAsJsonArray("classes");
                else if (o.has("mb_data") && o.get("mb_data").isJsonArray()) asked = o.getAsJsonArray("mb_data");
                else asked.add(o.has("mb_data") ? o.get("mb_data") : o);
            }
            JsonArray tokens = new JsonArray();
            for (JsonElement e : asked) {
                JsonObject t = data.classTimeFromRef(e);
                if (t == null && e.isJsonObject() && e.getAsJsonObject().has("class_id")) t = data.classTime(e.getAsJsonObject().get("class_id").getAsString());
                if (t == null) continue;
                JsonObject token = new JsonObject();
                token.addProperty("token", "price-" + data.nextId());
                token.addProperty("class_id", t.get("classId").getAsLong());
                token.addProperty("site_id", t.getAsJsonObject("location").get("siteId").getAsLong());
                token.addProperty("price", t.getAsJsonObject("template").get("price").getAsDouble());
                token.addProperty("expiration", StandInData.ISO_UTC.format(Instant.now().plusSeconds(900)));
                // DynamicPricingToken's own names (the app's Gson has no naming policy).
                token.addProperty("classTimeId", t.get("classId").getAsLong());
                token.addProperty("amount", t.getAsJsonObject("template").get("price").getAsDouble());
                token.addProperty("dropInPrice", t.getAsJsonObject("template").get("price").getAsDouble());
                token.addProperty("ttl", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.S'Z'").withZone(java.time.ZoneOffset.UTC).format(Instant.now().plusSeconds(900)));
                token.addProperty("active", true);
                tokens.add(token);
            }
            if (p.endsWith("bulk_create") && body.isJsonObject() && body.getAsJsonObject().has("mb_data")) {
                JsonObject bulk = new JsonObject();
                bulk.add("pricing_tokens", tokens);
                return Reply.json(bulk);
            }
            if (!p.endsWith("bulk_create") && tokens.size() == 0) return Reply.error(404, "no such class time");
            return Reply.json(p.endsWith("bulk_create") ? tokens : tokens.get(0));
        }
        if (p.matches("users/[^/]+/verification_email") && req.method.equals("POST")) {
            synchronized (data) {
                JsonObject account = data.userForToken(req.bearer());
                if (account == null) return Reply.error(401, "a signed-in user's token is needed");
                if (!req.segments()[1].equals(str(account, "id"))) return Reply.error(403, "not the signed-in user");
                account.addProperty("verificationEmailsSent", account.has("verificationEmailsSent") ? account.get("verificationEmailsSent").getAsInt() + 1 : 1);
                return Reply.noContent();
            }
        }
        if (req.method.equals("GET") && p.matches("classes/\\d+")) {
            JsonObject t = data.classTime(req.segments()[1]);
            if (t == null) return Reply.error(404, "no such class");
            JsonArray out = new JsonArray();
            out.add(legacyClass(t));
            return Reply.json(out);
        }
        if (p.matches("locations/[0-9]+/appointments") && req.method.equals("POST")) {
            return bookAppointments(req);
        }
        String[] s = req.segments();
        if (s.length == 3 && s[0].equals("locations") && s[2].equals("classes") && req.method.equals("GET")) {
            // The class times of one site location (of the site in the SiteID header) from startDate to endDate (both optional),
            // narrowed to a class description and/or class schedules when asked.
            String description = req.param("classDescriptionId");
            java.util.List<String> schedules = req.query.get("classScheduleIds");
            long from = legacyMillis(req.param("startDate"), Long.MIN_VALUE), to = legacyMillis(req.param("endDate"), Long.MAX_VALUE);
            JsonArray out = new JsonArray();
            for (JsonObject t : data.classTimes()) {
                JsonObject c = t.getAsJsonObject("template"), loc = t.getAsJsonObject("location");
                long start = t.get("startMillis").getAsLong();
                if (!s[1].equals(str(loc, "locationId")) || (req.siteId != null && !req.siteId.equals(str(loc, "siteId"))) || start < from || start > to) continue;
                if (description != null && !description.equals(str(c, "descriptionId"))) continue;
                if (schedules != null && !schedules.contains(str(c, "scheduleId"))) continue;
                out.add(legacyClass(t));
            }
            return Reply.json(out);
        }
        if (req.is("GET", "consumer_agreement")) {
            if (data.userForToken(req.bearer()) == null) return Reply.error(401, "a signed-in user's token is needed");
            return Reply.json(consumerAgreement());
        }
        if (req.is("POST", "consumer_agreement/session_state")) {
            // The signed-in user's answer to the current agreement version; an acceptance is kept on the account.
            JsonObject account = data.userForToken(req.bearer());
            if (account == null) return Reply.error(401, "a signed-in user's token is needed");
            JsonObject current = consumerAgreement(), body = req.json();
            if (!current.get("ConsumerAgreementVersionId").equals(body.get("ConsumerAgreementVersionId"))
                    || !current.get("AgreementHash").equals(body.get("AgreementHash"))) {
                return Reply.error(400, "not the current agreement version");
            }
            synchronized (data) {
                if ("Accepted".equals(str(body, "UserAgreementState"))) account.add("acceptedAgreementVersionId", body.get("ConsumerAgreementVersionId"));
            }
            JsonObject r = new JsonObject();
            r.addProperty("Id", data.nextId());
            r.add("ConsumerAgreementVersionId", body.get("ConsumerAgreementVersionId"));
            r.add("AgreementHash", body.get("AgreementHash"));
            r.add("UserAgreementState", body.get("UserAgreementState"));
            return Reply.json(r);
        }
        if (req.is("POST", "events")) {
            // Usage events uploaded in batches; kept in order of arrival.
            if (req.bearer() == null) return Reply.error(401, "a token is needed");
            JsonElement body = req.jsonElement();
            if (!body.isJsonArray()) return Reply.error(400, "an array of events is expected");
            synchronized (connectEvents) {
                for (JsonElement e : body.getAsJsonArray()) connectEvents.add(e.getAsJsonObject());
            }
            return Reply.noContent();
        }
        if (req.is("GET", "api/v2/studios/gallery_images")) {
            JsonObject r = new JsonObject();
            r.add("images", new JsonArray());
            return Reply.json(r);
        }
        if (req.is("POST", "api/v2/purchases/bulk_create")) {
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            return Reply.json(r);
        }
        return null;
    }

    /** A legacy query date ("yyyy-MM-dd'T'HH:mm:ss", in the caller's zone) as epoch millis. */
    private static long legacyMillis(String value, long absent) {
        if (value == null) return absent;
        return java.time.LocalDateTime.parse(value).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A class time in the legacy API's shape (FavoriteClass: local date and times, the location by its master id). */
    private JsonObject legacyClass(JsonObject t) {
        JsonObject c = t.getAsJsonObject("template");
        JsonObject loc = t.getAsJsonObject("location");
        java.time.ZoneId zone = java.time.ZoneId.of(str(loc, "timezone"));
        java.time.ZonedDateTime start = Instant.parse(str(t, "start")).atZone(zone), end = Instant.parse(str(t, "end")).atZone(zone);
        java.time.format.DateTimeFormatter time = java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss");
        JsonObject o = new JsonObject();
        o.addProperty("Id", t.get("classId").getAsLong());
        o.addProperty("Name", str(c, "name"));
        o.addProperty("Category", str(c, "category"));
        o.addProperty("Subcategory", str(c, "subcategory"));
        o.addProperty("ClassDescriptionId", c.get("descriptionId").getAsInt());
        o.addProperty("Capacity", c.get("capacity").getAsInt());
        o.addProperty("NumberRegistered", c.get("capacity").getAsInt() - t.get("openings").getAsInt());
        boolean booked = false;
        for (JsonObject b : data.bookings) if (str(t, "id").equals(str(b, "classTimeId"))) booked = true;
        JsonObject status = new JsonObject();
        status.addProperty("Id", booked ? 2 : t.get("openings").getAsInt() > 0 ? 1 : 19);
        status.addProperty("Status", booked ? "Booked" : t.get("openings").getAsInt() > 0 ? "Bookable" : "Class full");
        o.add("Status", status);
        o.addProperty("Date", java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy").format(start));
        o.addProperty("StartTime", time.format(start));
        o.addProperty("EndTime", time.format(end));
        o.addProperty("InventorySource", "MB");
        o.addProperty("InventoryRefJson", data.classInventoryRefJson(t));
        JsonObject l = new JsonObject();
        l.addProperty("ID", loc.get("masterLocationId").getAsInt());
        l.addProperty("SiteID", loc.get("siteId").getAsInt());
        l.addProperty("SiteLocationID", loc.get("locationId").getAsInt());
        l.addProperty("Name", str(loc, "name"));
        l.addProperty("StudioName", str(loc, "businessName"));
        l.addProperty("Address", str(loc, "address"));
        l.addProperty("City", str(loc, "city"));
        l.addProperty("StateProvCode", str(loc, "state"));
        l.addProperty("PostalCode", str(loc, "postalCode"));
        l.addProperty("CountryCode", str(loc, "countryCode"));
        l.addProperty("Latitude", loc.get("latitude").getAsDouble());
        l.addProperty("Longitude", loc.get("longitude").getAsDouble());
        l.addProperty("TimezoneID", str(loc, "timezone"));
        l.addProperty("Phone", str(loc, "phone"));
        o.add("Location", l);
        JsonObject staff = data.byId("staff", str(c, "staff"));
        if (staff != null) {
            JsonObject s = new JsonObject();
            s.addProperty("ID", staff.get("id").getAsLong());
            s.addProperty("DisplayName", str(staff, "name"));
            s.addProperty("Bio", str(staff, "bio"));
            o.add("Staff", s);
        }
        return o;
    }

    /**
     * Books each asked appointment (AppointmentTypeReference, StaffReference, Range.Start in the
     * location's wall-clock time) for the signed-in user, with the staff member asked for or the
     * type's first free one; 409 when no one is free then. The bookings then show on the
     * gateway's v1/user/bookings.
     */
    private Reply bookAppointments(Req req) {
        synchronized (data) {
            if (data.userForToken(req.bearer()) == null) return Reply.error(401, "a signed-in user's token is needed");
            JsonElement body = req.jsonElement();
            JsonArray asked = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
            if (body.isJsonObject()) asked.add(body);
            JsonObject booked = new JsonObject();
            for (JsonElement e : asked) {
                JsonObject m = e.getAsJsonObject();
                JsonObject type = data.byId("appointmentTypes", str(m, "AppointmentTypeReference"));
                JsonObject loc = type == null ? null : data.location(str(type, "location"));
                if (loc == null || !req.segments()[1].equals(str(loc, "locationId"))) return Reply.error(404, "no such appointment type at this location");
                JsonObject range = m.getAsJsonObject("Range");
                if (range == null || str(range, "Start") == null) return Reply.error(400, "Range.Start is needed");
                Instant start = java.time.LocalDateTime.parse(str(range, "Start")).atZone(java.time.ZoneId.of(str(loc, "timezone"))).toInstant();
                if (start.isBefore(Instant.now())) return Reply.error(400, "the start time has passed");
                Instant end = start.plusSeconds(type.get("duration").getAsLong() * 60);
                String staffId = null;
                for (JsonElement s : type.getAsJsonArray("staff")) {
                    if (m.has("StaffReference") && m.get("StaffReference").getAsInt() > 0 && !s.getAsString().equals(str(m, "StaffReference"))) continue;
                    boolean busy = false;
                    for (JsonObject b : data.bookings) {
                        if (s.getAsString().equals(str(b, "staff")) && Instant.parse(str(b, "startTime")).isBefore(end) && Instant.parse(str(b, "endTime")).isAfter(start)) busy = true;
                    }
                    if (!busy) { staffId = s.getAsString(); break; }
                }
                if (staffId == null) return Reply.error(409, "no staff member is free at that time");
                JsonObject b = data.bookAppointment(type, StandInData.ISO_UTC.format(start), staffId);
                JsonObject a = new JsonObject();
                a.addProperty("Id", str(b, "id"));
                booked.add(str(b, "id"), a);
            }
            JsonObject r = new JsonObject();
            r.add("Appointments", booked);
            r.add("AppointmentRequests", new JsonArray());
            return Reply.json(r);
        }
    }

    /** The current consumer agreement of the seed, with the hash of its text. */
    private JsonObject consumerAgreement() {
        JsonObject s = data.seed.getAsJsonObject("consumerAgreement");
        JsonObject r = new JsonObject();
        r.add("ConsumerAgreementId", s.get("id"));
        r.add("Title", s.get("title"));
        r.add("ConsumerAgreementVersionId", s.get("versionId"));
        r.add("MajorVersionNum", s.get("majorVersion"));
        r.add("MinorVersionNum", s.get("minorVersion"));
        r.add("AgreementText", s.get("text"));
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(str(s, "text").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            r.addProperty("AgreementHash", java.util.HexFormat.of().formatHex(d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return r;
    }
}
