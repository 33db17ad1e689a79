/*
 * Review of one visit with getters and setters, compared by value in equals and hashCode.
 */
package com.galrelor.domain.apiModels;

import java.util.Objects;

public class VisitReview {
    /**
     * If Gson serializes this object, these capitalized field names become the JSON keys, while
     * programType stays lowercase.
     */
    private int ReviewTypeId;
    private int SiteId;
    private long VisitId;
    private int Rating;
    private String ReviewText;
    private String programType;

    /**
     * The no-argument constructor leaves the numbers at 0 and both strings null.
     */
    public VisitReview() {
    }

    public VisitReview(int reviewTypeId, int siteId, long visitId, int rating, String reviewText, String programType) {
        ReviewTypeId = reviewTypeId;
        SiteId = siteId;
        VisitId = visitId;
        Rating = rating;
        ReviewText = reviewText;
        this.programType = programType;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public long getVisitId() {
        return VisitId;
    }

    public void setVisitId(long visitId) {
        VisitId = visitId;
    }

    public int getRating() {
        return Rating;
    }

    public void setRating(int rating) {
        Rating = rating;
    }

    public String getReviewText() {
        return ReviewText;
    }

    public void setReviewText(String reviewText) {
        ReviewText = reviewText;
    }

    public int getReviewTypeId() {
        return ReviewTypeId;
    }

    public void setReviewTypeId(int reviewTypeId) {
        ReviewTypeId = reviewTypeId;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Because getClass is compared, an instance of a subclass never equals a VisitReview.
        if (obj == null || getClass() != obj.getClass())
            return false;
        VisitReview that = (VisitReview) obj;
        // Strings are compared with Objects.equals, so two null texts or two null program types
        // count as equal.
        return ReviewTypeId == that.ReviewTypeId &&
                SiteId == that.SiteId &&
                VisitId == that.VisitId &&
                Rating == that.Rating &&
                Objects.equals(this.programType, that.programType) &&
                Objects.equals(ReviewText, that.ReviewText);
    }

    @Override
    public int hashCode() {
        // programType is left out of the hash. Objects that are equal still agree on these five
        // fields and so share a hash, which keeps hashed collections consistent.
        return Objects.hash(ReviewTypeId, SiteId, VisitId, Rating, ReviewText);
    }
}
