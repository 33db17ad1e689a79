/*
 * Builds a ProductIdToApptTypeIdsResponse from a JSON object whose keys are product ids and whose
 * values are arrays of appointment type ids, copying each key and its parsed int array into the
 * response's productIdToApptTypeIds map.
 */
package com.galrelor.domain.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.galrelor.android.util.SafeGson;
import com.galrelor.domain.ProductIdToApptTypeIdsResponse;

import java.lang.reflect.Type;
import java.util.Map;

public class ProdIdToIntArrayDeserializer implements JsonDeserializer<ProductIdToApptTypeIdsResponse> {

    @Override
    public ProductIdToApptTypeIdsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ProductIdToApptTypeIdsResponse result = new ProductIdToApptTypeIdsResponse();
        // A null element yields an empty response rather than null.
        if (json != null && json.getAsJsonObject() != null) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                String productId = entry.getKey();
                JsonElement apptTypeIds = entry.getValue();
                // Each value is written back to JSON text and reparsed as int[] through SafeGson
                // instead of through the context.
                result.productIdToApptTypeIds.put(productId, SafeGson.fromJson(apptTypeIds.toString(), int[].class));
            }
        }
        return result;
    }

}
