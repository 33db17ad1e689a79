/*
 * Nine gift card layout key strings and a Key @StringDef that lint uses to check annotated
 * Strings.
 */
package com.galrelor.android.api.sales.model.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CGiftCardLayoutTemplateKeys {
    public static final String SENDER_NAME = "SenderName";
    public static final String RECIPIENT_NAME = "RecipientName";
    public static final String MESSAGE = "Message";
    public static final String TITLE = "Title";
    public static final String TERMS = "Terms";
    public static final String GIFT_CARD_LAYOUT_ID = "GiftCardLayoutId";
    /**
     * The constant is spelled FULLNAME, but the stored value is "RecipientFullName".
     */
    public static final String RECIPIENT_FULLNAME = "RecipientFullName";
    public static final String RECIPIENT_EMAIL = "RecipientEmail";
    public static final String DELIVERY_DATE = "DeliveryDate";

    /**
     * Lists all nine constants, so any new key must be added here as well.
     */
    @StringDef({SENDER_NAME, RECIPIENT_NAME, MESSAGE, TITLE, TERMS, GIFT_CARD_LAYOUT_ID, RECIPIENT_FULLNAME,
        RECIPIENT_EMAIL, DELIVERY_DATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }
}
