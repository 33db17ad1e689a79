/*
 * Pairs a session id string with a User. The accessors name the User type by its full package
 * path, which resolves to the same imported class.
 */
package com.galrelor.android.api.sales.model.pos.cart;

import com.galrelor.android.api.sales.model.pos.User;

@SuppressWarnings("unused")
public class CartUser {

    private String SessionId;

    private User User;

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public com.galrelor.android.api.sales.model.pos.User getUser() {
        return User;
    }

    public void setUser(com.galrelor.android.api.sales.model.pos.User user) {
        User = user;
    }
}
