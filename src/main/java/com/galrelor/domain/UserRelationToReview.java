package com.galrelor.domain;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's vote on a review: its status ("upvote", "downvote" or none) and the
 * review's id.
 */
public class UserRelationToReview {
    @SerializedName("Status")
    private String status;

    @SerializedName("ReviewID")
    private int reviewId;

    public UserRelationToReview(String status, int reviewId) {
        this.status = status;
        this.reviewId = reviewId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getReviewId() {
        return reviewId;
    }
}
