/*
 * Hands its arguments unchanged to the GsonRequest constructor, so callers never call that
 * constructor directly. The static buildRequest is the only way in.
 */
package com.galrelor.data.services.http;

import com.android.volley.Response;
import com.galrelor.android.util.api.request.GsonRequest;

import java.util.Map;

/**
 * Builds the GsonRequest that MbDataService sends for a serialized payload.
 */
public final class GsonRequestBuilder {
    /**
     * Holds only a static helper, so instances are never made.
     */
    private GsonRequestBuilder() { }

    public static <T> GsonRequest<T> buildRequest(int method, String url, Class<T> responseClass,
                                                  Map<String, String> headers, String jsonPayload,
                                                  Response.Listener<T> responseListener,
                                                  Response.ErrorListener errorListener) {
        return new GsonRequest<>(method, url, responseClass, headers, jsonPayload, responseListener, errorListener);
    }
}
