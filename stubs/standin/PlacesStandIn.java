// Stands in for the place autocomplete server (the Places API behind the Places SDK's findAutocompletePredictions).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * places:autocomplete suggests the seed's places ("Town, ST": the users' cities and the businesses'
 * towns) whose name or one of its words starts with the typed input, each with the matched range.
 */
final class PlacesStandIn {

    private final StandInData data;

    PlacesStandIn(StandInData data) {
        this.data = data;
    }

    Reply handle(Req req) {
        if (!req.method.equals("POST")) return null;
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
}
