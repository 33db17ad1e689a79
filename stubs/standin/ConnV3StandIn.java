// Stands in for the app's API servers: the connect v3 REST API behind ConnV3Api (rest/v3/...: gender options, favourite staff, schedule item payment options, dynamic pricing options).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * Favourite staff are kept per user; the payment options of schedule items (class times) are the
 * passes sold at their location, as catalog items.
 */
final class ConnV3StandIn {

    private final StandInData data;
    private final List<JsonObject> favouriteStaff = new ArrayList<>();

    ConnV3StandIn(StandInData data) {
        this.data = data;
    }

    Reply handle(Req req) {
        String[] s = req.segments();
        if (s.length < 3 || !s[0].equals("rest") || !s[1].equals("v3")) return null;
        if (s.length == 3 && s[2].equals("GenderOptions") && req.method.equals("GET")) {
            JsonObject out = new JsonObject();
            out.add("Data", data.seed.getAsJsonArray("genderOptions"));
            return Reply.json(out);
        }
        synchronized (data) {
            if (s.length >= 5 && s[2].equals("Users") && s[4].equals("FavoriteStaff")) {
                JsonObject user = data.userForToken(req.bearer());
                if (user == null || !s[3].equals(str(user, "id"))) return Reply.error(401, "this user's token is needed");
                if (s.length == 5 && req.method.equals("GET")) {
                    JsonArray list = new JsonArray();
                    for (JsonObject f : favouriteStaff) if (s[3].equals(str(f, "userId"))) list.add(out(f));
                    JsonObject doc = new JsonObject();
                    doc.add("Data", list);
                    return Reply.json(doc);
                }
                if (s.length == 5 && req.method.equals("POST")) return addFavourite(s[3], req.json());
                if (s.length == 6 && req.method.equals("DELETE")) {
                    return favouriteStaff.removeIf(f -> s[3].equals(str(f, "userId")) && s[5].equals(str(f, "FavoriteUserStaffId")))
                            ? Reply.noContent() : Reply.error(404, "no such favourite");
                }
            }
            if (s.length == 3 && s[2].equals("ScheduleItemPaymentOptions") && req.method.equals("GET")) return paymentOptions(req);
            if (s.length == 3 && s[2].equals("DynamicServicePricingOptions") && req.method.equals("GET")) {
                // a dynamically priced class (as the gateway says) has its dynamic price as an option, with a new pricing token; other classes have none
                JsonObject t = data.classTime(req.param("classScheduleId"));
                if (t == null || !str(t.getAsJsonObject("location"), "siteId").equals(req.param("subscriberId"))) {
                    return Reply.error(404, "no class schedule " + req.param("classScheduleId") + " at this subscriber");
                }
                JsonObject out = new JsonObject();
                out.add("Data", t.getAsJsonObject("template").has("dynamicPrice") ? SalesStandIn.dspoItem(t, "dspo-" + str(t, "id") + "-" + data.nextId()) : null);
                return Reply.json(out);
            }
        }
        return null;
    }

    private Reply addFavourite(String userId, JsonObject body) {
        JsonObject staff = data.byId("staff", str(body, "StaffId"));
        if (staff == null) return Reply.error(404, "no such staff");
        JsonObject loc = null;
        for (JsonObject l : data.list("locations")) {
            if (str(l, "locationId").equals(str(body, "LocationId")) && str(l, "siteId").equals(str(staff, "siteId"))) loc = l;
        }
        if (loc == null) loc = data.location(staff.getAsJsonArray("locations").get(0).getAsString());
        for (JsonObject f : favouriteStaff) {
            if (userId.equals(str(f, "userId")) && str(staff, "id").equals(str(f, "StaffId"))) return Reply.error(409, "already a favourite");
        }
        String[] name = str(staff, "name").split(" ", 2);
        JsonObject f = new JsonObject();
        f.addProperty("userId", userId);
        f.addProperty("FavoriteUserStaffId", Long.parseLong(data.nextId()));
        f.addProperty("StaffId", Long.parseLong(str(staff, "id")));
        f.addProperty("FirstName", name[0]);
        f.addProperty("LastName", name.length > 1 ? name[1] : "");
        f.add("ImageUrl", null);
        f.addProperty("Bio", str(staff, "bio"));
        f.add("SubscriberId", staff.get("siteId"));
        f.addProperty("SubscriberName", str(loc, "businessName"));
        f.add("MasterLocationId", loc.get("masterLocationId"));
        f.addProperty("LocationName", str(loc, "name"));
        favouriteStaff.add(f);
        JsonObject doc = new JsonObject();
        doc.add("Data", out(f));
        return Reply.json(doc);
    }

    private static JsonObject out(JsonObject f) {
        JsonObject o = f.deepCopy();
        o.remove("userId");
        return o;
    }

    /** ScheduleItemIds[i].Id / .Type name class times; each gets the passes of its location. */
    private Reply paymentOptions(Req req) {
        JsonArray options = new JsonArray();
        JsonArray associations = new JsonArray();
        for (int i = 0; req.param("ScheduleItemIds[" + i + "].Id") != null; i++) {
            String id = req.param("ScheduleItemIds[" + i + "].Id");
            JsonObject t = data.classTime(id);
            if (t == null) return Reply.error(404, "no such schedule item " + id);
            if (!str(t.getAsJsonObject("location"), "siteId").equals(req.param("SubscriberId"))) return Reply.error(400, "schedule item " + id + " is not at this subscriber");
            JsonArray ids = new JsonArray();
            for (JsonObject p : data.list("passes")) {
                if (!str(p, "location").equals(str(t.getAsJsonObject("location"), "id"))) continue;
                JsonObject option = new JsonObject();
                option.addProperty("ScheduleItemPaymentOptionType", 0);
                JsonObject item = new JsonObject();
                item.addProperty("Id", str(p, "id"));
                item.addProperty("Name", str(p, "name"));
                item.addProperty("Type", "Service");
                JsonObject price = new JsonObject();
                price.add("Amount", p.get("price"));
                price.add("AskingPrice", p.get("price"));
                item.add("PriceMetadata", price);
                item.addProperty("ItemReferenceId", str(p, "id"));
                option.add("CatalogItem", item);
                option.addProperty("CatalogItemQuantity", 1);
                options.add(option);
                JsonObject optionRef = new JsonObject();
                optionRef.addProperty("ScheduleItemPaymentOptionType", "CatalogItem");
                optionRef.addProperty("Id", str(p, "id"));
                ids.add(optionRef);
            }
            JsonObject itemId = new JsonObject();
            itemId.addProperty("Id", id);
            itemId.addProperty("Type", req.param("ScheduleItemIds[" + i + "].Type"));
            JsonObject association = new JsonObject();
            association.add("ScheduleItemId", itemId);
            association.add("ScheduleItemPaymentOptionIds", ids);
            associations.add(association);
        }
        JsonObject out = new JsonObject();
        out.add("ScheduleItemPaymentOptions", options);
        out.add("ScheduleItemPaymentOptionsAssociations", associations);
        return Reply.json(out);
    }
}
