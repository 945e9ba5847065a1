package com.syrozo.models;

/**
 * The person a review dialog is about: id, profile picture id and display name.
 */
public class ReviewDTO {

    private Integer userId;

    private String profilePic;

    private String userName;

    public ReviewDTO(Integer userId, String profilePic, String userName) {
        this.userId = userId;
        this.profilePic = profilePic;
        this.userName = userName;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getUserName() {
        return userName;
    }
}
