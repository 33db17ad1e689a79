/*
 * Lets Gson build a CServiceCategoryType by passing the element's JSON text to
 * CServiceCategoryType.fromKey.
 */
package com.galrelor.android.api.sales.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;

import java.lang.reflect.Type;

public class ServiceCategoryTypeDeserializer implements JsonDeserializer<CServiceCategoryType> {
    @Override
    public CServiceCategoryType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // toString returns JSON text, so a string value keeps its quotes. The value abc reaches
        // fromKey as "abc", including the quote characters.
        return CServiceCategoryType.fromKey(json.toString());
    }
}
