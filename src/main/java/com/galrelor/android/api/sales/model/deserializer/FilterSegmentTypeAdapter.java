/*
 * Gson adapter for the FilterSegment type. Serialization round-trips the segment through SafeGson.
 * Deserialization chooses between the two concrete segment classes based on which members the JSON
 * object has.
 */
package com.galrelor.android.api.sales.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.galrelor.android.api.sales.model.pos.ODataFilters;
import com.galrelor.android.api.sales.model.pos.odata.FilterGrouping;
import com.galrelor.android.api.sales.model.pos.odata.FilterPair;
import com.galrelor.android.util.SafeGson;

import java.lang.reflect.Type;

public class FilterSegmentTypeAdapter implements JsonDeserializer<ODataFilters.FilterSegment>,
        JsonSerializer<ODataFilters.FilterSegment> {
    @Override
    public JsonElement serialize(ODataFilters.FilterSegment filterSegment, Type typeOfT, JsonSerializationContext context) {
        JsonParser parser = new JsonParser();
        // The segment goes through SafeGson to a string and is parsed back, so the tree matches
        // whatever SafeGson emits for the runtime class. getAsJsonObject fails if that output is
        // not a JSON object.
        return parser.parse(SafeGson.toJson(filterSegment)).getAsJsonObject();
    }

    @Override
    public ODataFilters.FilterSegment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // A null element yields a null segment rather than an exception.
        if (json == null || json.getAsJsonObject() == null)
            return null;
        JsonElement filterKey = json.getAsJsonObject().get("filterKey");

        // Only the presence of filterKey matters. For example, {"filterKey":null} still picks
        // FilterPair, because Gson stores an explicit null as JsonNull, while {} becomes a
        // FilterGrouping.
        if (filterKey != null) {
            return SafeGson.fromJson(json.toString(), FilterPair.class);
        } else {
            return SafeGson.fromJson(json.toString(), FilterGrouping.class);
        }
    }
}
