/*
 * Models one notification entry read from JSON by Gson, covering trip requests, trip confirmations
 * and wallet changes as listed in NotificationType. Every field is a reference type, so keys the
 * server leaves out come back as null, and callers must check before unboxing.
 * getAdditionalTextColor turns the free-form color word in additionalMessageColor into an Android
 * color resource id for the extra message line.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syrozo.R;

public class Notification {

    @SerializedName("notificationId")
    @Expose
    private Integer notificationId;

    @SerializedName("notificationType")
    @Expose
    private NotificationType notificationType;

    @SerializedName("rideId")
    @Expose
    private Integer rideId;

    @SerializedName("tripId")
    @Expose
    private Integer tripId;

    /**
     * Trip start time and locations are display strings, kept as the server sent them with no
     * parsing.
     */
    @SerializedName("tripStartTime")
    @Expose
    private String tripStartTime;

    @SerializedName("tripStartLocation")
    @Expose
    private String tripStartLocation;

    @SerializedName("tripEndLocation")
    @Expose
    private String tripEndLocation;

    /**
     * Kept as a string; this class does not load or validate it.
     */
    @SerializedName("profilePic")
    @Expose
    private String profilePic;

    /**
     * Rider and driver names are separate fields; this class does not choose which one to display.
     */
    @SerializedName("riderName")
    @Expose
    private String riderName;

    @SerializedName("driverName")
    @Expose
    private String driverName;

    @SerializedName("riderId")
    @Expose
    private Integer riderId;

    @SerializedName("driverId")
    @Expose
    private Integer driverId;

    /**
     * The JSON key is isRead, but the accessors are named getRead and setRead.
     */
    @SerializedName("isRead")
    @Expose
    private Boolean isRead;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("secondaryDescription")
    @Expose
    private String secondaryDescription;

    @SerializedName("additionalMessage")
    @Expose
    private String additionalMessage;

    /**
     * Compared case-sensitively against "green" and "red" in getAdditionalTextColor; any other
     * text falls back to black.
     */
    @SerializedName("additionalMessageColor")
    @Expose
    private String additionalMessageColor;

    /**
     * Held as a raw string; no date parsing happens in this class.
     */
    @SerializedName("createdTime")
    @Expose
    private String createdTime;

    /**
     * Boxed so a notification without a wallet charge carries null instead of 0.0.
     */
    @SerializedName("walletChargedAmount")
    @Expose
    private Double walletChargedAmount;

    @SerializedName("swayMiles")
    @Expose
    private Double swayMiles;

    /**
     * Getters and setters below pass values through unchanged, including null.
     */
    public Integer getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(final Integer notificationId) {
        this.notificationId = notificationId;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(final NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public Integer getRideId() {
        return rideId;
    }

    public void setRideId(final Integer rideId) {
        this.rideId = rideId;
    }

    public Integer getTripId() {
        return tripId;
    }

    public void setTripId(final Integer tripId) {
        this.tripId = tripId;
    }

    public String getTripStartTime() {
        return tripStartTime;
    }

    public void setTripStartTime(final String tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    public String getTripStartLocation() {
        return tripStartLocation;
    }

    public void setTripStartLocation(final String tripStartLocation) {
        this.tripStartLocation = tripStartLocation;
    }

    public String getTripEndLocation() {
        return tripEndLocation;
    }

    public void setTripEndLocation(final String tripEndLocation) {
        this.tripEndLocation = tripEndLocation;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(final String profilePic) {
        this.profilePic = profilePic;
    }

    public String getRiderName() {
        return riderName;
    }

    public void setRiderName(final String riderName) {
        this.riderName = riderName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(final String driverName) {
        this.driverName = driverName;
    }

    public Integer getRiderId() {
        return riderId;
    }

    public void setRiderId(final Integer riderId) {
        this.riderId = riderId;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(final Integer driverId) {
        this.driverId = driverId;
    }

    public Double getWalletChargedAmount() {
        return walletChargedAmount;
    }

    public void setWalletChargedAmount(final Double walletChargedAmount) {
        this.walletChargedAmount = walletChargedAmount;
    }

    public Double getSwayMiles() {
        return swayMiles;
    }

    public void setSwayMiles(Double miles) {
        this.swayMiles = miles;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(final String createdTime) {
        this.createdTime = createdTime;
    }

    public Boolean getRead() {
        return isRead;
    }

    public void setRead(final Boolean read) {
        isRead = read;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getSecondaryDescription() {
        return secondaryDescription;
    }

    public void setSecondaryDescription(final String secondaryDescription) {
        this.secondaryDescription = secondaryDescription;
    }

    public String getAdditionalMessage() {
        return additionalMessage;
    }

    public void setAdditionalMessage(final String additionalMessage) {
        this.additionalMessage = additionalMessage;
    }

    public String getAdditionalMessageColor() {
        return additionalMessageColor;
    }

    public void setAdditionalMessageColor(final String additionalMessageColor) {
        this.additionalMessageColor = additionalMessageColor;
    }


    /**
     * Returns a resource id, not a packed color value, so callers must resolve it through Android
     * resources before applying it. A null color is first replaced by the empty string, because a
     * switch on a null String throws NullPointerException. Example: "red" gives R.color.pf_red,
     * while "Red" or null gives R.color.quantum_black_text.
     */
    public int getAdditionalTextColor() {
        String additionalMessageColorSrc = getAdditionalMessageColor() != null ? getAdditionalMessageColor() : "";
        switch (additionalMessageColorSrc) {
            case "green":
                return R.color.pf_green;
            case "red":
                return R.color.pf_red;
            default:
                return R.color.quantum_black_text;
        }
    }

    public enum NotificationType {
        @SerializedName("join_trip_request")
        JOIN_TRIP_REQUEST,

        @SerializedName("join_trip_confirm")
        JOIN_TRIP_CONFIRM,

        @SerializedName("finished_trip")
        FINISHED_TRIP,

        @SerializedName("trip_about_to_start")
        TRIP_ABOUT_TO_START,

        @SerializedName("wallet_credited")
        WALLET_CREDITED,

        @SerializedName("join_trip_confirm_rider")
        JOIN_TRIP_CONFIRM_RIDER,

        @SerializedName("wallet_debited")
        WALLET_DEBITED
    }
}
