/*
 * Carries a saved place to and from JSON: a server id, the user's name for it, coordinates, a
 * place id and the suggestion texts. Some fields have only a setter or only a getter, so which of
 * them can be written or read here differs field by field.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved address of the user. The texts are the place suggestion's primary and secondary texts.
 */
public class FavoriteLocation {

    /**
     * Has only a getter, so it is filled only when parsed from JSON and stays null on an instance
     * built in code.
     */
    @SerializedName("favoriteLocationId")
    @Expose
    private Integer favoriteLocationId;

    @SerializedName("userLocationName")
    @Expose
    private String userLocationName;

    /**
     * Boxed Double, so it is null until set or parsed. The setters take a primitive double, so
     * once set it cannot be put back to null, and nothing here reads it back.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;

    @SerializedName("longitude")
    @Expose
    private Double longitude;

    /**
     * Setter only; the place id goes out in the JSON but is not read back through this class.
     */
    @SerializedName("googlePlaceId")
    @Expose
    private String googlePlaceId;

    @SerializedName("primaryText")
    @Expose
    private String primaryText;

    @SerializedName("secondaryText")
    @Expose
    private String secondaryText;

    public Integer getFavoriteLocationId() {
        return favoriteLocationId;
    }

    public String getUserLocationName() {
        return userLocationName;
    }

    public void setUserLocationName(String userLocationName) {
        this.userLocationName = userLocationName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setGooglePlaceId(String googlePlaceId) {
        this.googlePlaceId = googlePlaceId;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }
}
