// Stands in for the fitness web APIs the app's tracker code calls: Fitbit (OAuth, profile, devices, intraday data) and Strava (OAuth, athlete activities, new activities, their photos).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * The seed's fitness section names the two registered clients and the seeded user's tracker:
 * its time zone, member-since date and the minute samples (steps, heart rate, calories) that
 * repeat over each day from midnight. Each authorize page redirects with a one-time code; a code
 * (or refresh token) buys an access token that expires; an unknown or expired token gets 401.
 * Intraday answers sum and average the samples of the asked minutes; heart-rate zones follow the
 * user's age. Activities posted to Strava are kept and listed by start time, each with a photo
 * upload address that the photo is then put to.
 */
final class FitnessStandIn {

    private static final long FITBIT_LIFETIME = 28800, STRAVA_LIFETIME = 21600;
    private final StandInData data;
    private final JsonObject fitness;
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    private final List<JsonObject> activities = new ArrayList<>();

    FitnessStandIn(StandInData data) {
        this.data = data;
        this.fitness = data.seed.getAsJsonObject("fitness");
    }

    Reply handle(Req req) {
        String p = req.fullPath;
        synchronized (this) {
            if (req.is("GET", "/oauth2/authorize")) return authorize(req, "fitbit", null);
            if (req.is("GET", "/oauth/mobile/authorize")) return authorize(req, "strava", req.param("scope"));
            if (req.is("POST", "/oauth2/token")) {
                // Only the Basic scheme is checked here; the client id and secret inside it are
                // not, though Fitbit verifies them.
                if (req.authorization == null || !req.authorization.startsWith("Basic ")) return fitbitError(401, "invalid_client", "client authorization is required");
                Map<String, List<String>> form = req.form();
                return token("fitbit", first(form, "grant_type"), first(form, "code"), first(form, "refresh_token"), FITBIT_LIFETIME);
            }
            if (req.is("POST", "/oauth/token")) {
                JsonElement body = req.body.trim().startsWith("{") ? req.jsonElement() : null;
                // Only client_id is matched; the client_secret that Strava requires at this
                // endpoint is not checked.
                if (body == null || !str(fitness, "stravaClientId").equals(str(body.getAsJsonObject(), "client_id"))) return null;
                JsonObject b = body.getAsJsonObject();
                return token("strava", str(b, "grant_type"), str(b, "code"), str(b, "refresh_token"), STRAVA_LIFETIME);
            }
            if (p.startsWith("/1/user/-/")) {
                if (!valid("fitbit", req.bearer())) return fitbitError(401, tokens.containsKey("fitbit " + req.bearer()) ? "expired_token" : "invalid_token", "Access token invalid or expired");
                return fitbit(req.tail(10));
            }
            if (p.startsWith("/api/v3/uploads/activity-photos/") && req.method.equals("PUT")) {
                JsonObject a = activity(p.substring(p.lastIndexOf('/') + 1));
                if (a == null) return Reply.error(404, "no such activity");
                if (req.body.isEmpty()) return Reply.error(400, "the photo is empty");
                a.addProperty("total_photo_count", a.get("total_photo_count").getAsInt() + 1);
                return new Reply(200, null);
            }
            if (p.startsWith("/api/v3/")) {
                if (!valid("strava", req.bearer())) return stravaError(401, "Authorization Error", "access_token", "invalid");
                return strava(req, req.tail(8));
            }
        }
        return null;
    }

    /**
     * The code is issued at once in a redirect, with no sign-in or consent page such as Fitbit and
     * Strava show, and redirect_uri is used as sent, not matched against the client's registered
     * address as those services require.
     */
    private Reply authorize(Req req, String service, String scope) {
        String redirect = req.param("redirect_uri");
        if (redirect == null || !str(fitness, service + "ClientId").equals(req.param("client_id"))) return Reply.error(400, "unknown client or no redirect_uri");
        String code = service + "-code-" + data.nextId();
        codes.put(code, service);
        StringBuilder location = new StringBuilder(redirect).append("?code=").append(code);
        if (req.param("state") != null) location.append("&state=").append(URLEncoder.encode(req.param("state"), StandardCharsets.UTF_8));
        if (scope != null) location.append("&scope=").append(URLEncoder.encode(scope, StandardCharsets.UTF_8));
        return Reply.redirect(location.toString());
    }

