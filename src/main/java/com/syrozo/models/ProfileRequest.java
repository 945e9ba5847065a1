/*
 * Collects the user's profile fields through setters only, with no getters, so the fields are read
 * only when the body is serialized. Every field is a reference type, so any field that was never
 * set stays null.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of register and profile update. The driving licence image id goes under User's key
 * "driverLicense".
 */
public class ProfileRequest {

    /**
     * Boxed Integer, so a body built without a user id carries null rather than 0.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;

    @SerializedName("facebookUserId")
    @Expose
    private String facebookUserId;

    @SerializedName("facebookLink")
    @Expose
    private String facebookLink;

    /**
     * Holds an id string like the licence field, not image data, and is sent as given.
     */
    @SerializedName("profilePic")
    @Expose
    private String profilePic;

    @SerializedName("driverLicense")
    @Expose
    private String drivingLicense;

    /**
     * Plain string; no format check is done here, nor for email, phoneNo or gender.
     */
    @SerializedName("nationalId")
    @Expose
    private String nationalId;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;

    @SerializedName("gender")
    @Expose
    private String gender;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
