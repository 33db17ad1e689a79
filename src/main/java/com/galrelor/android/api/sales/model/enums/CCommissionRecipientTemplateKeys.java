/*
 * Two key strings and a Key @StringDef. The "Keys" value equals
 * CAccountBalancePaymentTemplateKeys.KEYS.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CCommissionRecipientTemplateKeys {

    public static final String COMMISSION_RECIPIENTS = "CommissionRecipients";
    public static final String KEYS = "Keys";

    @StringDef({COMMISSION_RECIPIENTS, KEYS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }
}
