// Stands in for the app's API servers: the clients API behind MbClientsAPIManager (contract screenshot upload URL, the upload itself, its confirmation).
package standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * presigned-url hands out an upload URL on this server (clients/uploads/{recordId}), which takes
 * the PUT of the zipped images; metadata confirms a record, succeeding only once its upload arrived.
 */
final class ClientsStandIn {

    private final StandInData data;
    private final Map<String, JsonObject> records = new LinkedHashMap<>();

    ClientsStandIn(StandInData data) {
        this.data = data;
    }

    Reply handle(Req req) {
        String[] s = req.segments();
        synchronized (data) {
            // clients/uploads/{recordId}
            if (s.length == 3 && s[1].equals("uploads") && req.method.equals("PUT")) {
                JsonObject record = records.get(s[2]);
                if (record == null || req.body.isEmpty()) return Reply.error(record == null ? 404 : 400, record == null ? "no such upload" : "empty upload");
                record.addProperty("uploadedBytes", req.body.length());
                return new Reply(200, null);
            }
            // clients/v1/subscribers/{subscriberId}/contracts/{contractId}/confirmation/{presigned-url|metadata}
            if (s.length != 8 || !s[1].equals("v1") || !s[2].equals("subscribers") || !s[4].equals("contracts") || !s[6].equals("confirmation")) return null;
            JsonObject body = req.json();
            if (str(body, "mbUserId") == null) return Reply.error(400, "mbUserId is required");
            if (s[7].equals("presigned-url") && req.method.equals("POST")) {
                String id = "rec-" + data.nextId();
                JsonObject record = new JsonObject();
                record.addProperty("subscriberId", s[3]);
                record.addProperty("contractId", s[5]);
                record.addProperty("mbUserId", str(body, "mbUserId"));
                records.put(id, record);
                JsonObject out = new JsonObject();
                out.addProperty("recordId", id);
                out.addProperty("presignedUrl", "http://" + req.host + "/clients/uploads/" + id);
                out.addProperty("responseStatus", true);
                return Reply.json(out);
            }
            if (s[7].equals("metadata") && req.method.equals("PUT")) {
                JsonObject record = records.get(str(body, "recordId"));
                if (record == null || !s[5].equals(str(record, "contractId"))) return Reply.error(404, "no such record for this contract");
                boolean ok = body.has("uploadSuccessful") && body.get("uploadSuccessful").getAsBoolean() && record.has("uploadedBytes");
                record.addProperty("confirmed", ok);
                JsonObject out = new JsonObject();
                out.addProperty("recordId", str(body, "recordId"));
                out.addProperty("responseStatus", ok);
                return Reply.json(out);
            }
        }
        return null;
    }
}
