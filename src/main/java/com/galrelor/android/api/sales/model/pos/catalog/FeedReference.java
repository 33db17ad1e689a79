/*
 * Holds a request identifier and an ExpiresIn number through plain accessors; unlike most catalog
 * models here, it does not implement Serializable.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

public class FeedReference {
    private String RequestId;
    /**
     * Defaults to 0 when never set, since a primitive long cannot be null.
     */
    private long ExpiresIn;

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public long getExpiresIn() {
        return ExpiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        ExpiresIn = expiresIn;
    }
}
