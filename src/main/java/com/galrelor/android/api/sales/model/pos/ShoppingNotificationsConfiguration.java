/*
 * Groups notification settings under a master Enabled flag; the class itself does not consult
 * Enabled when it returns the list.
 */
package com.galrelor.android.api.sales.model.pos;

public class ShoppingNotificationsConfiguration {

    private boolean Enabled;
    /**
     * Null until set; the setter keeps the caller's array itself.
     */
    private ShoppingNotificationConfiguration[] Notifications;

    public boolean isEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean enabled) {
        Enabled = enabled;
    }

    public ShoppingNotificationConfiguration[] getNotifications() {
        return Notifications;
    }

    public void setNotifications(ShoppingNotificationConfiguration[] notifications) {
        Notifications = notifications;
    }
}
