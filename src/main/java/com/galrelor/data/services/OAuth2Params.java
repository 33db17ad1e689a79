/*
 * Describes each OAuth client of the app as an enum constant and turns its settings into what an
 * OAuth flow needs: the browser authorization URL, the token request body and headers, and a key
 * for storing the client's tokens. The constructor passes API and token URLs through
 * Endpoint.local once, so every getter returns the adjusted value. Each constant's GrantStyle
 * decides the shape of its requests: which fields the body holds, whether the body is a form or
 * JSON, and whether the client travels in a Basic header. getRetrieveTokenBody and
 * getRefreshTokenBody both build their grant fields and then hand them to encodeBody, which adds
 * the client fields and serializes.
 */
package com.galrelor.data.services;

import android.net.Uri;
import android.util.Base64;

import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.api.service.oauth.OAuthAccessParams;
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken;
import com.galrelor.connect.utils.Endpoint;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The OAuth clients the app signs in with: the identity server (sign-in, its tokens also serve the
 * gateway), the fitness trackers and the dynamic pricing API. Client secrets are placeholders that
 * the build does not fill in; the redirect URIs match the intent filters of the manifest.
 */
public enum OAuth2Params implements OAuthAccessParams {
    /**
     * Production sign-in client. GATEWAY_OAUTH below holds identical values but, as a separate
     * constant, gets its own preferences store id and therefore its own stored tokens.
     */
    IDENTITY_PROD(GrantStyle.IDENTITY,
            "https://gateway.service.example/",
            "https://login.service.example/connect/token",
            "https://login.service.example/connect/authorize",
            "connect-android",
            "IDENTITY_CLIENT_SECRET",
            "com.galrelor.connect://oauth2redirect",
            "openid profile email offline_access"),
    /**
     * Differs from IDENTITY_PROD only in the client id and secret it sends.
     */
    IDENTITY_DEV(GrantStyle.IDENTITY,
            "https://gateway.service.example/",
            "https://login.service.example/connect/token",
            "https://login.service.example/connect/authorize",
            "connect-android-dev",
            "IDENTITY_DEV_CLIENT_SECRET",
            "com.galrelor.connect://oauth2redirect",
            "openid profile email offline_access"),
    GATEWAY_OAUTH(GrantStyle.IDENTITY,
            "https://gateway.service.example/",
            "https://login.service.example/connect/token",
            "https://login.service.example/connect/authorize",
            "connect-android",
            "IDENTITY_CLIENT_SECRET",
            "com.galrelor.connect://oauth2redirect",
            "openid profile email offline_access"),
    /**
     * Fitbit takes the client id and secret in a Basic header, so encodeBody puts only client_id
     * into its body.
     */
    FITBIT_OAUTH2(GrantStyle.BASIC_FORM,
            "https://api.fitbit.com/",
            "https://api.fitbit.com/oauth2/token",
            "https://www.fitbit.com/oauth2/authorize",
            "FITBIT_CLIENT_ID",
            "FITBIT_CLIENT_SECRET",
            "com.galrelor.connect.fitbit://oauth2redirect",
            "activity heartrate profile settings"),
    STRAVA_OAUTH2(GrantStyle.JSON,
            "https://www.strava.com/api/v3/",
            "https://www.strava.com/oauth/token",
            "https://www.strava.com/oauth/mobile/authorize",
            "STRAVA_CLIENT_ID",
            "STRAVA_CLIENT_SECRET",
            "com.galrelor.connect.strava://oauth-callback",
            "activity:read,activity:write"),
    /**
     * No browser step. getRetrieveTokenBody sends the client-credentials grant with the scope and
     * ignores its code argument.
     */
    LYMBER_OAUTH_PROD(GrantStyle.CLIENT_CREDENTIALS,
            "https://pricing.service.example/",
            "https://pricing.service.example/oauth/token",
            null,
            "DYNAMIC_PRICING_CLIENT_ID",
            "DYNAMIC_PRICING_CLIENT_SECRET",
            null,
            "pricing");

    /**
     * How a client sends its token requests: the identity server and the client-credentials API
     * take a form with the client in the body, Fitbit a form with the client in a Basic header,
     * Strava a JSON body.
     */
    private enum GrantStyle { IDENTITY, BASIC_FORM, JSON, CLIENT_CREDENTIALS }

    private static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String JSON_CONTENT_TYPE = "application/json";

    /**
     * Chosen per constant and read by getAuthorizationUrl, getRetrieveTokenHeaders and encodeBody
     * to pick the request shape.
     */
    private final GrantStyle style;
    private final String apiUrl;
    private final String tokenServerUrl;
    private final String authorizationServerUrl;
    private final String clientId;
    private final String clientSecret;
    private final String redirectUri;
    private final String scope;

