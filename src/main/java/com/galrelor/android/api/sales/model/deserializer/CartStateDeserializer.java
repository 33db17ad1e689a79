/*
 * Lets Gson build a CartState from a JSON value by passing the value's text to CartState.fromKey.
 */
package com.galrelor.android.api.sales.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.galrelor.android.api.sales.model.pos.cart.CartState;

import java.lang.reflect.Type;

public class CartStateDeserializer implements JsonDeserializer<CartState> {

    @Override
    public CartState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsString takes the raw text, without quotes, and Gson throws if the element is a JSON
        // object or array.
        return CartState.fromKey(json.getAsString());
    }
}
