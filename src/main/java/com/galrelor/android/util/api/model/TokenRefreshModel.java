/*
 * Carries a refresh token and scope to the token endpoint as JSON. grant_type is a fixed field, so
 * Gson writes "refresh_token" into every body built from this class.
 */
package com.galrelor.android.util.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of a refresh-token grant.
 */
public class TokenRefreshModel {
    @SerializedName("grant_type")
    private final String grantType = "refresh_token";

    @SerializedName("refresh_token")
    private final String refreshToken;

    @SerializedName("scope")
    private final String scope;

    public TokenRefreshModel(String refreshToken, String scope) {
        this.refreshToken = refreshToken;
        this.scope = scope;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }
}
