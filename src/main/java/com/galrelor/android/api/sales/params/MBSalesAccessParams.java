/*
 * Supplies the OAuth settings for the sales API. It relies on getClientId and getClientSecret,
 * which it calls but does not define. Server URLs come from a mutable endpoint that defaults to
 * PRODUCTION, so setCurrentEndpoint must run before the URLs are read if another environment is
 * wanted. The token-retrieval headers build on the client-id header by adding Basic credentials
 * and a JSON content type. Several interface members return null here.
 */
package com.galrelor.android.api.sales.params;

import android.util.Base64;

import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.api.model.TokenRefreshModel;
import com.galrelor.android.util.api.service.oauth.OAuthAccessParams;
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class MBSalesAccessParams implements OAuthAccessParams {

    public static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
    public static final String JSON_CONTENT_TYPE = "application/json";
    private static final String API_CLIENT_HEADER_KEY = "Mb-Api-Client-Id";
    /**
     * Both getApiUrl and getTokenServerUrl read this field on every call, so changing it redirects
     * all later requests.
     */
    private SalesEndpoint currentEndpoint = SalesEndpoint.PRODUCTION;

    public void setCurrentEndpoint(SalesEndpoint currentEndpoint) {
        this.currentEndpoint = currentEndpoint;
    }

    public SalesEndpoint getCurrentEndpoint() {
        return currentEndpoint;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getApiUrl() {
        return currentEndpoint.getConnectServer();
    }

    @Override
    public String getConsumerKey() {
        return null;
    }

    @Override
    public String getRedirectUri() {
        return null;
    }

    @Override
    public String getTokenServerUrl() {
        // The auth URL ends in "/", so the path can be appended directly. Locale.US keeps the
        // formatting independent of the device locale.
        return String.format(Locale.US, "%sissue/oauth2/token", currentEndpoint.getAuth());
    }

    @Override
    public Map<String, String> getRetrieveTokenHeaders() {
        // getApiClientHeaders builds a new map on each call, so the entries added here do not leak
        // into other callers' header maps.
        Map<String, String> headers = getApiClientHeaders();
        headers.put("Authorization", "Basic " + getBasicEncodedClientSecret());
        headers.put(CONTENT_TYPE_HEADER_KEY, JSON_CONTENT_TYPE);
        return headers;
    }

    @Override
    public Map<String, String> getApiClientHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(API_CLIENT_HEADER_KEY, getClientId());
        return headers;
    }

    private String getBasicEncodedClientSecret() {
        // Basic credentials are "clientId:clientSecret" in base64. NO_WRAP stops line breaks from
        // entering the header value, and getBytes() uses the platform default charset.
        String preCoded = getClientId() + ":" + getClientSecret();
        return Base64.encodeToString(preCoded.getBytes(), Base64.NO_WRAP);
    }

    @Override
    public String getRefreshTokenBody(OAuthAccessToken token) {
        // The token must be non-null. The request body pairs its refresh token with the fixed
        // scope from getScope.
        return SafeGson.toJson(new TokenRefreshModel(token.getRefreshToken(), getScope()));
    }

    @Override
    public String getRetrieveTokenBody(String serverAuthorizationToken) {
        return null;
    }

    @Override
    public String getAuthorizationUrl() {
        return null;
    }

    @Override
    public String getAuthorizationServerEncodedUrl() {
        return null;
    }

    @Override
    public String getScope() {
        return "urn:mboframeworkapi";
    }

    @Override
    public String getPreferencesStoreID() {
        // The key joins the runtime subclass name with the client id, so each subclass and client
        // pair keeps its stored token under a separate ID.
        return getClass().getSimpleName() + ":" + getClientId();
    }
}
