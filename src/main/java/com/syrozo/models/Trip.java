/*
 * Holds one ride offer as Gson maps it to and from JSON. Each private field is bound to a JSON key
 * by @SerializedName and marked @Expose, so a Gson set to skip fields without that annotation
 * still keeps it. Getter and setter pairs are the only access, and none of them validates,
 * converts or copies a value. Every field has a boxed type, so a key missing from the JSON leaves
 * the field null rather than zero, and callers must check before unboxing. The nested RideStatus
 * enum carries the ride's state, and a list of Rider objects carries its passengers.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Trip {
    public enum RideStatus {
        @SerializedName("requested")
        REQUESTED,
        @SerializedName("approved")
        APPROVED,
        @SerializedName("finished")
        FINISHED,
        @SerializedName("canceled")
        CANCELED,
        @SerializedName("rejected")
        REJECTED
    }

    @SerializedName("tripId")
    @Expose
    private Integer tripId;

    @SerializedName("driverId")
    @Expose
    private Integer driverId;

    /**
     * Kept as the raw string from the JSON, with no parsing or format check here. Any handling of
     * the start time belongs to callers.
     */
    @SerializedName("startTime")
    @Expose
    private String startTime;

    /**
     * Latitude and longitude are separate Doubles, so one can be present while the other is null.
     * Code that builds a point from the start or end coordinates must check both values.
     */
    @SerializedName("startLatitude")
    @Expose
    private Double startLatitude;

    @SerializedName("startLongitude")
    @Expose
    private Double startLongitude;

    @SerializedName("startLocationName")
    @Expose
    private String startLocationName;

    @SerializedName("startAddress")
    @Expose
    private String startAddress;

    @SerializedName("endLatitude")
    @Expose
    private Double endLatitude;

    @SerializedName("endLongitude")
    @Expose
    private Double endLongitude;

    @SerializedName("endLocationName")
    @Expose
    private String endLocationName;

    @SerializedName("endAddress")
    @Expose
    private String endAddress;

    /**
     * The fare range arrives as two independent values, and nothing here keeps fareAverageMin at
     * or below fareAverageMax.
     */
    @SerializedName("fareAverageMin")
    @Expose
    private Double fareAverageMin;

    @SerializedName("fareAverageMax")
    @Expose
    private Double fareAverageMax;

    @SerializedName("details")
    @Expose
    private String details;

    @SerializedName("availableSeats")
    @Expose
    private Integer availableSeats;

    /**
     * The preference fields are plain Integers with no range or meaning enforced in this class.
     * Whatever codes the JSON holds are stored as given, and an absent key gives null, which is
     * not the same as 0.
     */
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

    @SerializedName("detourPref")
    @Expose
    private Integer detourPref;

    /**
     * Driver name, link, picture and rating sit directly on the trip as flat fields rather than a
     * nested User, so they map to top-level keys of the trip JSON.
     */
    @SerializedName("driverName")
    @Expose
    private String driverName;

    @SerializedName("driverFacebookLink")
    @Expose
    private String driverFacebookLink;

    @SerializedName("driverProfilePic")
    @Expose
    private String driverProfilePic;

    @SerializedName("driverRating")
    @Expose
    private Double driverRating;

    @SerializedName("rideStatus")
    @Expose
    private RideStatus rideStatus;

    /**
     * Holds the list exactly as deserialized. getRiders and setRiders pass this same reference, so
     * changing the returned list changes the trip itself.
     */
    @SerializedName("riders")
    @Expose
    private List<Rider> riders;

    /**
     * unique id of the car associated with this trip
     */
    @SerializedName("carId")
    @Expose
    private Integer carId;

    /**
     * facebook user id of this trip's driver
     */
    @SerializedName("driverFacebookUserId")
    @Expose
    private String driverFacebookUserId;

    public Integer getTripId() {
        return tripId;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public Double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(Double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getStartLocationName() {
        return startLocationName;
    }

    public void setStartLocationName(String startLocationName) {
        this.startLocationName = startLocationName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public Double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(Double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public Double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(Double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getEndLocationName() {
        return endLocationName;
    }

    public void setEndLocationName(String endLocationName) {
        this.endLocationName = endLocationName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public Double getFareAverageMin() {
        return fareAverageMin;
    }

    public void setFareAverageMin(Double fareAverageMin) {
        this.fareAverageMin = fareAverageMin;
    }

    public Double getFareAverageMax() {
        return fareAverageMax;
    }

    public void setFareAverageMax(Double fareAverageMax) {
        this.fareAverageMax = fareAverageMax;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Integer getAvailableSeats() {
        return availableSeats;
    }

    public void setAvailableSeats(Integer availableSeats) {
        this.availableSeats = availableSeats;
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

    public Integer getDetourPref() {
        return detourPref;
    }

    public void setDetourPref(Integer detourPref) {
        this.detourPref = detourPref;
    }

    public String getDriverFacebookUserId() {
        return driverFacebookUserId;
    }

    public void setDriverFacebookUserId(String driverFacebookUserId) {
        this.driverFacebookUserId = driverFacebookUserId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverProfilePic() {
        return driverProfilePic;
    }

    public void setDriverProfilePic(String driverProfilePic) {
        this.driverProfilePic = driverProfilePic;
    }

    public Double getDriverRating() {
        return driverRating;
    }

    public void setDriverRating(Double driverRating) {
        this.driverRating = driverRating;
    }

    public RideStatus getRideStatus() {
        return rideStatus;
    }

    public void setRideStatus(RideStatus rideStatus) {
        this.rideStatus = rideStatus;
    }

    /**
     * Returns null when the JSON had no riders key. There is no empty-list fallback like the ones
     * in User's list getters, so callers must null-check before iterating.
     */
    public List<Rider> getRiders() {
        return riders;
    }

    public void setRiders(List<Rider> riders) {
        this.riders = riders;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public String getDriverFacebookLink() {
        return driverFacebookLink;
    }

    public void setDriverFacebookLink(String driverFacebookLink) {
        this.driverFacebookLink = driverFacebookLink;
    }
}
