/*
 * Holds card acceptance rules: the names of the accepted card types and flags for requiring CVV2
 * in consumer mode and in business mode, and for requiring AVS zip and address checks. Each value
 * is stored and returned as given.
 */
package com.galrelor.android.api.sales.model.payments;

public class CreditCardRules {
    /**
     * Null until set; the array is stored and returned by reference, so changes made through the
     * getter affect this object.
     */
    private String[] CreditCardTypesAccepted;
    /**
     * All four flags start false, so a fresh instance requires none of these checks until they are
     * set.
     */
    private boolean RequireCVV2InConsumerMode;
    private boolean RequireCVV2InBusinessMode;
    private boolean RequireAVSZip;
    private boolean RequireAVSAddress;

    public String[] getCreditCardTypesAccepted() {
        return CreditCardTypesAccepted;
    }

    public void setCreditCardTypesAccepted(String[] creditCardTypesAccepted) {
        this.CreditCardTypesAccepted = creditCardTypesAccepted;
    }

    public boolean isRequireCVV2InConsumerMode() {
        return RequireCVV2InConsumerMode;
    }

    public void setRequireCVV2InConsumerMode(boolean requireCVV2InConsumerMode) {
        RequireCVV2InConsumerMode = requireCVV2InConsumerMode;
    }

    public boolean isRequireCVV2InBusinessMode() {
        return RequireCVV2InBusinessMode;
    }

    public void setRequireCVV2InBusinessMode(boolean requireCVV2InBusinessMode) {
        RequireCVV2InBusinessMode = requireCVV2InBusinessMode;
    }

    public boolean isRequireAVSZip() {
        return RequireAVSZip;
    }

    public void setRequireAVSZip(boolean requireAVSZip) {
        RequireAVSZip = requireAVSZip;
    }

    public boolean isRequireAVSAddress() {
        return RequireAVSAddress;
    }

    public void setRequireAVSAddress(boolean requireAVSAddress) {
        RequireAVSAddress = requireAVSAddress;
    }
}
