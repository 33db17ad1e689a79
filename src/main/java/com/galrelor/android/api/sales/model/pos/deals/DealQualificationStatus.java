/*
 * Wraps one qualified flag, false until set, which Deal.compareTo reads to order deals.
 */
package com.galrelor.android.api.sales.model.pos.deals;

public class DealQualificationStatus {
    private boolean Qualified;

    public boolean isQualified() {
        return Qualified;
    }

    public void setQualified(boolean qualified) {
        Qualified = qualified;
    }
}
