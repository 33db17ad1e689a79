/*
 * Turns a string map into one form-url-encoded string and hands it to GsonRequest as the body,
 * overriding only the content type so the server reads it as form data. Encoding happens once, in
 * the constructor, so later changes to the params map do not reach the body.
 */
package com.galrelor.android.util.api.request;

import com.android.volley.Response;
import com.galrelor.android.util.log.MBLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A GsonRequest whose body is the given parameters, form-url-encoded. Parameters with a null value
 * are left out.
 */
public class FormDataRequest<T> extends GsonRequest<T> {
    private static final String TAG = FormDataRequest.class.getSimpleName();
    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    private static final String PARAMS_ENCODING = "UTF-8";

    public FormDataRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // encodeParams is static because no instance state can be used before the superclass
        // constructor has run.
        super(method, url, clazz, headers, encodeParams(params), listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return FORM_CONTENT_TYPE;
    }

    /**
     * Example: {"q": "a b", "x": null} gives "q=a+b". Entries with a null key are skipped as well.
     * Pairs follow the map's iteration order, and a null map gives an empty body.
     */
    private static String encodeParams(Map<String, String> params) {
        StringBuilder encoded = new StringBuilder();
        if (params == null) {
            return encoded.toString();
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                // The ampersand goes only before the second and later kept pairs, so skipped
                // entries leave no stray separator.
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), PARAMS_ENCODING))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), PARAMS_ENCODING));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this is not expected to run. If it did, the
            // pairs encoded so far would still be returned.
            MBLog.e(TAG, "encodeParams", e);
        }
        return encoded.toString();
    }
}
