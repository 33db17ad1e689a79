// Stands in for the experimentation service's datafile host: the A/B configuration (an Optimizely datafile) of the app's SDK key, from the seed.
package standin;

import com.google.gson.JsonObject;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * datafiles/{sdkKey}.json answers the seed's datafile (its features, variables, audiences and
 * rollouts) for the SDK key that it names, and 403 for any other key, as the service does for a
 * key that it doesn't know.
 */
final class ExperimentsStandIn {

    private final StandInData data;

    ExperimentsStandIn(StandInData data) {
        this.data = data;
    }

    Reply handle(Req req) {
        if (!req.method.equals("GET") || !req.path.matches("datafiles/[^/]+\\.json")) return null;
        JsonObject datafile = data.seed.getAsJsonObject("datafile");
        String sdkKey = req.path.substring("datafiles/".length(), req.path.length() - ".json".length());
        return sdkKey.equals(str(datafile, "sdkKey")) ? Reply.json(datafile) : Reply.error(403, "no datafile for SDK key " + sdkKey);
    }
}
