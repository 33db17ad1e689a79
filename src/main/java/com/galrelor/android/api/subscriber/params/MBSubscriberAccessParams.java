/*
 * Supplies the OAuth settings for the subscriber API. Base and token URLs come from the selected
 * SubscriberEndpoint. Token requests carry the client-id header plus HTTP Basic credentials built
 * from getClientId and getClientSecret. Refresh requests send a JSON body with the token's refresh
 * token and the scope. Calling setCurrentEndpoint changes every URL read afterwards.
 */
package com.galrelor.android.api.subscriber.params;

import android.util.Base64;

import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.api.model.TokenRefreshModel;
import com.galrelor.android.util.api.service.oauth.OAuthAccessParams;
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class MBSubscriberAccessParams implements OAuthAccessParams {

    /**
     * Stays PRODUCTION until setCurrentEndpoint is called.
     */
    private SubscriberEndpoint currentEndpoint = SubscriberEndpoint.PRODUCTION;

    public static final String DEFAULT_SCOPE = "urn:mboframeworkapi";
    public static final String API_CLIENT_HEADER_KEY = "Mb-Api-Client-Id";
    public static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
    public static final String JSON_CONTENT_TYPE = "application/json";

    public void setCurrentEndpoint(SubscriberEndpoint subscriberEndpoint) {
        currentEndpoint = subscriberEndpoint;
    }

    public SubscriberEndpoint getCurrentEndpoint() {
        return currentEndpoint;
    }

    @Override
    public String getApiUrl() {
        return currentEndpoint.getSubscriber();
    }

    @Override
    public String getTokenServerUrl() {
        // The auth URL already ends with a slash, so the path is appended directly.
        return String.format(Locale.US, "%sissue/oauth2/token", currentEndpoint.getAuth());
    }

    @Override
    public Map<String, String> getRetrieveTokenHeaders() {
        Map<String, String> headers = getApiClientHeaders();
        headers.put("Authorization", "Basic " + getBasicEncodedClientSecret());
        headers.put(CONTENT_TYPE_HEADER_KEY, JSON_CONTENT_TYPE);
        return headers;
    }

    @Override
    public String getAuthorizationServerEncodedUrl() {
        return null;
    }

    @Override
    public String getAuthorizationUrl() {
        return null;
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
    public String getRetrieveTokenBody(String code) {
        return null;
    }

    @Override
    public String getScope() {
        return DEFAULT_SCOPE;
    }

    @Override
    public Map<String, String> getApiClientHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(API_CLIENT_HEADER_KEY, getClientId());
        return headers;
    }

    /**
     * Encodes "clientId:clientSecret" as Base64 with NO_WRAP, since a wrapped value would put a
     * newline inside the header.
     */
    private String getBasicEncodedClientSecret() {
        String clientCredentialsBase = String.format("%s:%s", getClientId(), getClientSecret());
        byte[] clientCredentialBytes = clientCredentialsBase.getBytes();
        return Base64.encodeToString(clientCredentialBytes, Base64.NO_WRAP);
    }

    @Override
    public String getRefreshTokenBody(OAuthAccessToken token) {
        // The scope comes from getScope, so a subclass overriding it changes the refresh body as
        // well.
        TokenRefreshModel refreshModel = new TokenRefreshModel(token.getRefreshToken(), getScope());
        return SafeGson.toJson(refreshModel);
    }

    @Override
    public String getPreferencesStoreID() {
        // Keys stored tokens by concrete class name and client id, so different subclasses or
        // clients get separate entries.
        return String.format("%s:%s", getClass().getSimpleName(), getClientId());
    }

    @Override
    public String getUserId() {
        return null;
    }
}
