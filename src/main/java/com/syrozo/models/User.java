/*
 * Holds a user profile as Gson maps it to and from JSON, with each private field bound to a key by
 * @SerializedName and kept by @Expose. Getters and setters store and return values unchanged. The
 * exceptions are the car and favorite-location getters, which return a new empty list when their
 * field is null. Nested data arrives as a list of Car, a list of FavoriteLocation and a
 * PaginatedModel of Review. Boxed types mean that absent keys leave fields null.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class User {
    @SerializedName("userId")
    @Expose
    private Integer userId;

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

    @SerializedName("facebookUserId")
    @Expose
    private String facebookUserId;

    @SerializedName("facebookLink")
    @Expose
    private String facebookLink;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("profilePic")
    @Expose
    private String profilePic;

    @SerializedName("driverLicense")
    @Expose
    private String driverLicense;

    @SerializedName("nationalId")
    @Expose
    private String nationalId;

    /**
     * An Integer reference to a car. Nothing here checks that it matches an entry in userCars.
     */
    @SerializedName("primaryCar")
    @Expose
    private Integer primaryCar;

    @SerializedName("rating")
    @Expose
    private Double rating;

    /**
     * Stored as an Integer, whereas WalletInfo keeps its miles key as a Double.
     */
    @SerializedName("miles")
    @Expose
    private Integer miles;

    @SerializedName("petsPref")
    @Expose
    private Integer petsPref;

    @SerializedName("musicPref")
    @Expose
    private Integer musicPref;

    @SerializedName("smokingPref")
    @Expose
    private Integer smokingPref;

    @SerializedName("chattinessPref")
    @Expose
    private Integer chattinessPref;

    @SerializedName("baggagePref")
    @Expose
    private Integer baggagePref;

    @SerializedName("menOnlyPref")
    @Expose
    private Integer menOnlyPref;

    @SerializedName("ladiesOnlyPref")
    @Expose
    private Integer ladiesOnlyPref;

    @SerializedName("authToken")
    @Expose
    private String authToken;

    @SerializedName("tokenExpirationDate")
    @Expose
    private String tokenExpirationDate;

    /**
     * Kept as an Integer from the JSON rather than a Boolean. Callers decide which values mean
     * verified, and null means the key was absent.
     */
    @SerializedName("isEmailVerified")
    @Expose
    private Integer isEmailVerified;

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList for it and the setter
     * accepts only that type.
     */
    @SerializedName("userCars")
    @Expose
    private ArrayList<Car> userCars;

    @SerializedName("userFavoriteLocations")
    @Expose
    private ArrayList<FavoriteLocation> userFavoriteLocations;

    @SerializedName("reviews")
    @Expose
    private PaginatedModel<Review> reviews;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getFacebookUserId() {
        return facebookUserId;
    }

    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public String getNationalId() {
        return nationalId;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public Integer getPrimaryCar() {
        return primaryCar;
    }

    public void setPrimaryCar(Integer primaryCar) {
        this.primaryCar = primaryCar;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public Integer getMiles() {
        return miles;
    }

    public void setMiles(Integer miles) {
        this.miles = miles;
    }

    public Integer getPetsPref() {
        return petsPref;
    }

    public void setPetsPref(Integer petsPref) {
        this.petsPref = petsPref;
    }

    public Integer getMusicPref() {
        return musicPref;
    }

    public void setMusicPref(Integer musicPref) {
        this.musicPref = musicPref;
    }

    public Integer getSmokingPref() {
        return smokingPref;
    }

    public void setSmokingPref(Integer smokingPref) {
        this.smokingPref = smokingPref;
    }

    public Integer getChattinessPref() {
        return chattinessPref;
    }

    public void setChattinessPref(Integer chattinessPref) {
        this.chattinessPref = chattinessPref;
    }

    public Integer getBaggagePref() {
        return baggagePref;
    }

    public void setBaggagePref(Integer baggagePref) {
        this.baggagePref = baggagePref;
    }

    public Integer getMenOnlyPref() {
        return menOnlyPref;
    }

    public void setMenOnlyPref(Integer menOnlyPref) {
        this.menOnlyPref = menOnlyPref;
    }

    public Integer getLadiesOnlyPref() {
        return ladiesOnlyPref;
    }

    public void setLadiesOnlyPref(Integer ladiesOnlyPref) {
        this.ladiesOnlyPref = ladiesOnlyPref;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getTokenExpirationDate() {
        return tokenExpirationDate;
    }

    public void setTokenExpirationDate(String tokenExpirationDate) {
        this.tokenExpirationDate = tokenExpirationDate;
    }

    public Integer getIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(Integer isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    /**
     * Returns a new empty list when userCars is null, so callers can iterate without a null check.
     * That list is not stored, so adding to it does not change the user. For example, with
     * userCars null, getUserCars().add(car) followed by getUserCars().size() gives 0. Use
     * setUserCars to keep new cars.
     */
    public ArrayList<Car> getUserCars() { return (userCars == null) ? new ArrayList<>() : userCars; }

    public void setUserCars(ArrayList<Car> userCars) {
        this.userCars = userCars;
    }

    /**
     * Uses the same null fallback as getUserCars: when the field is null it returns an empty list
     * that is never stored, so writes must go through setUserFavoriteLocations.
     */
    public ArrayList<FavoriteLocation> getUserFavoriteLocations() { return (userFavoriteLocations == null) ? new ArrayList<>() : userFavoriteLocations; }

    public void setUserFavoriteLocations(ArrayList<FavoriteLocation> userFavoriteLocations) {
        this.userFavoriteLocations = userFavoriteLocations;
    }

    /**
     * Unlike the two list getters, returns null when the JSON had no reviews key.
     */
    public PaginatedModel<Review> getReviews() {
        return reviews;
    }

    public void setReviews(PaginatedModel<Review> reviews) {
        this.reviews = reviews;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    public String getFacebookLink() {
        return facebookLink;
    }
}
