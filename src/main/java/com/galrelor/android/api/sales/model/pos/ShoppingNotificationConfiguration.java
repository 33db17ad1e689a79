/*
 * One notification setting: a type string and whether that notification is sent by default.
 */
package com.galrelor.android.api.sales.model.pos;

public class ShoppingNotificationConfiguration {

    private String Type;
    /**
     * Primitive flag, so it reads false until set.
     */
    private boolean DefaultToSend;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public boolean isDefaultToSend() {
        return DefaultToSend;
    }

    public void setDefaultToSend(boolean defaultToSend) {
        DefaultToSend = defaultToSend;
    }
}
