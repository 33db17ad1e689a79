/*
 * Converts TimeZone to and from its ID string for Gson, so a zone is written as its ID and read
 * back by looking that ID up; a null zone, a JSON null or an empty string all become null.
 */
package com.galrelor.domain.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.TimeZone;

public class TimeZoneTypeAdapter implements JsonDeserializer<TimeZone>, JsonSerializer<TimeZone> {

    @Override
    public TimeZone deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        TimeZone timeZone = null;

        if (json != null && !json.isJsonNull()) {
            JsonPrimitive prim = json.getAsJsonPrimitive();

            final String timeZoneId = prim.getAsString();

            // TimeZone.getTimeZone falls back to GMT for an ID it does not know, so "Nowhere/X"
            // reads as GMT rather than failing.
            if (timeZoneId != null && !timeZoneId.isEmpty()) {
                timeZone = TimeZone.getTimeZone(timeZoneId);
            }
        }

        return timeZone;
    }

    @Override
    public JsonElement serialize(TimeZone timeZone, Type typeOfT, JsonSerializationContext context) {
        // Writes only the ID, so the zone is rebuilt from that name when read.
        return timeZone == null ? null
                : new JsonPrimitive(timeZone.getID());

    }
}