    private Reply token(String service, String grant, String code, String refresh, long lifetime) {
        boolean ok = "authorization_code".equals(grant) ? service.equals(codes.remove(code))
                : "refresh_token".equals(grant) && service.equals(refreshTokens.remove(refresh));
        if (!ok) return service.equals("fitbit") ? fitbitError(400, "invalid_grant", "Authorization code or refresh token invalid")
                : stravaError(400, "Bad Request", "code", "invalid");
        String access = service + "-access-" + data.nextId(), next = service + "-refresh-" + data.nextId();
        tokens.put(service + " " + access, System.currentTimeMillis() + lifetime * 1000);
        refreshTokens.put(next, service);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("refresh_token", next);
        t.addProperty("token_type", "Bearer");
        t.addProperty("expires_in", lifetime);
        if (service.equals("strava")) {
            t.addProperty("expires_at", System.currentTimeMillis() / 1000 + lifetime);
            JsonObject athlete = new JsonObject();
            athlete.addProperty("id", fitness.get("stravaAthleteId").getAsLong());
            athlete.add("firstname", data.user.get("firstName"));
            athlete.add("lastname", data.user.get("lastName"));
            t.add("athlete", athlete);
        } else {
            t.add("user_id", fitness.get("fitbitUserId"));
        }
        return Reply.json(t);
    }

    private boolean valid(String service, String token) {
        Long expires = tokens.get(service + " " + token);
        return expires != null && expires > System.currentTimeMillis();
    }

    // ---- Fitbit