    OAuth2Params(GrantStyle style, String apiUrl, String tokenServerUrl, String authorizationServerUrl,
                 String clientId, String clientSecret, String redirectUri, String scope) {
        this.style = style;
        // Every API and token URL follows Endpoint's one local setting; the fitness trackers'
        // authorization pages, which open in the browser, keep their own hosts.
        boolean ownServer = style == GrantStyle.IDENTITY || style == GrantStyle.CLIENT_CREDENTIALS;
        this.apiUrl = Endpoint.local(apiUrl);
        this.tokenServerUrl = Endpoint.local(tokenServerUrl);
        this.authorizationServerUrl = ownServer ? Endpoint.local(authorizationServerUrl) : authorizationServerUrl;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
        this.scope = scope;
    }

    @Override
    public String getApiUrl() {
        return apiUrl;
    }

    @Override
    public String getTokenServerUrl() {
        return tokenServerUrl;
    }

    /**
     * The full authorization-code URL to open in the browser, or null for a client without one.
     */
    @Override
    public String getAuthorizationUrl() {
        if (authorizationServerUrl == null) {
            return null;
        }
        // Uri.Builder percent-encodes each value, so the identity scope is sent as
        // openid%20profile%20email%20offline_access and the redirect URI's colon and slashes are
        // escaped.
        Uri.Builder builder = Uri.parse(authorizationServerUrl).buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("scope", scope);
        // Only the JSON-style client, Strava, gets the extra approval_prompt parameter.
        if (style == GrantStyle.JSON) {
            builder.appendQueryParameter("approval_prompt", "auto");
        }
        return builder.build().toString();
    }

    @Override
    public String getAuthorizationServerEncodedUrl() {
        return authorizationServerUrl;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public String getConsumerKey() {
        return null;
    }

    @Override
    public String getRetrieveTokenBody(String code) {
        // LinkedHashMap keeps insertion order, so the grant fields come before the client fields
        // that encodeBody appends. For Fitbit the form reads grant_type, code, redirect_uri,
        // client_id in that order.
        Map<String, String> body = new LinkedHashMap<>();
        if (style == GrantStyle.CLIENT_CREDENTIALS) {
            body.put("grant_type", "client_credentials");
            body.put("scope", scope);
        } else {
            body.put("grant_type", "authorization_code");
            // If code is null, encodeBody's null check drops it from a form body.
            body.put("code", code);
            body.put("redirect_uri", redirectUri);
        }
        return encodeBody(body);
    }

    @Override
    public String getRefreshTokenBody(OAuthAccessToken token) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("grant_type", "refresh_token");
        // token must not be null. A null refresh token is dropped from form bodies like any other
        // null value.
        body.put("refresh_token", token.getRefreshToken());
        return encodeBody(body);
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getRedirectUri() {
        return redirectUri;
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public String getPreferencesStoreID() {
        // An enum constant without its own body reports the enum's class, so the key reads like
        // OAuth2Params:STRAVA_OAUTH2. Because name() differs, constants with identical settings
        // still keep separate token stores.
        return getClass().getSimpleName() + ":" + name();
    }

    @Override
    public Map<String, String> getApiClientHeaders() {
        // Returns a new, empty map on each call, so these clients add no headers of their own to
        // API calls.
        return new HashMap<>();
    }

    /**
     * A new mutable map on each call, as callers remove or add entries.
     */
    @Override
    public Map<String, String> getRetrieveTokenHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (style == GrantStyle.BASIC_FORM) {
            String preCoded = clientId + ":" + clientSecret;
            // Basic auth needs id:secret Base64-encoded. NO_WRAP stops Base64 from appending a
            // line break, which would end up inside the header value.
            headers.put("Authorization", "Basic " + Base64.encodeToString(preCoded.getBytes(), Base64.NO_WRAP));
        }
        // The content type matches the body encodeBody produces: JSON for the JSON style, a
        // URL-encoded form for every other style.
        headers.put(CONTENT_TYPE_HEADER_KEY, style == GrantStyle.JSON ? JSON_CONTENT_TYPE : FORM_CONTENT_TYPE);
        return headers;
    }

    /**
     * Mutates the caller's map, then serializes it. Every style gets client_id. All styles except
     * BASIC_FORM also get client_secret, because Fitbit's secret already travels in the header
     * from getRetrieveTokenHeaders.
     */
    private String encodeBody(Map<String, String> body) {
        if (style != GrantStyle.BASIC_FORM) {
            body.put("client_id", clientId);
            body.put("client_secret", clientSecret);
        } else {
            body.put("client_id", clientId);
        }
        if (style == GrantStyle.JSON) {
            // The JSON path does not apply the form path's null filter, so any null values are
            // handled by SafeGson.
            return SafeGson.toJson(body);
        }
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> entry : body.entrySet()) {
            // Null values are left out rather than sent as the text null.
            if (entry.getValue() != null) {
                form.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Borrows Uri.Builder's query encoding to produce key=value pairs joined by ampersands.
        // grant_type is always present and non-null, so the query is never empty.
        return form.build().getEncodedQuery();
    }
}
