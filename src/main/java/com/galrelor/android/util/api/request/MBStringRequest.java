/*
 * Sends a request with an optional string body and delivers the raw response text to subscribed
 * String listeners through MBRequest. The response is accepted only when it has no Content-Type
 * header or has one containing "text/html"; otherwise it is logged and turned into an error. Line
 * breaks are removed from the delivered text, and each request uses a 30 second timeout with no
 * retries.
 */
package com.galrelor.android.util.api.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.galrelor.android.util.log.MBLog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MBStringRequest extends MBRequest implements Response.ErrorListener {
    private static final String TAG = "MBDataService";

    public static final String APPLICATION_CONTENT_TYPE = "text/html";
    private static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
    private static final int TIMEOUT_MS = 30 * 1000;

    private final String body;

    public MBStringRequest(int method, String url, Map<String, String> headers,
                           Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        this(method, url, headers, null, listener, errorListener);
    }

    public MBStringRequest(int method, String url, Map<String, String> headers, String body,
                           Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        // Null is passed up because MBRequest ignores it; the listeners are subscribed below.
        super(method, url, null);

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
        if (body != null) {
            // Encodes the body as UTF-8; with no body, the base body is used.
            return body.getBytes(DEFAULT_CHARSET);
        }
        return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        // Always text/html, whatever Content-Type header the caller supplied.
        return APPLICATION_CONTENT_TYPE;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        isDone = true;

        try {
            // The charset comes from the response headers and defaults to UTF-8.
            String htmlText = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, DEFAULT_CHARSET.name()));

            // For example, "text/html; charset=UTF-8" or a missing header is accepted, while
            // "application/json" goes to the error branch.
            if(!response.headers.containsKey(GsonRequest.CONTENT_TYPE_HEADER_KEY) ||
                    response.headers.get(GsonRequest.CONTENT_TYPE_HEADER_KEY).contains(APPLICATION_CONTENT_TYPE)) {
                if(!TextUtils.isEmpty(htmlText)) {
                    // Unlike GsonRequest, the stripped text is what listeners receive, not only
                    // what is logged.
                    htmlText = htmlText.replace("\n", "").replace("\r", "");
                }
                MBLog.d(TAG, "RESPONSE::STATUS=" + response.statusCode + "::FROM=" + getUrl() + " ::CONTENT=" + htmlText);

                return Response.success(htmlText,
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                String error = "ERR_RESPONSE::" + response.statusCode + "::FROM=" + getUrl() + " :: Invalid content type from server";
                MBLog.e(TAG, error);
                // The response is wrapped in a plain VolleyError and passed through
                // parseNetworkError, so it is logged and isDone is set.
                return Response.error(parseNetworkError(new VolleyError(response)));
            }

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

    @Override
    public int compareTo(Object another) {
        // Reports every comparison as equal, so priority and sequence number do not order this
        // request against others.
        return 0;
    }

}
