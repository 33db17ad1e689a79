/*
 * Maps a notification type key to its configuration overrides in a HashMap. The getter returns
 * that same map, so entries a caller adds or removes change this object.
 */
package com.galrelor.android.api.sales.model.pos;

import java.util.HashMap;

public class NotificationCheckoutSettings
{
    private HashMap<String, NotificationConfigurationOverrides> NotificationTypeSettings;

    public HashMap<String, NotificationConfigurationOverrides> getNotificationTypeSettings()
    {
        return NotificationTypeSettings;
    }

    public void setNotificationTypeSettings(HashMap<String, NotificationConfigurationOverrides> notificationTypeSettings)
    {
        NotificationTypeSettings = notificationTypeSettings;
    }
}
