/*
 * Subscription tiers, with Other as the catch-all result of fromKey.
 */
package com.galrelor.domain.dataModels;

public enum SubscriptionLevel {

    Solo, Grow, Pro, Accelerate, Legacy, ConnectListing, Other;

    public String getKey() {
        return this.name();
    }

    /**
     * Null gives Other; otherwise spaces are removed and the exact, case-sensitive constant name
     * is matched, so "Connect Listing" gives ConnectListing and "solo" gives Other.
     */
    public static SubscriptionLevel fromKey(String key) {
        if (key == null) {
            return Other;
        }
        String keyStripped = key.replace(" ", "");
        for (SubscriptionLevel level : SubscriptionLevel.values()) {
            if (level.getKey().equals(keyStripped)) {
                return level;
            }
        }
        return Other;
    }
}
