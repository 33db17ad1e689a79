package com.galrelor.android.util.api.service.oauth;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * An OAuth 2 token response. The expiration is stamped locally from expires_in when the token
 * arrives, so it survives being stored as JSON.
 */
public class OAuthAccessToken {
    /**
     * A token this close to its expiration is refreshed before use.
     */
    private static final long REFRESH_MARGIN_MS = 60 * 1000;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("expiration")
    private Date expiration;

    public OAuthAccessToken() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    /**
     * Sets the expiration to now plus expires_in seconds.
     */
    public void timeStamp() {
        expiration = new Date(System.currentTimeMillis() + expiresIn * 1000);
    }

    /**
     * True when there is no access token, or it has expired or is about to.
     */
    public boolean needsRefresh() {
        if (accessToken == null || expiration == null) {
            return true;
        }
        return System.currentTimeMillis() + REFRESH_MARGIN_MS >= expiration.getTime();
    }
}
