/*
 * Pairs a user id with a pricing token string for one purchase sent to
 * postTrackPricingTokenPurchases. The constructor stores both values as given, and the setters let
 * either one be replaced later.
 */
package com.galrelor.connect.utils.api.dynamicpricing;

public class UserDspoIdentifier {
    private String mb_user_id;
    private String token;

    public UserDspoIdentifier(String mbUserId, String token) {
        this.mb_user_id = mbUserId;
        this.token = token;
    }

    public String getMbUserId() { return this.mb_user_id; }

    public void setMbUserId(String mbUserId) {
        this.mb_user_id = mbUserId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
