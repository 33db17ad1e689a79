/*
 * Extends the OAuth access token with a state string. The copying constructor passes access token,
 * token type, expires-in, refresh token and expiration from another token through the setters;
 * state is not copied and stays null.
 */
package com.galrelor.domain;

import com.galrelor.android.util.api.service.oauth.OAuthAccessToken;

import java.util.Date;

public class Token extends OAuthAccessToken {
    private static final String TAG = "MbTokenClass";
    private String state;

    @Deprecated
    private Date dateTimeDate;
    @Deprecated
    private String dateTime;

    public Token() {
        super();
    }

    public Token(OAuthAccessToken accessToken) {
        setAccessToken(accessToken.getAccessToken());
        setTokenType(accessToken.getTokenType());
        setExpiresIn(accessToken.getExpiresIn());
        setRefreshToken(accessToken.getRefreshToken());
        setExpiration(accessToken.getExpiration());
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
