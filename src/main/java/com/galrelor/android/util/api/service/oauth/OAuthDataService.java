/*
 * Keeps one OAuth token per parameter set, stores it as JSON in private SharedPreferences, and
 * sends Volley requests with a Bearer Authorization header once the token is fresh.
 * wrapAndSendRequest parks a request in pendingRequests while queueing is on. Otherwise it asks a
 * delegate, if one is set, or this object for an up-to-date token. When the token arrives it is
 * saved, the request is fired and the parked requests are flushed. While a refresh POST is in
 * flight, tokenRefreshInProgress is true, and shouldQueueRequests reports that flag when no
 * delegate is set. Requests sent without any token get the client headers instead.
 */
package com.galrelor.android.util.api.service.oauth;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.api.request.GsonRequest;
import com.galrelor.android.util.api.request.MBRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class OAuthDataService implements TokenRefreshDelegate {
    private static final String OAUTH_TOKEN_KEY = "oauth_token";
    private OAuthAccessParams params;
    private final SharedPreferences preferences;
    private OAuthAccessToken token;
    /**
     * True from the moment a refresh request is queued until its success or error listener runs.
     */
    private AtomicBoolean tokenRefreshInProgress = new AtomicBoolean(false);
    /**
     * The list is synchronized, but its iterators are not, so every loop over it below also holds
     * its lock.
     */
    private final List<Request> pendingRequests = Collections.synchronizedList(new ArrayList<Request>());
    /**
     * One service per params object, matched by the params' equals and hashCode. The map itself is
     * a plain unsynchronized HashMap.
     */
    private static Map<OAuthAccessParams, OAuthDataService> serviceMap = new HashMap<OAuthAccessParams, OAuthDataService>();
    private RequestQueue requestQueue;
    private List<TaskCallback> refreshTokenCompleteCallbacks = new ArrayList<TaskCallback>();
    private Map<String, String> globalHeaders = new ConcurrentHashMap<String, String>();
    private TokenRefreshDelegate tokenRefreshDelegate;

    private OAuthDataService(OAuthAccessParams params, Application application) {
        this(params, Volley.newRequestQueue(application), application);
    }

    private OAuthDataService(OAuthAccessParams params, RequestQueue requestQueue, Application application) {
        this.requestQueue = requestQueue;
        this.params = params;
        // Stored token persistence is scoped to the store named by params, so different parameter
        // sets keep separate tokens.
        this.preferences = application.getSharedPreferences(params.getPreferencesStoreID(), Context.MODE_PRIVATE);
    }

    public static OAuthDataService getInstance(OAuthAccessParams accessParams, Application app) {
        // Once an instance exists for these params, later calls return it and ignore the app (and
        // any queue) they pass.
        if (!serviceMap.containsKey(accessParams)) {
            serviceMap.put(accessParams, new OAuthDataService(accessParams, app));
        }
        return serviceMap.get(accessParams);
    }

    public static OAuthDataService getInstance(OAuthAccessParams accessParams, RequestQueue requestQueue, Application app) {
        if (!serviceMap.containsKey(accessParams)) {
            serviceMap.put(accessParams, new OAuthDataService(accessParams, requestQueue, app));
        }
        return serviceMap.get(accessParams);
    }

    public MBRequest getAccessTokenFromAuthCode(String code, final Response.Listener<OAuthAccessToken> callback, Response.ErrorListener errorListener) {
        // POSTs the code body to the token server. The token is persisted before the caller's
        // listener sees it.
        GsonRequest<OAuthAccessToken> request = new GsonRequest<OAuthAccessToken>(Request.Method.POST, params.getTokenServerUrl(), OAuthAccessToken.class, params.getRetrieveTokenHeaders(), params.getRetrieveTokenBody(code), new Response.Listener<OAuthAccessToken>() {

            @Override
            public void onResponse(OAuthAccessToken token) {
                setToken(token);
                callback.onResponse(token);
            }
        }, errorListener);

        requestQueue.add(request);
        return request;
    }

    /**
     * Write token to a shared preference.
     */
    public void setToken(OAuthAccessToken token) {
        // Passing null removes the stored token. A token without an expiration is stamped before
        // serialization. commit writes synchronously.
        SharedPreferences.Editor editor = preferences.edit();
        this.token = token;
        if (token == null) {
            editor.remove(OAUTH_TOKEN_KEY);
        } else {

            if (token.getExpiration() == null) {
                token.timeStamp();
            }

            editor.putString(OAUTH_TOKEN_KEY, SafeGson.toJson(this.token));
        }
        editor.commit();
    }

    @Override
    public void getUpdatedToken(final Response.Listener<OAuthAccessToken> tokenCallback, Response.ErrorListener errorListener) {
        // getToken may load the token from preferences. After that the field is used directly: a
        // still-valid token is returned immediately, and an expired one triggers a refresh.
        if (getToken() == null) {
            errorListener.onErrorResponse(new VolleyError("Token is null.  Make sure to call setToken() before running API calls."));
        } else if (!token.needsRefresh()) {
            tokenCallback.onResponse(token);
        } else {
            refreshToken(new Response.Listener<OAuthAccessToken>() {
                @Override
                public void onResponse(OAuthAccessToken token) {
                    tokenCallback.onResponse(token);
                }
            }, errorListener);
        }
    }

    public OAuthAccessToken getToken() {
        if (token == null) {
            // Read lazily on first access. If the store yields no token, the field stays null and
            // the next call reads preferences again.
            token = SafeGson.fromJson(preferences.getString(OAUTH_TOKEN_KEY,""), OAuthAccessToken.class);
        }
        return token;
    }

    @Override
    public void addTokenRefreshCompleteCallback(TaskCallback callback) {
        // The same callback registered twice is notified only once.
        if (!refreshTokenCompleteCallbacks.contains(callback)) {
            refreshTokenCompleteCallbacks.add(callback);
        }
    }

    /**
     * Does nothing while queueing is still on. In that case the refresh-complete callbacks are not
     * notified either.
     */
    public void executePendingRequests(OAuthAccessToken token) {

        if(shouldQueueRequests()){
            return;
        }

        synchronized (pendingRequests) {
            for(Iterator<Request> it = pendingRequests.iterator(); it.hasNext(); ) {
                Request request = it.next();
                // Removed before firing so the request can never be sent twice from this list.
                it.remove();
                if (token == null) {
                    // With no token, parked requests go out with the client headers rather than an
                    // Authorization header.
                    attachHeadersAndFireRequest(params.getApiClientHeaders(), request);
                } else {
                    attachTokenAndFireRequest(token, request);
                }
            }
        }

        for(TaskCallback callback : refreshTokenCompleteCallbacks) {
            callback.onTaskComplete(token);
        }
    }

    private void attachTokenAndFireRequest(OAuthAccessToken token, Request req) {
        attachHeadersAndFireRequest(getAuthorizationHeader(token), req);
    }

    private void attachHeadersAndFireRequest(Map<String, String> headers, Request req) {
        try {
            // Builds a fresh copy so per-request headers override globals without changing the
            // shared globalHeaders map.
            Map<String, String> allHeaders = new ConcurrentHashMap<String, String>(globalHeaders);
            if (headers != null) {
                allHeaders.putAll(headers);
            }
            // Writes directly into the map the request returns. Any exception here is delivered to
            // the request as a VolleyError, and the request is not queued.
            req.getHeaders().putAll(allHeaders);
            requestQueue.add(req);
        } catch (Exception e) {
            req.deliverError(new VolleyError("Attaching header failed.", e));
        }
    }

    public void deleteToken() {
        setToken(null);
    }

    public boolean hasToken() {
        // Checks only the persisted string, not the in-memory field.
        return !TextUtils.isEmpty(preferences.getString(OAUTH_TOKEN_KEY, ""));
    }

    private MBRequest refreshToken(final Response.Listener<OAuthAccessToken> successListener, final Response.ErrorListener errorListener) {
        // A refresh requires both a token and its refresh token; otherwise the error listener runs
        // synchronously and null is returned.
        if (token == null || token.getRefreshToken() == null) {
            errorListener.onErrorResponse(new VolleyError("Token is null.  Make sure to call setToken() before running API calls."));
            return null;
        } else {
            // Set before the request is queued, so requests arriving meanwhile are parked by
            // wrapAndSendRequest.
            tokenRefreshInProgress.set(true);
            GsonRequest<OAuthAccessToken> request = new GsonRequest<OAuthAccessToken>(Request.Method.POST,
                    params.getTokenServerUrl(),
                    OAuthAccessToken.class,
                    params.getRetrieveTokenHeaders(),
                    params.getRefreshTokenBody(token),
                    new Response.Listener<OAuthAccessToken>() {
                        @Override
                        public void onResponse(OAuthAccessToken token) {
                            // The new token is saved before the flag clears. Parked requests are
                            // flushed by the caller's listener, not here.
                            setToken(token);
                            tokenRefreshInProgress.set(false);
                            successListener.onResponse(token);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            tokenRefreshInProgress.set(false);

                            // if the token is not expired deliver the last retrieved token otherwise error
                            if (token != null && !token.needsRefresh()) {
                                successListener.onResponse(token);
                            } else {
                                errorListener.onErrorResponse(error);
                                // Otherwise every parked request fails with the same error and the
                                // list is emptied.
                                synchronized (pendingRequests) {
                                    for (Iterator<Request> it = pendingRequests.iterator(); it.hasNext(); ) {
                                        Request pending = it.next();
                                        it.remove();
                                        pending.deliverError(error);
                                    }
                                }
                            }
                        }
                    });
            requestQueue.add(request);
            return request;
        }
    }

    public void setTokenRefreshDelegate(TokenRefreshDelegate tokenRefreshDelegate) {
        this.tokenRefreshDelegate = tokenRefreshDelegate;
        if (this.tokenRefreshDelegate != null) {
            // Registers executePendingRequests with the delegate, so this service's parked
            // requests flush when the delegate finishes a refresh.
            this.tokenRefreshDelegate.addTokenRefreshCompleteCallback(
                    new TaskCallback<OAuthAccessToken>() {

                        @Override
                        public void onTaskComplete(OAuthAccessToken token) {
                            executePendingRequests(token);
                        }
                    });
        }
    }


    public void setGlobalHeaders(Map<String, String> headers) {
        // A null or empty map leaves the current globals unchanged, so an empty map cannot be used
        // to clear them.
        if (headers != null && !headers.isEmpty()) {
            this.globalHeaders.clear();
            globalHeaders.putAll(headers);
        }
    }

    public void wrapAndSendRequest(Request req) {

        if (shouldQueueRequests()) {
            synchronized (pendingRequests) {
                pendingRequests.add(req);
            }
        } else {
            updateTokenSendRequest(req);
        }
    }

    private void updateTokenSendRequest(final Request req) {
        // Saves the token, fires this request with it, then flushes any requests that were parked
        // in the meantime.
        Response.Listener<OAuthAccessToken> tokenListener = new Response.Listener<OAuthAccessToken>() {
            @Override
            public void onResponse(OAuthAccessToken token) {
                setToken(token);
                attachTokenAndFireRequest(token, req);
                executePendingRequests(token);
            }
        };

        // With no stored token, the request is sent with client headers and no refresh is
        // attempted.
        if (getToken() == null) {
            attachHeadersAndFireRequest(params.getApiClientHeaders(), req);
        } else if (tokenRefreshDelegate != null) {
            // if there is a delegate then use it
            tokenRefreshDelegate.getUpdatedToken(tokenListener, req.getErrorListener());
        } else {
            getUpdatedToken(tokenListener, req.getErrorListener());
        }
    }

    @Override
    public boolean shouldQueueRequests() {
        if (tokenRefreshDelegate != null) {
            //is someone is acting as a delegate, then they should know best
            return tokenRefreshDelegate.shouldQueueRequests();
        } else {
            return tokenRefreshInProgress.get();
        }
    }

    public void cancelAllRequests(final Object tag) {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // A null tag matches every request, cancelling everything in the queue.
                return tag == null || tag.equals(request.getTag());
            }
        });
    }

    private static Map<String, String> getAuthorizationHeader(OAuthAccessToken token) {
        Map<String, String> apiHeaders = new HashMap<String, String>();
        // For an access token "abc" the header value is "Bearer abc".
        apiHeaders.put("Authorization", "Bearer " + token.getAccessToken());
        return apiHeaders;
    }

}
