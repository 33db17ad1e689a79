// Stands in for the place autocomplete server (the Places API behind the Places SDK's findAutocompletePredictions) and for the geocoding service behind the device's Geocoder (asked by GeocoderStandIn).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * places:autocomplete suggests the seed's places ("Town, ST": the users' cities and the businesses'
 * towns) whose name or one of its words starts with the typed input, each with the matched range.
 * geocode?address= gives the seed's town of that name ("Town, ST", or the town alone) and
 * geocode?latlng=lat,lng the town of the nearest business within 50 km, each town at the mean of its
 * businesses' coordinates.
 */
final class PlacesStandIn {

    private final StandInData data;

    PlacesStandIn(StandInData data) {
        this.data = data;
    }

    Reply handle(Req req) {
        if (req.is("GET", "/geocode")) return geocode(req.param("address"), req.param("latlng"));
        if (!req.method.equals("POST")) return null;
        // Only the body's input is read, so any bias, restriction or language fields are ignored,
        // and suggestions come only from the seeded users' cities and business towns, unlike the
        // Places API, which searches its own place data.
        String input = str(req.json(), "input");
        String typed = input == null ? "" : input.trim().toLowerCase(Locale.ROOT);
        Set<String> places = new LinkedHashSet<>();
        synchronized (data) {
            for (JsonObject account : data.accounts.values()) if (str(account, "city") != null) places.add(str(account, "city") + ", " + str(account, "province"));
        }
        for (JsonObject loc : data.list("locations")) places.add(str(loc, "city") + ", " + str(loc, "state"));
        JsonArray suggestions = new JsonArray();
        for (String place : places) {
            String name = place.toLowerCase(Locale.ROOT);
            int at = (" " + name).indexOf(" " + typed);
            if (typed.isEmpty() || at < 0) continue;
            JsonObject match = new JsonObject();
            match.addProperty("startOffset", at);
            match.addProperty("endOffset", at + typed.length());
            JsonArray matches = new JsonArray();
            matches.add(match);
            JsonObject text = new JsonObject();
            text.addProperty("text", place);
            text.add("matches", matches);
            JsonObject prediction = new JsonObject();
            // The placeId is built from the lowercased name, so "Town, ST" gives "town-st",
            // whereas the Places API returns an opaque ID that cannot be derived from the name.
            prediction.addProperty("placeId", name.replaceAll("[^a-z0-9]+", "-"));
            prediction.add("text", text);
            JsonObject suggestion = new JsonObject();
            suggestion.add("placePrediction", prediction);
            suggestions.add(suggestion);
        }
        JsonObject answer = new JsonObject();
        answer.add("suggestions", suggestions);
        return Reply.json(answer);
    }

    private Reply geocode(String address, String latlng) {
        Map<String, List<JsonObject>> towns = new LinkedHashMap<>();
        for (JsonObject loc : data.list("locations")) towns.computeIfAbsent(str(loc, "city") + ", " + str(loc, "state"), t -> new ArrayList<>()).add(loc);
        String wanted = null;
        if (address != null) {
            String name = address.trim().toLowerCase(Locale.ROOT);
            for (String town : towns.keySet()) {
                String city = town.substring(0, town.lastIndexOf(", ")).toLowerCase(Locale.ROOT);
                if (name.equals(town.toLowerCase(Locale.ROOT)) || name.equals(city) || name.startsWith(town.toLowerCase(Locale.ROOT) + ",")) wanted = town;
            }
        } else if (latlng != null) {
            String[] at = latlng.split(",");
            double nearest = 50_000;
            for (Map.Entry<String, List<JsonObject>> town : towns.entrySet()) {
                for (JsonObject loc : town.getValue()) {
                    double meters = StandInData.distanceMeters(Double.parseDouble(at[0]), Double.parseDouble(at[1]),
                            loc.get("latitude").getAsDouble(), loc.get("longitude").getAsDouble());
                    if (meters <= nearest) {
                        nearest = meters;
                        wanted = town.getKey();
                    }
                }
            }
        }
        JsonArray results = new JsonArray();
        if (wanted != null) {
            List<JsonObject> businesses = towns.get(wanted);
            double lat = 0, lng = 0;
            for (JsonObject loc : businesses) {
                lat += loc.get("latitude").getAsDouble() / businesses.size();
                lng += loc.get("longitude").getAsDouble() / businesses.size();
            }
            JsonObject first = businesses.get(0);
            JsonObject result = new JsonObject();
            result.addProperty("locality", str(first, "city"));
            result.addProperty("adminArea", str(first, "state"));
            result.addProperty("countryName", str(first, "country"));
            result.addProperty("countryCode", str(first, "countryCode"));
            result.addProperty("postalCode", str(first, "postalCode"));
            result.addProperty("latitude", lat);
            result.addProperty("longitude", lng);
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return Reply.json(answer);
    }
}
