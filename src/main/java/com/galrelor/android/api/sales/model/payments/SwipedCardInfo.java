/*
 * Carries the data from a swiped card: the raw track data, the associated billing info, and flags
 * for whether the track data is encrypted, whether it is an exchange card and whether it should be
 * stored only temporarily. Fields are declared after their accessors, and each accessor only reads
 * or writes its field.
 */
package com.galrelor.android.api.sales.model.payments;

public class SwipedCardInfo {
    public String getTrackData() {
        return TrackData;
    }

    public void setTrackData(String trackData) {
        TrackData = trackData;
    }

    public boolean isExchangeCard() {
        return ExchangeCard;
    }

    public void setExchangeCard(boolean exchangeCard) {
        ExchangeCard = exchangeCard;
    }

    public boolean isTemporarilyStore() {
        return TemporarilyStore;
    }

    public void setTemporarilyStore(boolean temporarilyStore) {
        TemporarilyStore = temporarilyStore;
    }

    public boolean isTrackDataEncrypted() {
        return TrackDataEncrypted;
    }

    public void setTrackDataEncrypted(boolean trackDataEncrypted) {
        TrackDataEncrypted = trackDataEncrypted;
    }

    public BillingInfo getBillingInfo() {
        return BillingInfo;
    }

    public void setBillingInfo(BillingInfo billingInfo) {
        BillingInfo = billingInfo;
    }

    private String TrackData;
    private boolean ExchangeCard;
    private boolean TemporarilyStore;
    private boolean TrackDataEncrypted;
    /**
     * The field shares its name with its type, so within this class BillingInfo used as a simple
     * name in an expression refers to the field.
     */
    private BillingInfo BillingInfo;
}
