/*
 * Wraps NotificationConfigurationOverrides under a field of the same name; it is set once in the
 * constructor, and there is no getter or setter.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

import com.galrelor.android.api.sales.model.pos.NotificationConfigurationOverrides;

public class ConfigurationOverrides {
    private NotificationConfigurationOverrides ConfigurationOverrides;
    public ConfigurationOverrides(NotificationConfigurationOverrides overrides) {
        ConfigurationOverrides = overrides;
    }
}
