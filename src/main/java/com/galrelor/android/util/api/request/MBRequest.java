/*
 * Volley request base that keeps lists of success and error listeners and delivers each result to
 * all of them, instead of to the single listener Volley holds. It logs the request when it joins a
 * queue, logs every error response, and sets isDone once a response or error has been parsed.
 * Cancelling also cancels the requests linked through addConnectedRequest, and removing the last
 * listener of both kinds cancels the request. Each listener list is guarded by its own lock and
 * copied before delivery.
 */
package com.galrelor.android.util.api.request;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.galrelor.android.util.log.MBLog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MBRequest<T> extends Request<T> {
    private static final String TAG = "MBDataService";

    private Map<String, String> headers;
    /**
     * Weak references let a linked request be garbage-collected without this request keeping it
     * alive.
     */
    private final Set<WeakReference<Request>> connectedRequests = new HashSet<>();
    private final List<Response.Listener<T>> listeners = new ArrayList<Response.Listener<T>>();
    private final List<Response.ErrorListener> errorListeners = new ArrayList<Response.ErrorListener>();

    /**
     * Set to true by parseNetworkError and by the subclasses' parseNetworkResponse.
     */
    protected boolean isDone;


    public MBRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        // The listener also reaches Volley's own field through super; subscribe drops null, which
        // subclasses rely on when they pass null here.
        subscribe(listener);
    }

    public MBRequest(String url, Response.ErrorListener listener) {
        super(url, listener);
        subscribe(listener);
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When no headers were set, Volley's default headers are used.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        isDone = true;

        NetworkResponse response = error.networkResponse;
        if (response != null){
            try {
                // Logs the error body, decoded in the charset named by the response headers,
                // before handing the error back unchanged to Volley.
                MBLog.d(TAG, "ERR_RESPONSE::STATUS=" + response.statusCode + "::FROM=" + getUrl() + " ::CONTENT=" + new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers)) +
                        "::ERROR=" + error.getMessage());
            } catch (UnsupportedEncodingException e) {
                // Decoding failed, so the bytes are logged in the platform charset, or only the
                // exception text when there is no body.
                if(response.data != null && response.data.length > 0) {
                    MBLog.d(TAG, "ERR_RESPONSE::STATUS=" + response.statusCode + "::FROM=" + getUrl() + " ::CONTENT=" + new String(response.data) +
                            "::ERROR=" + e.getMessage());
                } else {
                    String errorMessage = e.getCause() != null ? e.getCause().toString() + ":" + e.getMessage() : e.getMessage();
                    MBLog.d(TAG, "ERR_RESPONSE::STATUS=" + response.statusCode + "::FROM=" + getUrl() + " ::CONTENT=null" +
                            "::ERROR=" + errorMessage);
                }
            }
        } else {
            MBLog.d(TAG, "ERR_RESPONSE:: null response for " + getUrl() + "::ERROR=" + error.toString()+ "::" + error.getMessage());
        }

        return super.parseNetworkError(error);
    }

    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        // Volley calls this when the request is added to a queue, so it serves as the point where
        // the method, URL, headers and body are logged.
        MBLog.d(TAG, "REQUEST=" + getMethod() + "::" + getUrl() + "::HEADERS=" + (headers != null ? headers.toString() : ""));
        try {
            // A null body makes new String throw, and the catch below swallows that along with any
            // getBody failure.
            String body = new String(getBody());
            if (!TextUtils.isEmpty(body)) {
                body = body.replace("\n", "").replace("\r", "");
                MBLog.d(TAG, "BODY=" + body);
            }
        } catch (Exception e) {
            // The body is only logged; failures are ignored
        }

        return super.setRequestQueue(requestQueue);
    }

    @Override
    public void cancel() {
        MBLog.d(TAG, "CANCELLED REQUEST=" + getUrl() + "::HEADERS=" + (headers != null ? headers.toString() : ""));

        super.cancel();

        // Linked requests that have already been collected are skipped; the set is cleared
        // afterwards so a later cancel does not reach them again.
        for (WeakReference<Request> ref : connectedRequests) {
            Request req = ref.get();
            if (req != null) {
                req.cancel();
            }
        }

        connectedRequests.clear();
    }

    public void addConnectedRequest(Request incomingRequest) {
        // A request linked after cancellation is cancelled at once rather than stored, so it
        // cannot outlive this one.
        if (isCanceled()) {
            incomingRequest.cancel();
        }
        else {
            connectedRequests.add(new WeakReference<Request>(incomingRequest));
        }
    }

    public void updateHeader(String key, String value) {
        // Headers are created lazily; if a map was passed to setHeaders, the put goes into that
        // caller's map.
        if(headers == null) {
            headers = new ArrayMap<>();
        }

        headers.put(key, value);
    }

    public boolean isDone() {
        return isDone;
    }

    @Override
    protected void deliverResponse(T response) {
        List<Response.Listener<T>> listeners;
        // Copying under the lock lets listeners subscribe or unsubscribe during delivery without
        // disturbing the loop.
        synchronized (this.listeners) {
            listeners = new ArrayList<>(this.listeners);
        }

        for (Response.Listener<T> listener : listeners) {
            listener.onResponse(response);
        }
    }

    public void subscribe(Response.Listener<T> listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void unsubscribe(Response.Listener<T> listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.remove(listener);

            // Removing the last listener of one kind, when none of the other kind remain, cancels
            // the request because nobody would receive its result.
            if (listeners.isEmpty() && errorListeners.isEmpty()) {
                cancel();
            }
        }
    }

    public void subscribe(Response.ErrorListener errorListener) {
        if (errorListener == null) {
            return;
        }

        synchronized (errorListeners) {
            errorListeners.add(errorListener);
        }
    }

    /**
     * Returns a copy, so callers cannot change the subscriptions through it.
     */
    public List<Response.ErrorListener> getErrorListeners() {
        synchronized (errorListeners) {
            return new ArrayList<>(errorListeners);
        }
    }

    public void unsubscribe(Response.ErrorListener errorListener) {
        if (errorListener == null) {
            return;
        }

        synchronized (errorListeners) {
            errorListeners.remove(errorListener);

            if (errorListeners.isEmpty() && listeners.isEmpty()) {
                cancel();
            }
        }
    }

    public void onErrorResponse(VolleyError error) {
        List<Response.ErrorListener> errorListeners;
        synchronized (this.errorListeners) {
            errorListeners = new ArrayList<>(this.errorListeners);
        }

        for (Response.ErrorListener errorListener : errorListeners) {
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        }
    }

    /**
     * Use deliverError(VolleyError error) to call the onErrorResponse for all subscribed listeners.
     */
    @Deprecated
    @Override
    public Response.ErrorListener getErrorListener() {
        // Only the first subscriber is returned; deliverError below is what notifies all of them.
        return errorListeners != null && !errorListeners.isEmpty() ? errorListeners.get(0) : null;
    }

    @Override
    public void deliverError(VolleyError error) {
        // Routes Volley's error delivery to every subscribed error listener.
        onErrorResponse(error);
    }
}
