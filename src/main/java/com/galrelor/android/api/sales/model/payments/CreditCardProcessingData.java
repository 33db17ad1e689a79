/*
 * Holds card track data as one string along with a flag telling whether that string is encrypted;
 * the flag starts false until set.
 */
package com.galrelor.android.api.sales.model.payments;

public class CreditCardProcessingData {
    private String TrackData;
    private boolean TrackDataEncrypted;

    public String getTrackData() {
        return TrackData;
    }

    public void setTrackData(String trackData) {
        TrackData = trackData;
    }

    public boolean isTrackDataEncrypted() {
        return TrackDataEncrypted;
    }

    public void setTrackDataEncrypted(boolean trackDataEncrypted) {
        TrackDataEncrypted = trackDataEncrypted;
    }
}
