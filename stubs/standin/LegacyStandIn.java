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
 * verification e-mail a signed-in user asks for again (counted on the account), and the
 * dynamic pricing calls: which locations support it, and pricing tokens for the class times
 * asked for (priced from the seed's drop-in price).
 */
final class LegacyStandIn {

    private final StandInData data;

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
}
