/*
 * Four gift card template key strings with a Key @StringDef. CREDIT and
 * SYNC_PRICE_AND_CREDIT_IN_BUSINESS_MODE equal the strings in CAccountCreditTemplateKeys.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CGiftCardTemplateKeys {
    public static final String CREDIT = "Credit";
    public static final String CREDIT_EDITABLE = "CreditEditable";
    public static final String SYNC_PRICE_AND_CREDIT_IN_BUSINESS_MODE = "SyncPriceAndCreditInBusinessMode";
    public static final String EXTERNAL_ID = "ExternalId";

    @StringDef({CREDIT, CREDIT_EDITABLE, SYNC_PRICE_AND_CREDIT_IN_BUSINESS_MODE, EXTERNAL_ID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }
}
