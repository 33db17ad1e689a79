/*
 * Sends a request with an optional string body and turns the response into a typed object through
 * SafeGson, using either a Class or a generic Type. Listeners are stored in MBRequest, and the
 * base class passes each result to all of them. parseNetworkResponse decides the outcome: a 204
 * succeeds with null, and an empty or "{}" result becomes an EmptyResponseError when the server's
 * Content-Type is not JSON or when null results were not allowed through
 * setResponseCanSafelyBeNull or a Void class. Each request uses a 30 second timeout with no
 * retries.
 */
package com.galrelor.android.util.api.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.api.error.EmptyResponseError;
import com.galrelor.android.util.log.MBLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class GsonRequest<T> extends MBRequest<T> implements Response.ErrorListener {
    private static final String TAG = "MBDataService";

    public static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
    public static final String APPLICATION_JSON_CONTENT_TYPE = "application/json";
    private static final String DEFAULT_CHARSET_JSON = "UTF-8";
    private static final int TIMEOUT_MS = 30 * 1000;

    /**
     * Null means this request has no body of its own, and getBody then falls back to the base
     * class body.
     */
    private final String body;
    private Class<T> clazz;
    private Type genericType;
    private boolean responseCanSafelyBeNull;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, clazz, headers, null, listener, errorListener);
    }

    /**
     * Delegates with a null generic type and then sets clazz; because parseNetworkResponse checks
     * clazz first, the Class wins over any Type.
     */
    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, String body, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, headers, null, body, listener, errorListener);
        this.clazz = clazz;
    }

    public GsonRequest(int method, String url, Map<String, String> headers, Type genericType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, headers, genericType, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Map<String, String> headers, Type genericType, String body, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A null error listener is passed up because MBRequest ignores null subscriptions; both
        // listeners are subscribed below instead.
        super(method, url, null);

        // Default "POST" request body to empty string, if body is null.
        if (method == Method.POST && body == null) {
            body = "";
        }

        this.genericType = genericType;
        this.body = body;
        setHeaders(headers);
        subscribe(listener);
        subscribe(errorListener);

        // No retries
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The body is sent as UTF-8 bytes; if that encoding fails, the error is logged and the
        // base body is used.
        if (body != null) {
            try {
                return body.getBytes(DEFAULT_CHARSET_JSON);
            } catch (UnsupportedEncodingException e) {
                MBLog.e(GsonRequest.class.getName(), "getBody", e);
            }
        }
        return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        // A Content-Type header supplied by the caller overrides the JSON default; if reading the
        // headers throws, JSON is kept.
        String contentType = APPLICATION_JSON_CONTENT_TYPE;

        try {
            if(getHeaders().containsKey(CONTENT_TYPE_HEADER_KEY)) {
                contentType = getHeaders().get(CONTENT_TYPE_HEADER_KEY);
            }
        } catch (AuthFailureError authFailureError) {
            // Do nothing. If this happens we'll just use the JSON content type
        }

        return contentType;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Marks the request finished before any branch, so isDone is true whether parsing succeeds
        // or fails.
        isDone = true;
        // Let 204 statusCode pass through as success
        if (response != null && response.statusCode == 204) {
            // A 204 has no body to parse, so it succeeds with a null value and no cache entry.
            MBLog.d(TAG, "RESPONSE::STATUS=" + response.statusCode + "::FROM=" + getUrl());
            return Response.success(null, null);
        }

        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, DEFAULT_CHARSET_JSON));
            T obj;

            if (clazz != null) {
                obj = SafeGson.fromJson(json, clazz);
            } else {
                obj = SafeGson.fromJson(json, genericType);
            }

            // A "{}" body counts as empty even though Gson builds an object from it. For example,
            // a Void request whose body is "{}" with Content-Type "application/json" succeeds,
            // while the same body served as "text/plain" fails.
            if ((obj == null || "{}".equals(json)) && (isNotJsonContentType(response) || shouldErrorOnNullResponses())) {
                String error = "ERR_RESPONSE::" + response.statusCode + "::FROM=" + getUrl() + " :: Invalid null parsing of object from server";
                MBLog.e(TAG, error);
                return Response.error(parseNetworkError(new EmptyResponseError(response)));
            }

            // Line breaks are removed only for the log line, because obj was already parsed from
            // the original text.
            if(!TextUtils.isEmpty(json)) {
                json = json.replace("\n", "").replace("\r", "");
            }
            MBLog.d(TAG, "RESPONSE::STATUS=" + response.statusCode + "::FROM=" + getUrl() + " ::CONTENT=" + json);

            return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            if(response.data != null && response.data.length > 0) {
                MBLog.d(TAG, "RESPONSE::STATUS=" + response.statusCode + "::FROM=" + getUrl() + " ::CONTENT=" + new String(response.data) +
                        "::ERROR=" + e.getMessage());
            } else {
                MBLog.d(TAG, "RESPONSE::STATUS=" + response.statusCode + "::FROM=" + getUrl() + " ::CONTENT=null" +
                        "::ERROR=" + e.getMessage());
            }
            return Response.error(new ParseError(e));
        }
    }

    private boolean shouldErrorOnNullResponses() {
        // Null results are tolerated when the caller opted in or when the target class is Void.
        return !(responseCanSafelyBeNull || (clazz != null && Void.class.isAssignableFrom(clazz)));
    }

    public void setResponseCanSafelyBeNull(boolean responseCanSafelyBeNull) {
        this.responseCanSafelyBeNull = responseCanSafelyBeNull;
    }

    private boolean isNotJsonContentType(NetworkResponse response) {
        // Returns false when the headers or the Content-Type key are missing, so an absent header
        // counts as JSON; the substring match also accepts values such as "application/json;
        // charset=utf-8".
        return response.headers != null &&
                response.headers.containsKey(CONTENT_TYPE_HEADER_KEY) &&
                !response.headers.get(CONTENT_TYPE_HEADER_KEY).contains(APPLICATION_JSON_CONTENT_TYPE);
    }

}