    private Reply fitbit(Req req) {
        ZoneId zone = ZoneId.of(str(fitness, "timezone"));
        if (req.is("GET", "profile.json")) {
            JsonObject u = new JsonObject();
            u.add("encodedId", fitness.get("fitbitUserId"));
            u.add("displayName", data.user.get("firstName"));
            u.addProperty("fullName", str(data.user, "firstName") + " " + str(data.user, "lastName"));
            u.add("memberSince", fitness.get("memberSince"));
            u.add("timezone", fitness.get("timezone"));
            u.addProperty("offsetFromUTCMillis", zone.getRules().getOffset(Instant.now()).getTotalSeconds() * 1000L);
            JsonObject r = new JsonObject();
            r.add("user", u);
            return Reply.json(r);
        }
        if (req.is("GET", "devices.json")) {
            // The tracker last synced at the start of this minute, in the user's time zone.
            JsonObject d = new JsonObject();
            d.add("id", fitness.get("fitbitUserId"));
            d.addProperty("type", "TRACKER");
            d.addProperty("battery", "High");
            // The device always reports a sync at the start of the current minute, unlike Fitbit,
            // which reports when the tracker really last synced.
            d.addProperty("lastSyncTime", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").format(LocalDateTime.now(zone).truncatedTo(ChronoUnit.MINUTES)));
            JsonArray out = new JsonArray();
            out.add(d);
            return Reply.json(out);
        }
        // activities/{resource}/date/{date}/1d/{detail}/time/{HH:mm}/{HH:mm}.json
        String[] s = req.segments();
        if (!req.method.equals("GET") || s.length != 9 || !s[0].equals("activities") || !s[6].equals("time")) return null;
        String resource = s[1], date = URLDecoder.decode(s[3], StandardCharsets.UTF_8);
        // Any detail level starting with 15 gives 15-minute buckets, and any other, such as 5min,
        // gives 1-minute buckets here, unlike Fitbit, which answers each level at its own
        // interval.
        int step = s[5].startsWith("15") ? 15 : 1;
        int from = LocalTime.parse(URLDecoder.decode(s[7], StandardCharsets.UTF_8)).toSecondOfDay() / 60;
        int to = LocalTime.parse(URLDecoder.decode(s[8].replace(".json", ""), StandardCharsets.UTF_8)).toSecondOfDay() / 60;
        String field = resource.equals("heart") ? "heartRate" : resource.equals("minutesSedentary") ? "steps" : resource;
        if (!List.of("steps", "calories", "heart", "minutesSedentary").contains(resource)) return Reply.error(404, "no intraday " + resource);
        // Samples are looked up only by minute of day, so every date gets the same values, unlike
        // Fitbit, which answers what was recorded on the date asked for; the date only labels the
        // summary.
        JsonArray samples = fitness.getAsJsonArray("minuteSamples");
        JsonArray dataset = new JsonArray();
        double sum = 0;
        int[] zoneMinutes = new int[4];
        int age = Period.between(LocalDate.parse(str(data.user, "birthday").substring(0, 10)), LocalDate.now(zone)).getYears();
        int max = 220 - age;
        for (int m = from; m <= to; m += step) {
            double v = 0;
            for (int i = m; i < m + step && i <= to; i++) {
                double x = samples.get(i % samples.size()).getAsJsonObject().get(field).getAsDouble();
                if (resource.equals("heart")) zoneMinutes[x < max * 0.5 ? 0 : x < max * 0.7 ? 1 : x < max * 0.85 ? 2 : 3]++;
                v += resource.equals("minutesSedentary") ? (x == 0 ? 1 : 0) : x;
            }
            if (resource.equals("heart")) v = Math.round(v / Math.min(step, to - m + 1));
            sum += v;
            JsonObject e = new JsonObject();
            e.addProperty("time", String.format(java.util.Locale.US, "%02d:%02d:00", m / 60, m % 60));
            e.addProperty("value", v);
            dataset.add(e);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("dateTime", date);
        if (resource.equals("heart")) {
            summary.addProperty("value", String.valueOf(dataset.size() == 0 ? 0 : Math.round(sum / dataset.size())));
            JsonArray zones = new JsonArray();
            String[] names = {"Out of Range", "Fat Burn", "Cardio", "Peak"};
            int[] bounds = {30, (int) (max * 0.5), (int) (max * 0.7), (int) (max * 0.85), max};
            for (int z = 0; z < 4; z++) {
                JsonObject zo = new JsonObject();
                zo.addProperty("name", names[z]);
                zo.addProperty("min", bounds[z]);
                zo.addProperty("max", bounds[z + 1]);
                zo.addProperty("minutes", zoneMinutes[z]);
                zones.add(zo);
            }
            summary.add("heartRateZones", zones);
        } else {
            summary.addProperty("value", resource.equals("calories") ? String.format(java.util.Locale.US, "%.2f", sum) : String.valueOf((long) sum));
        }
        JsonArray summaries = new JsonArray();
        summaries.add(summary);
        JsonObject intraday = new JsonObject();
        intraday.add("dataset", dataset);
        intraday.addProperty("datasetInterval", step);
        intraday.addProperty("datasetType", "minute");
        JsonObject r = new JsonObject();
        r.add("activities-" + resource, summaries);
        r.add("activities-" + resource + "-intraday", intraday);
        return Reply.json(r);
    }

    private static Reply fitbitError(int status, String type, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("errorType", type);
        e.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject r = new JsonObject();
        r.add("errors", errors);
        r.addProperty("success", false);
        return Reply.json(status, r);
    }

    // ---- Strava

    private Reply strava(Req outer, Req req) {
        ZoneId zone = ZoneId.of(str(fitness, "timezone"));
        if (req.is("GET", "athlete/activities")) {
            // Those that start after "after" and before "before" (epoch seconds), latest first.
            long after = req.param("after") == null ? Long.MIN_VALUE : Long.parseLong(req.param("after"));
            long before = req.param("before") == null ? Long.MAX_VALUE : Long.parseLong(req.param("before"));
            JsonArray out = new JsonArray();
            // Every matching activity is returned in one answer: the page and per_page parameters
            // that Strava uses to split this list are ignored.
            for (int i = activities.size() - 1; i >= 0; i--) {
                long start = Instant.parse(str(activities.get(i), "start_date")).getEpochSecond();
                if (start > after && start < before) out.add(activities.get(i));
            }
            return Reply.json(out);
        }
        if (req.is("POST", "activities")) {
            for (String required : new String[]{"name", "type", "start_date_local", "elapsed_time"}) {
                if (req.param(required) == null) return stravaError(400, "Bad Request", required, "missing");
            }
            // start_date_local is the athlete's wall-clock time, without an offset.
            LocalDateTime local = LocalDateTime.parse(req.param("start_date_local"));
            JsonObject a = new JsonObject();
            long id = Long.parseLong(data.nextId());
            a.addProperty("id", id);
            a.addProperty("name", req.param("name"));
            a.addProperty("type", req.param("type"));
            a.addProperty("start_date", StandInData.ISO_UTC.format(local.atZone(zone).toInstant()));
            a.addProperty("start_date_local", DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(local) + "Z");
            a.addProperty("timezone", str(fitness, "timezone"));
            a.addProperty("elapsed_time", Integer.parseInt(req.param("elapsed_time")));
            a.addProperty("moving_time", Integer.parseInt(req.param("elapsed_time")));
            a.addProperty("trainer", "1".equals(req.param("trainer")));
            a.addProperty("description", req.param("description"));
            a.addProperty("manual", true);
            a.addProperty("total_photo_count", 0);
            JsonObject athlete = new JsonObject();
            athlete.add("id", fitness.get("stravaAthleteId"));
            a.add("athlete", athlete);
            JsonObject photo = new JsonObject();
            photo.addProperty("uri", "http://" + outer.host + "/api/v3/uploads/activity-photos/" + id);
            photo.addProperty("method", "PUT");
            photo.addProperty("max_size", 1600);
            JsonObject header = new JsonObject();
            header.addProperty("Content-Type", "image/jpeg");
            photo.add("header", header);
            JsonArray photos = new JsonArray();
            photos.add(photo);
            a.add("photo_metadata", photos);
            activities.add(a);
            return Reply.json(201, a);
        }
        return null;
    }

    private JsonObject activity(String id) {
        for (JsonObject a : activities) if (str(a, "id").equals(id)) return a;
        return null;
    }

    private static Reply stravaError(int status, String message, String field, String code) {
        JsonObject e = new JsonObject();
        e.addProperty("resource", status == 401 ? "Athlete" : "Activity");
        e.addProperty("field", field);
        e.addProperty("code", code);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject r = new JsonObject();
        r.addProperty("message", message);
        r.add("errors", errors);
        return Reply.json(status, r);
    }

    private static String first(Map<String, List<String>> form, String key) {
        List<String> v = form.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }
}
