/*
 * Holds one review as Gson maps it from JSON: the ids of the review, the reviewed user and the
 * reviewer, the text and rating, plus the reviewer's name, rating and profile picture string for
 * display. Every field is a boxed type or a String, so any key missing from the JSON leaves that
 * field null rather than zero or empty. Callers unboxing reviewId, rating or reviewerRating need
 * to check for null first.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Review {

    @SerializedName("reviewId")
    @Expose
    private Integer reviewId;
    /**
     * reviewedUser and reviewer are Integer ids, not nested objects; the reviewer's display
     * details are kept in the separate reviewer fields below.
     */
    @SerializedName("reviewedUser")
    @Expose
    private Integer reviewedUser;
    @SerializedName("reviewer")
    @Expose
    private Integer reviewer;
    @SerializedName("reviewText")
    @Expose
    private String reviewText;
    /**
     * rating belongs to this review itself; reviewerRating below is a separate value for the
     * reviewer, and nothing here links or checks the two.
     */
    @SerializedName("rating")
    @Expose
    private Double rating;
    /**
     * Stored as received alongside the reviewer id; this class does not keep the two in step.
     */
    @SerializedName("reviewerName")
    @Expose
    private String reviewerName;
    @SerializedName("reviewerRating")
    @Expose
    private Double reviewerRating;
    /**
     * Kept as the raw string received; nothing here checks its form.
     */
    @SerializedName("reviewerProfilePic")
    @Expose
    private String reviewerProfilePic;

    /**
     * 
     * @return
     *     The reviewId
     */
    public Integer getReviewId() {
        return reviewId;
    }

    /**
     * 
     * @param reviewId
     *     The reviewId
     */
    public void setReviewId(Integer reviewId) {
        this.reviewId = reviewId;
    }

    /**
     * 
     * @return
     *     The reviewedUser
     */
    public Integer getReviewedUser() {
        return reviewedUser;
    }

    /**
     * 
     * @param reviewedUser
     *     The reviewedUser
     */
    public void setReviewedUser(Integer reviewedUser) {
        this.reviewedUser = reviewedUser;
    }

    /**
     * 
     * @return
     *     The reviewer
     */
    public Integer getReviewer() {
        return reviewer;
    }

    /**
     * 
     * @param reviewer
     *     The reviewer
     */
    public void setReviewer(Integer reviewer) {
        this.reviewer = reviewer;
    }

    /**
     * 
     * @return
     *     The reviewText
     */
    public String getReviewText() {
        return reviewText;
    }

    /**
     * 
     * @param reviewText
     *     The reviewText
     */
    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    /**
     * 
     * @return
     *     The rating
     */
    public Double getRating() {
        return rating;
    }

    /**
     * 
     * @param rating
     *     The rating
     */
    public void setRating(Double rating) {
        this.rating = rating;
    }

    /**
     * 
     * @return
     *     The reviewerName
     */
    public String getReviewerName() {
        return reviewerName;
    }

    /**
     * 
     * @param reviewerName
     *     The reviewerName
     */
    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    /**
     * 
     * @return
     *     The reviewerRating
     */
    public Double getReviewerRating() {
        return reviewerRating;
    }

    /**
     * 
     * @param reviewerRating
     *     The reviewerRating
     */
    public void setReviewerRating(Double reviewerRating) {
        this.reviewerRating = reviewerRating;
    }

    /**
     * 
     * @return
     *     The reviewerProfilePic
     */
    public String getReviewerProfilePic() {
        return reviewerProfilePic;
    }

    /**
     * 
     * @param reviewerProfilePic
     *     The reviewerProfilePic
     */
    public void setReviewerProfilePic(String reviewerProfilePic) {
        this.reviewerProfilePic = reviewerProfilePic;
    }

}
