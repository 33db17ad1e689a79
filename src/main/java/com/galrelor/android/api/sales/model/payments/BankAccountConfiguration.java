/*
 * Carries one flag for bank account payments, which starts false until setEnabled changes it.
 */
package com.galrelor.android.api.sales.model.payments;

public class BankAccountConfiguration {
    private boolean Enabled;

    public boolean isEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean enabled) {
        Enabled = enabled;
    }
}
