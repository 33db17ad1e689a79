/*
 * Gson deserializer that reads a CartState by taking the JSON element as a string and passing it
 * to CartState.fromKey, so the element must be a readable string value.
 */
package com.galrelor.domain.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.galrelor.android.api.sales.model.pos.cart.CartState;

import java.lang.reflect.Type;

public class CartStateDeserializer implements JsonDeserializer<CartState> {
    @Override
    public CartState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return CartState.fromKey(json.getAsString());
    }
}
