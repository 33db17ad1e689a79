// Stands in for the engagement SDK's server (Braze's SDK API: data sync and content cards sync), which the served SDK posts to.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Objects;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * data answers what the request's respond_with asks for: the server config (content cards on, the
 * SDK's other server features left off), no news feed items and no in-app message triggers.
 * content_cards/sync gives, as a full sync, the seed's contentCards (each in the service's card form)
 * whose user_id is the posted one. The events and attributes posted are not kept: nothing reads them back.
 */
final class BrazeStandIn {

    private final StandInData data;

    BrazeStandIn(StandInData data) {
        this.data = data;
    }

    Reply handle(Req req) {
        JsonObject body = req.json();
        if (!req.method.equals("POST") || str(body, "api_key") == null) return Reply.error(401, "an api_key is required");
        long now = System.currentTimeMillis() / 1000;
        JsonObject answer = new JsonObject();
        if (req.path.equals("content_cards/sync")) {
            JsonArray cards = new JsonArray();
            for (JsonObject card : data.list("contentCards")) if (Objects.equals(str(card, "user_id"), str(body, "user_id"))) cards.add(card);
            answer.add("cards", cards);
            answer.addProperty("full_sync", true);
            answer.addProperty("last_full_sync_at", now);
            answer.addProperty("last_card_updated_at", now);
            return Reply.json(answer);
        }
        JsonObject respondWith = body.has("respond_with") ? body.getAsJsonObject("respond_with") : new JsonObject();
        if (respondWith.has("config")) {
            JsonObject contentCards = new JsonObject();
            contentCards.addProperty("enabled", true);
            JsonObject config = new JsonObject();
            config.addProperty("time", now);
            config.add("content_cards", contentCards);
            answer.add("config", config);
        }
        for (String list : new String[]{"feed", "triggers"}) if (respondWith.has(list)) answer.add(list, new JsonArray());
        return Reply.json(answer);
    }
}
