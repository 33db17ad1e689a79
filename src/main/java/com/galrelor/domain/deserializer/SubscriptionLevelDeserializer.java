/*
 * Gson deserializer that turns a JSON string into a SubscriptionLevel by passing the text to
 * SubscriptionLevel.fromKey, so the element must be readable as a string.
 */
package com.galrelor.domain.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.galrelor.domain.dataModels.SubscriptionLevel;

import java.lang.reflect.Type;

public class SubscriptionLevelDeserializer implements JsonDeserializer<SubscriptionLevel> {
    @Override
    public SubscriptionLevel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return SubscriptionLevel.fromKey(json.getAsString());
    }
}
