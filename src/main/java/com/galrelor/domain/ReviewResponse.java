/*
 * A business reply attached to a review, filled by Gson from JSON and made Parcelable so it can
 * travel inside a parcelled Rating. The reply time is kept as the received text, and
 * getDateRespondedDate parses it lazily into a cached Date that setDateResponded clears when the
 * text changes. writeToParcel and createFromParcel must keep the same field order.
 */
package com.galrelor.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.time.DateFormatUtils;

import java.text.ParseException;
import java.util.Date;

public class ReviewResponse implements Parcelable
{
     @SerializedName("Id") private long id;
     @SerializedName("ReviewID") private long reviewId;
     @SerializedName("ResponseText") private String responseText;
     /**
      * ISO date text as received. getDateRespondedDate parses it and caches the result.
      */
     @SerializedName("DateResponded") private String dateResponded;
     @SerializedName("SmodeID") private long smodeId;
     @SerializedName("Deleted") private boolean deleted;
     @SerializedName("DeletedBy") private long deletedBy;
     // extension - not part of API
     private Date dateRespondedDate;

     public ReviewResponse()
     {

     }

     public ReviewResponse(long id, long reviewId, String responseText, String dateResponded, long smodeId, boolean deleted, long deletedBy)
     {
         this.id = id;
         this.reviewId = reviewId;
         this.responseText = responseText;
         this.dateResponded = dateResponded;
         this.smodeId = smodeId;
         this.deleted = deleted;
         this.deletedBy = deletedBy;
     }

     public long getId() {return this.id;}

     public void setId(long id) {this.id = id;}

     public long getReviewId() {return this.reviewId;}

     public void setReviewId(long reviewId) {this.reviewId = reviewId;}

     public String getResponseText() {return this.responseText;}

     public void setResponseText(String responseText) {this.responseText = responseText;}

     public String getDateResponded() {return this.dateResponded;}

    /**
     * Only a non-null value that differs from the current one clears the cache. Setting null keeps
     * any previously parsed Date.
     */
    public void setDateResponded(String dateResponded) {
         if (dateResponded != null && !dateResponded.equals(this.dateResponded)) {
             dateRespondedDate=null; // reset cached value
         }
         this.dateResponded = dateResponded;
     }

     public long getSmodeId() {return this.smodeId;}

     public void setSmodeId(long smodeId) {this.smodeId = smodeId;}

     public boolean isDeleted() {return this.deleted;}

     public void setDeleted(boolean deleted) {this.deleted = deleted;}

     public long getDeletedBy() {return this.deletedBy;}

     public void setDeletedBy(long deletedBy) {this.deletedBy = deletedBy;}

     /**
      * Parses whenever nothing is cached. On a ParseException it logs and returns null, and since
      * nothing is cached the next call tries again.
      */
     public Date getDateRespondedDate() {
         if (dateRespondedDate == null ) {
             try {
                 dateRespondedDate = DateFormatUtils.ISO_DATE_FORMAT.parse(getDateResponded());
             } catch (ParseException ex)  {
                 MBLog.e("ReviewResponse", "parse error", ex);
             }
         }
         return dateRespondedDate;
     }

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(this.id);
        dest.writeLong(this.reviewId);
        dest.writeString(this.responseText);
        dest.writeString(this.dateResponded);
        dest.writeLong(this.smodeId);
        dest.writeInt(this.deleted ? 1 : 0);
        dest.writeLong(this.deletedBy);
        // The cached Date goes last as epoch milliseconds, or -1 when it has not been parsed.
        dest.writeLong(this.dateRespondedDate == null ? -1 : this.dateRespondedDate.getTime());
    }

    /**
     * Rating's createFromParcel reaches this creator through readParcelable.
     */
    public static final Parcelable.Creator<ReviewResponse> CREATOR = new Parcelable.Creator<ReviewResponse>()
    {
        @Override public ReviewResponse createFromParcel(Parcel source)
        {
            ReviewResponse reviewResponse = new ReviewResponse();
            reviewResponse.id = source.readLong();
            reviewResponse.reviewId = source.readLong();
            reviewResponse.responseText = source.readString();
            reviewResponse.dateResponded = source.readString();
            reviewResponse.smodeId = source.readLong();
            // Only 1 restores true, matching the 1 or 0 written for deleted.
            reviewResponse.deleted = (source.readInt() == 1);
            reviewResponse.deletedBy = source.readLong();
            long time = source.readLong();
            // Any value below 1 becomes null, so both the -1 marker and a time of exactly 0 read
            // back as no cached Date.
            reviewResponse.dateRespondedDate = time < 1 ? null : new Date(time);
            return reviewResponse;
        }

        @Override public ReviewResponse[] newArray(int size) { return new ReviewResponse[size]; }
    };
}
