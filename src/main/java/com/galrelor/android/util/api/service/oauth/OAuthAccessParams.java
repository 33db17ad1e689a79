/*
 * Supplies the endpoints, client credentials, request bodies, headers and storage name that
 * OAuthDataService needs to obtain, refresh, persist and use a token.
 */
package com.galrelor.android.util.api.service.oauth;

import java.util.Map;

public interface OAuthAccessParams {

    String getApiUrl();

    String getTokenServerUrl();

    String getAuthorizationUrl();

    String getAuthorizationServerEncodedUrl();

    String getClientId();

    String getClientSecret();

    String getConsumerKey();

    String getRetrieveTokenBody(String code);

    String getRefreshTokenBody(OAuthAccessToken token);

    String getUserId();

    String getRedirectUri();

    String getScope();

    /**
     * OAuthDataService uses this as the name of its private SharedPreferences file.
     */
    String getPreferencesStoreID();

    Map<String, String> getApiClientHeaders();

    Map<String, String> getRetrieveTokenHeaders();
}
