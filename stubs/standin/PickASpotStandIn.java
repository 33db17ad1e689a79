// Stands in for the app's API servers: the pick-a-spot service behind com.galrelor.pickaspot.api (room layouts and spot reservations).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * Room layouts come from the seed's roomLayouts (one per weekly class, laid over each of its class
 * times); a spot is taken while a reservation holds it. A new reservation holds its spot for ten
 * minutes until it is confirmed with a visit; a client's second reservation in a class moves it.
 */
final class PickASpotStandIn {

    private static final long HOLD_MILLIS = 10 * 60 * 1000;
    private final StandInData data;
    private final List<JsonObject> reservations = new ArrayList<>();

    PickASpotStandIn(StandInData data) {
        this.data = data;
    }

    Reply handle(Req req) {
        String[] s = req.segments();
        // pick-a-spot/v1/sites/{site}/locations/{loc}/...
        if (s.length < 8 || !s[0].equals("pick-a-spot") || !s[2].equals("sites") || !s[4].equals("locations")) return null;
        JsonObject loc = null;
        for (JsonObject l : data.list("locations")) {
            if (s[3].equals(str(l, "siteId")) && s[5].equals(str(l, "locationId"))) loc = l;
        }
        if (loc == null) return Reply.error(404, "no such site location");
        synchronized (data) {
            dropExpired();
            if (s.length == 9 && s[6].equals("classes") && s[8].equals("room-layout") && req.method.equals("GET")) {
                JsonObject layout = layout(loc, s[7]);
                return layout == null ? Reply.error(404, "class " + s[7] + " has no room layout") : Reply.json(roomLayout(layout, s[7]));
            }
            if (s.length == 9 && s[6].equals("visits") && s[8].equals("reservation") && req.method.equals("GET")) {
                for (JsonObject r : reservations) if (s[7].equals(str(r, "visitId")) && loc.equals(r.get("location"))) return Reply.json(out(r));
                return Reply.error(404, "no reservation for visit " + s[7]);
            }
            if (s.length == 9 && s[6].equals("classes") && s[8].equals("reservations") && req.method.equals("POST")) {
                return reserve(loc, s[7], req.json());
            }
            if (s.length == 9 && s[6].equals("reservations") && s[8].equals("confirm") && req.method.equals("POST")) {
                for (JsonObject r : reservations) {
                    if (!s[7].equals(str(r, "id")) || !loc.equals(r.get("location"))) continue;
                    String visit = str(req.json(), "visitId");
                    if (visit == null) return Reply.error(400, "visitId is required");
                    r.addProperty("visitId", visit);
                    r.addProperty("status", "Confirmed");
                    r.add("expirationTime", null);
                    return Reply.json(out(r));
                }
                return Reply.error(404, "no such reservation");
            }
        }
        return null;
    }

    /** The seed layout of the class time's weekly class, when the class time is at this location. */
    private JsonObject layout(JsonObject loc, String classInstanceId) {
        JsonObject t = data.classTime(classInstanceId);
        if (t == null || !str(loc, "id").equals(str(t.getAsJsonObject("location"), "id"))) return null;
        return data.roomLayout(str(t.getAsJsonObject("template"), "id"));
    }

    private List<JsonObject> spots(JsonObject layout) {
        List<JsonObject> out = new ArrayList<>();
        int n = 0;
        for (int row = 1; row <= layout.get("rows").getAsInt(); row++) {
            for (int col = 1; col <= layout.get("columns").getAsInt(); col++) {
                boolean gap = false;
                for (JsonElement g : layout.getAsJsonArray("gaps")) if (g.getAsString().equals(row + "-" + col)) gap = true;
                if (gap) continue;
                JsonObject spot = new JsonObject();
                spot.addProperty("id", str(layout, "classId") + "-" + row + "-" + col);
                spot.addProperty("label", str(layout, "spotLabel") + " " + (++n));
                spot.addProperty("column", col);
                spot.addProperty("row", row);
                spot.addProperty("groupName", row == 1 ? str(layout, "frontGroup") : str(layout, "group"));
                spot.add("iconUrl", null);
                out.add(spot);
            }
        }
        return out;
    }

    private JsonObject holder(String classInstanceId, String spotId) {
        for (JsonObject r : reservations) if (classInstanceId.equals(str(r, "classInstanceId")) && spotId.equals(str(r, "spotId"))) return r;
        return null;
    }

    private JsonObject roomLayout(JsonObject layout, String classInstanceId) {
        JsonObject out = new JsonObject();
        out.addProperty("name", str(layout, "name"));
        out.add("columns", layout.get("columns"));
        out.add("rows", layout.get("rows"));
        JsonArray list = new JsonArray();
        for (JsonObject spot : spots(layout)) {
            spot.addProperty("available", holder(classInstanceId, str(spot, "id")) == null);
            list.add(spot);
        }
        out.add("spots", list);
        return out;
    }

    private Reply reserve(JsonObject loc, String classInstanceId, JsonObject body) {
        JsonObject layout = layout(loc, classInstanceId);
        if (layout == null) return Reply.error(404, "class " + classInstanceId + " has no room layout");
        String spotId = str(body, "spotId");
        String clientId = str(body, "clientId");
        JsonObject spot = null;
        for (JsonObject sp : spots(layout)) if (sp.get("id").getAsString().equals(spotId)) spot = sp;
        if (spot == null) return Reply.error(404, "no such spot");
        if (clientId == null) return Reply.error(400, "clientId is required");
        JsonObject taken = holder(classInstanceId, spotId);
        if (taken != null && !clientId.equals(str(taken, "clientId"))) return Reply.error(409, "spot " + spotId + " is taken");
        JsonObject previous = null;
        for (JsonObject r : reservations) if (classInstanceId.equals(str(r, "classInstanceId")) && clientId.equals(str(r, "clientId"))) previous = r;
        reservations.remove(previous);
        JsonObject r = new JsonObject();
        r.addProperty("id", data.nextId());
        r.addProperty("spotId", spotId);
        r.addProperty("clientId", clientId);
        String visit = str(body, "visitId") != null ? str(body, "visitId") : previous == null ? null : str(previous, "visitId");
        r.addProperty("visitId", visit);
        r.addProperty("status", visit != null ? "Confirmed" : "Reserved");
        r.addProperty("groupName", str(spot, "groupName"));
        r.add("iconUrl", null);
        if (visit == null) r.addProperty("expirationTime", System.currentTimeMillis() + HOLD_MILLIS);
        else r.add("expirationTime", null);
        r.addProperty("classInstanceId", classInstanceId);
        r.add("location", loc);
        reservations.add(r);
        return Reply.json(out(r));
    }

    private void dropExpired() {
        long now = System.currentTimeMillis();
        reservations.removeIf(r -> r.has("expirationTime") && !r.get("expirationTime").isJsonNull() && r.get("expirationTime").getAsLong() < now);
    }

    private static JsonObject out(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("classInstanceId");
        o.remove("location");
        return o;
    }
}
