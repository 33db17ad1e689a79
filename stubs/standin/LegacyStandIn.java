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
 * class information of a class time (classes/{id}, from the seed's weekly classes, with the
 * user's visit when booked), a staff member of a site (staff/{id}), and the dynamic pricing
 * calls: which locations support it, and pricing tokens for the class times asked for (priced
 * from the seed's drop-in price, or a class's dynamic price), and appointment bookings (kept in
 * the shared booking state); the seed's current consumer agreement and a signed-in user's answer to it (an
 * acceptance is kept on the account, which the gateway's user info then reports as Ok); the
 * sign-in of a user into their visits at a site that are on now (kept on the booking, which the
 * gateway's v1/user/bookings then reports as signed in); the user's past visits (and upcoming ones where
 * asked) and appointment visits (users/{id}/visits and users/{id}/appointments, from the booking state) and their count;
 * the user data sync (acknowledged); the sessions left on the user's passes at a site
 * (client_series/{id}/remaining_sessions).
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
                token.add("price", StandInData.classPrice(t));
                token.addProperty("expiration", StandInData.ISO_UTC.format(Instant.now().plusSeconds(900)));
                // DynamicPricingToken's own names (the app's Gson has no naming policy).
                token.addProperty("classTimeId", t.get("classId").getAsLong());
                token.add("amount", StandInData.classPrice(t));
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
        if ((p.matches("users/[^/]+/sync") && req.method.equals("POST")) || (p.matches("users/[^/]+/visits/count") && req.method.equals("GET"))) {
            // The sync of the signed-in user's data has no answer body; the count is of their visits that
            // end before startDate (includePast) or after it (includeUpcoming). Cancelled visits are not kept.
            synchronized (data) {
                JsonObject account = data.userForToken(req.bearer());
                if (account == null) return Reply.error(401, "a signed-in user's token is needed");
                if (!req.segments()[1].equals(str(account, "id"))) return Reply.error(403, "not the signed-in user");
                if (p.endsWith("sync")) return Reply.noContent();
                long at = legacyMillis(req.param("startDate"), System.currentTimeMillis());
                long count = 0;
                for (JsonObject b : data.bookingsOf(account)) {
                    boolean past = Instant.parse(str(b, "endTime")).toEpochMilli() < at;
                    if (Boolean.parseBoolean(req.param(past ? "includePast" : "includeUpcoming"))) count++;
                }
                JsonObject out = new JsonObject();
                out.addProperty("ResultCount", count);
                return Reply.json(out);
            }
        }
        if (p.matches("users/[^/]+/sites") && req.method.equals("GET")) {
            // The sites where the user is a client: those of their owned passes and their bookings.
            synchronized (data) {
                JsonObject account = data.userForToken(req.bearer());
                if (account == null) return Reply.error(401, "a signed-in user's token is needed");
                java.util.Set<String> locations = new java.util.LinkedHashSet<>();
                for (JsonObject pass : data.passes()) if (pass.get("owned").getAsBoolean()) locations.add(str(pass, "location"));
                for (JsonObject b : data.bookingsOf(account)) locations.add(str(b, "location"));
                JsonArray out = new JsonArray();
                for (String id : locations) {
                    JsonObject loc = data.location(id);
                    if (loc == null) continue;
                    JsonObject site = new JsonObject();
                    site.addProperty("Id", loc.get("siteId").getAsInt());
                    site.addProperty("UserId", str(account, "id"));
                    site.addProperty("SiteId", loc.get("siteId").getAsInt());
                    site.addProperty("SiteClientId", str(account, "id"));
                    site.addProperty("SiteName", str(loc, "name"));
                    site.addProperty("OptedInToConnect", true);
                    out.add(site);
                }
                return Reply.json(out);
            }
        }
        if (p.matches("client_series/[^/]+/remaining_sessions") && req.method.equals("GET")) {
            // The signed-in user's (the client's) owned passes at the site of the SiteID header, with the sessions left.
            synchronized (data) {
                JsonObject account = data.userForToken(req.bearer());
                if (account == null) return Reply.error(401, "a signed-in user's token is needed");
                if (!req.segments()[1].equals(str(account, "id"))) return Reply.error(403, "not the signed-in user's client");
                JsonArray out = new JsonArray();
                for (JsonObject pass : data.passes()) {
                    JsonObject loc = data.location(str(pass, "location"));
                    if (!pass.get("owned").getAsBoolean() || loc == null || !str(loc, "siteId").equals(req.siteId)) continue;
                    JsonObject session = new JsonObject();
                    session.addProperty("ID", pass.get("id").getAsInt());
                    session.addProperty("Name", str(pass, "name"));
                    session.addProperty("TotalSessions", pass.get("sessions").getAsInt());
                    session.addProperty("SessionsRemaining", pass.get("remaining").getAsInt());
                    session.addProperty("ExpirationDate", java.time.LocalDateTime.now().plusDays(pass.get("expiresInDays").getAsLong())
                            .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                    out.add(session);
                }
                return Reply.json(out);
            }
        }
        if (p.matches("users/[^/]+/classes/sign_in") && req.method.equals("POST")) {
            // Signs the user into their visits at the site of the SiteID header that are running or start within the hour.
            synchronized (data) {
                JsonObject account = data.userForToken(req.bearer());
                if (account == null) return Reply.error(401, "a signed-in user's token is needed");
                if (!req.segments()[1].equals(str(account, "id"))) return Reply.error(403, "not the signed-in user");
                Instant now = Instant.now();
                JsonArray signed = new JsonArray();
                for (JsonObject b : data.bookingsOf(account)) {
                    JsonObject loc = data.location(str(b, "location"));
                    if (loc == null || !str(loc, "siteId").equals(req.siteId)) continue;
                    if (Instant.parse(str(b, "endTime")).isBefore(now) || Instant.parse(str(b, "startTime")).isAfter(now.plusSeconds(3600))) continue;
                    b.addProperty("signedIn", true);
                    signed.add(b.get("id").getAsLong());
                }
                if (signed.size() == 0) return Reply.error(400, "no visit at this site to sign into now");
                return Reply.json(signed);
            }
        }
        if (p.matches("users/[^/]+/(classes|waitlist)(/\\d+)?")) {
            // Books the signed-in user into a class (ClassId), or onto / off its wait-list; the bookings then show on the gateway.
            synchronized (data) {
                JsonObject account = data.userForToken(req.bearer());
                if (account == null) return Reply.error(401, "a signed-in user's token is needed");
                if (!req.segments()[1].equals(str(account, "id"))) return Reply.error(403, "not the signed-in user");
                boolean waitlist = req.segments()[2].equals("waitlist");
                if (waitlist && req.method.equals("DELETE") && req.segments().length == 4) {
                    return data.waitlist.removeIf(w -> req.segments()[3].equals(str(w, "id"))) ? Reply.noContent() : Reply.error(404, "no such wait-list entry");
                }
                if (!req.method.equals("POST") || req.segments().length != 3) return null;
                JsonObject t = data.classTime(str(req.json(), "ClassId"));
                if (t == null) return Reply.error(404, "no such class");
                JsonObject pass = data.byId("passes", str(req.json(), "PaymentOptionId"));
                for (JsonObject bought : data.purchasedPasses()) if (str(bought, "id").equals(str(req.json(), "PaymentOptionId"))) pass = bought;
                if (pass != null && (!data.passes().contains(pass) || pass.get("remaining").getAsInt() <= 0)) return Reply.error(409, "the pass has no sessions left");
                if (!waitlist) {
                    if (data.bookClass(t) == null) return Reply.error(409, "the class is full");
                    // The pass it was paid with gives up one session (an unlimited one, of 0 sessions, none).
                    if (pass != null && pass.get("sessions").getAsInt() > 0) pass.addProperty("remaining", pass.get("remaining").getAsInt() - 1);
                    return Reply.noContent();
                }
                if (t.get("openings").getAsInt() > 0 || !t.getAsJsonObject("template").has("waitlistable")) return Reply.error(409, "the class has no wait-list");
                for (JsonObject w : data.waitlist) if (str(t, "id").equals(str(w, "classTimeId"))) return Reply.error(409, "already on the wait-list");
                // the user's wait-listed visit, in the booking form that the gateway lists
                data.waitlist.add(data.classVisit(t));
                return Reply.noContent();
            }
        }
        if (req.method.equals("GET") && p.matches("users/[^/]+/(visits|appointments)")) {
            // The user's past visits (ended before startDate, or now) and, with includeUpcoming, their upcoming ones,
            // nearest to startDate first, at most count of them; visits lists every kind (ProgramType tells which),
            // appointments only the appointments.
            synchronized (data) {
                JsonObject account = data.userForToken(req.bearer());
                if (account == null) return Reply.error(401, "a signed-in user's token is needed");
                if (!req.segments()[1].equals(str(account, "id"))) return Reply.error(403, "not the signed-in user");
                long before = legacyMillis(req.param("startDate"), System.currentTimeMillis());
                int count = req.param("count") == null ? Integer.MAX_VALUE : Integer.parseInt(req.param("count"));
                boolean upcoming = Boolean.parseBoolean(req.param("includeUpcoming"));
                java.util.List<JsonObject> visits = new java.util.ArrayList<>();
                for (JsonObject b : data.bookingsOf(account)) {
                    if (Instant.parse(str(b, "endTime")).toEpochMilli() >= before && !upcoming) continue;
                    if (p.endsWith("appointments") && "Class".equals(str(b, "serviceType"))) continue;
                    visits.add(b);
                }
                visits.sort(java.util.Comparator.comparingLong(b -> Math.abs(Instant.parse(str(b, "startTime")).toEpochMilli() - before)));
                JsonArray out = new JsonArray();
                for (JsonObject b : visits) if (out.size() < count) out.add(legacyVisit(b, account));
                return Reply.json(out);
            }
        }
        if (req.method.equals("GET") && p.matches("classes/\\d+/(payment_status|pass_options)")) {
            JsonObject t = data.classTime(req.segments()[1]);
            if (t == null) return Reply.error(404, "no such class");
            JsonArray passes = new JsonArray();
            if (data.userForToken(req.bearer()) != null) {
                for (JsonObject pass : data.passes()) {
                    if (!pass.get("owned").getAsBoolean() || pass.get("remaining").getAsInt() <= 0 || !str(pass, "location").equals(str(t.getAsJsonObject("template"), "location"))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", pass.get("id").getAsInt());
                    o.addProperty("Name", str(pass, "name"));
                    o.add("PassesRemaining", pass.get("remaining"));
                    passes.add(o);
                }
            }
            JsonObject r = new JsonObject();
            if (p.endsWith("pass_options")) {
                r.add("PaymentOptions", passes);
                return Reply.json(r);
            }
            // ClassPaymentStatus: 0 a pass pays for it, 1 free, 3 payment needed.
            int code = passes.size() > 0 ? 0 : t.getAsJsonObject("template").get("price").getAsDouble() == 0 ? 1 : 3;
            r.addProperty("Code", code);
            r.addProperty("Message", code == 0 ? "PassesAvailable" : code == 1 ? "Free" : "PaymentRequired");
            return Reply.json(r);
        }
        if (req.method.equals("GET") && p.matches("classes/\\d+")) {
            JsonObject t = data.classTime(req.segments()[1]);
            if (t == null) return Reply.error(404, "no such class");
            JsonArray out = new JsonArray();
            out.add(legacyClass(t));
            return Reply.json(out);
        }
        if (req.method.equals("GET") && p.matches("staff/\\d+")) {
            // A staff member of the site in the SiteID header, as the one-item list the app reads.
            JsonObject staff = data.byId("staff", req.segments()[1]);
            if (staff == null || (req.siteId != null && !req.siteId.equals(str(staff, "siteId")))) return Reply.error(404, "no such staff member at this site");
            String[] name = str(staff, "name").split(" ", 2);
            JsonObject o = new JsonObject();
            o.addProperty("ID", staff.get("id").getAsInt());
            o.addProperty("FirstName", name[0]);
            o.addProperty("LastName", name.length > 1 ? name[1] : "");
            o.addProperty("ImageURL", "");
            o.addProperty("Bio", str(staff, "bio"));
            o.addProperty("DisplayName", str(staff, "name"));
            o.addProperty("EmailAddress", "");
            o.addProperty("PhoneNumber", "");
            o.addProperty("Assistant", false);
            JsonArray out = new JsonArray();
            out.add(o);
            return Reply.json(out);
        }
        if (p.matches("locations/[0-9]+/appointments") && req.method.equals("POST")) {
            return bookAppointments(req);
        }
        String[] s = req.segments();
        if (s.length == 3 && s[0].equals("locations") && s[2].equals("classes") && req.method.equals("GET")) {
            // The class times of one site location (of the site in the SiteID header) from startDate to endDate (both optional),
            // narrowed to class schedules when asked, in start order, at most count of them.
            int count = req.param("count") == null ? Integer.MAX_VALUE : Integer.parseInt(req.param("count"));
            java.util.List<String> schedules = req.query.get("classScheduleIds");
            long from = legacyMillis(req.param("startDate"), Long.MIN_VALUE), to = legacyMillis(req.param("endDate"), Long.MAX_VALUE);
            JsonArray out = new JsonArray();
            for (JsonObject t : data.classTimes()) {
                JsonObject c = t.getAsJsonObject("template"), loc = t.getAsJsonObject("location");
                long start = t.get("startMillis").getAsLong();
                if (!s[1].equals(str(loc, "locationId")) || (req.siteId != null && !req.siteId.equals(str(loc, "siteId"))) || start < from || start > to) continue;
                if (schedules != null && !schedules.contains(str(c, "scheduleId"))) continue;
                if (req.query.containsKey("programIds") && !req.query.get("programIds").contains(String.valueOf(data.serviceCategoryId(loc, str(c, "category"))))) continue;
                if (out.size() < count) out.add(legacyClass(t));
            }
            return Reply.json(out);
        }
        if (s.length == 3 && s[0].equals("locations") && s[2].equals("enrollments") && req.method.equals("GET")) {
            // The events of one site location (of the site in the SiteID header) from startDate (or now) to endDate, in start order,
            // narrowed to service categories (programIds) when asked, at most count of them.
            long from = legacyMillis(req.param("startDate"), System.currentTimeMillis()), to = legacyMillis(req.param("endDate"), Long.MAX_VALUE);
            int count = req.param("count") == null ? Integer.MAX_VALUE : Integer.parseInt(req.param("count"));
            JsonArray out = new JsonArray();
            for (JsonObject t : eventTimes()) {
                JsonObject loc = t.getAsJsonObject("location");
                long start = t.get("startMillis").getAsLong();
                if (!s[1].equals(str(loc, "locationId")) || (req.siteId != null && !req.siteId.equals(str(loc, "siteId"))) || start < from || start > to) continue;
                if (req.query.containsKey("programIds") && !req.query.get("programIds").contains(String.valueOf(data.serviceCategoryId(loc, str(t.getAsJsonObject("template"), "category"))))) continue;
                if (out.size() < count) out.add(legacyClass(t));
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
        if (req.is("POST", "reviews") || req.method.equals("DELETE") && p.matches("reviews/\\d+")) {
            // The user's rating of a past visit (appointment or enrolment), and its removal.
            if (!data.isUserToken(req.bearer())) return Reply.error(401, "a signed-in user's token is needed");
            if (req.method.equals("DELETE")) {
                synchronized (data) {
                    String id = p.substring("reviews/".length());
                    return data.reviews.removeIf(r -> data.ownReview(r) && id.equals(str(r, "id"))) ? Reply.noContent() : Reply.error(404, "no such review of yours");
                }
            }
            JsonObject body = req.json();
            JsonObject ref = new JsonObject();
            ref.add("mb_site_visit_id", body.get("VisitId"));
            JsonObject booking = data.bookingFromRef(ref);
            if (booking == null) return Reply.error(404, "no such visit");
            int rating = body.has("Rating") ? body.get("Rating").getAsInt() : 0;
            if (rating < 1 || rating > 5) return Reply.error(400, "rating must be 1 to 5");
            data.addReview(booking, rating, str(body, "ReviewText"));
            return Reply.noContent();
        }
        if (p.matches("reviews/\\d+(/user_relation|/upvote|/downvote)?")) {
            // A stored review in the legacy form; the signed-in user's relation to it (its writer, or their vote) and their vote.
            String[] parts = p.split("/");
            synchronized (data) {
                JsonObject r = data.review(parts[1]);
                if (r == null) return Reply.error(404, "no such review");
                if (!r.has("votes")) r.add("votes", new JsonObject());
                JsonObject votes = r.getAsJsonObject("votes");
                if (parts.length == 2) {
                    JsonObject loc = data.location(str(r, "location"));
                    String[] names = data.reviewNames(r);
                    int up = 0, down = 0;
                    for (java.util.Map.Entry<String, JsonElement> v : votes.entrySet()) if (v.getValue().getAsString().equals("upvote")) up++; else down++;
                    JsonObject o = new JsonObject();
                    o.add("Id", r.get("id"));
                    o.addProperty("UserFirstName", names[0]);
                    o.add("Rating", r.get("rating"));
                    o.addProperty("Created", str(r, "created"));
                    o.addProperty("StaffName", names[2]);
                    o.addProperty("VisitName", names[1]);
                    o.add("ClassId", r.get("classId"));
                    o.add("SiteId", loc.get("siteId"));
                    o.add("LocationId", loc.get("locationId"));
                    o.add("MasterLocationId", loc.get("masterLocationId"));
                    o.addProperty("ReviewText", str(r, "text"));
                    o.addProperty("UpVotes", up);
                    o.addProperty("DownVotes", down);
                    return Reply.json(o);
                }
                if (!data.isUserToken(req.bearer())) return Reply.error(401, "a signed-in user's token is needed");
                String me = str(data.account(), "id");
                if (parts[2].equals("user_relation")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Status", data.ownReview(r) ? "author" : votes.has(me) ? str(votes, me) : "None");
                    o.add("ReviewID", r.get("id"));
                    return Reply.json(o);
                }
                votes.addProperty(me, parts[2]);
                return Reply.noContent();
            }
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

    /** The seed's events (one-off workshops), each inDays from today at its hour in its location's zone, in the shape of a class time. */
    private java.util.List<JsonObject> eventTimes() {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject e : data.list("events")) {
            JsonObject loc = data.location(str(e, "location"));
            java.time.ZonedDateTime start = java.time.LocalDate.now(java.time.ZoneId.of(str(loc, "timezone"))).plusDays(e.get("inDays").getAsLong())
                    .atTime(e.get("hour").getAsInt(), e.get("minute").getAsInt()).atZone(java.time.ZoneId.of(str(loc, "timezone")));
            JsonObject t = new JsonObject();
            t.addProperty("id", str(e, "id"));
            t.add("classId", e.get("id"));
            t.add("template", e);
            t.add("location", loc);
            t.addProperty("start", StandInData.ISO_UTC.format(start.toInstant()));
            t.addProperty("end", StandInData.ISO_UTC.format(start.toInstant().plusSeconds(60 * e.get("duration").getAsLong())));
            t.addProperty("startMillis", start.toInstant().toEpochMilli());
            t.add("openings", e.get("capacity"));
            out.add(t);
        }
        out.sort((a, b) -> Long.compare(a.get("startMillis").getAsLong(), b.get("startMillis").getAsLong()));
        return out;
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
        JsonObject booking = null;
        for (JsonObject b : data.bookingsOf(data.account())) if (str(t, "id").equals(str(b, "classTimeId"))) booking = b;
        boolean booked = booking != null;
        o.add("ContentFormats", StandInData.contentFormats(c));
        if (booked) {
            // the user's visit of the class, with the meeting link of a livestream
            JsonObject visit = legacyVisit(booking, data.account());
            visit.addProperty("LivestreamMeetingLink", str(c, "livestream"));
            visit.add("ContentFormats", StandInData.contentFormats(c));
            JsonArray visits = new JsonArray();
            visits.add(visit);
            o.add("Visits", visits);
        }
        JsonObject status = new JsonObject();
        JsonObject waiting = null;
        for (JsonObject w : data.waitlist) if (str(t, "id").equals(str(w, "classTimeId"))) waiting = w;
        boolean waitlistable = t.get("openings").getAsInt() == 0 && c.has("waitlistable");
        status.addProperty("Id", booked ? 2 : waiting != null ? 13 : t.get("openings").getAsInt() > 0 ? 1 : waitlistable ? 6 : 19);
        status.addProperty("Status", booked ? "Booked" : waiting != null ? "On waitlist" : t.get("openings").getAsInt() > 0 ? "Bookable" : waitlistable ? "Waitlistable" : "Class full");
        o.add("Status", status);
        if (waiting != null) o.addProperty("WaitlistID", waiting.get("id").getAsInt());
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
        l.addProperty("Neighborhood", str(loc, "neighborhood"));
        l.addProperty("Latitude", loc.get("latitude").getAsDouble());
        l.addProperty("Longitude", loc.get("longitude").getAsDouble());
        l.addProperty("TimezoneID", str(loc, "timezone"));
        l.addProperty("Phone", str(loc, "phone"));
        l.addProperty("StudioAllowsGeofenceCheckins", "true".equals(str(loc, "allowMobileCheckin")));
        o.add("Location", l);
        JsonObject staff = data.byId("staff", str(c, "staff"));
        if (staff != null) {
            JsonObject s = new JsonObject();
            s.addProperty("ID", staff.get("id").getAsLong());
            s.addProperty("DisplayName", str(staff, "name"));
            s.addProperty("Bio", str(staff, "bio"));
            o.add("Staff", s);
        }
        JsonObject layout = data.roomLayout(str(c, "id"));
        if (layout != null) {
            JsonObject room = new JsonObject();
            room.addProperty("ID", layout.get("classId").getAsInt());
            room.addProperty("Name", str(layout, "name"));
            o.add("Room", room);
        }
        return o;
    }

    /** A booking in the legacy API's visit shape (Visit and AppointmentVisit: local date and times at the location). */
    private JsonObject legacyVisit(JsonObject b, JsonObject account) {
        JsonObject loc = data.location(str(b, "location"));
        java.time.ZoneId zone = java.time.ZoneId.of(str(loc, "timezone"));
        java.time.ZonedDateTime start = Instant.parse(str(b, "startTime")).atZone(zone), end = Instant.parse(str(b, "endTime")).atZone(zone);
        java.time.format.DateTimeFormatter time = java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss");
        JsonObject v = new JsonObject();
        v.addProperty("ID", b.get("id").getAsLong());
        v.addProperty("SiteVisitID", b.get("id").getAsLong());
        v.addProperty("UserID", account.get("id").getAsLong());
        v.addProperty("SiteID", loc.get("siteId").getAsInt());
        v.addProperty("SiteLocationID", loc.get("locationId").getAsInt());
        v.addProperty("MasterLocationID", loc.get("masterLocationId").getAsInt());
        v.addProperty("SiteName", str(loc, "businessName"));
        v.addProperty("LocationName", str(loc, "name"));
        v.addProperty("ClassName", str(b, "name"));
        v.addProperty("Name", str(b, "name"));
        v.addProperty("ProgramType", "Class".equals(str(b, "serviceType")) ? "Class" : "Appointment");
        v.addProperty("Date", java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy").format(start));
        v.addProperty("StartTime", time.format(start));
        v.addProperty("EndTime", time.format(end));
        JsonObject staff = data.byId("staff", str(b, "staff"));
        if (staff != null) {
            // Visit reads Staff as StaffSmall (Id, FirstName, LastName); ClassTypeVisit reads the StaffFirstName / StaffLastName fields
            String[] name = str(staff, "name").split(" ", 2);
            v.addProperty("StaffID", staff.get("id").getAsLong());
            v.addProperty("StaffFirstName", name[0]);
            v.addProperty("StaffLastName", name.length > 1 ? name[1] : null);
            JsonObject s = new JsonObject();
            s.addProperty("Id", staff.get("id").getAsLong());
            s.addProperty("FirstName", name[0]);
            s.addProperty("LastName", name.length > 1 ? name[1] : null);
            v.add("Staff", s);
        }
        return v;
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
