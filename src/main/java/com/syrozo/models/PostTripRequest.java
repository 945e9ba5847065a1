/*
 * Holds the data for posting a trip offer: a car and its id, a seat count, free-text details and a
 * set of Integer preferences, on top of what BaseTripsRequest carries. Gson maps each field to the
 * JSON key in its @SerializedName. The Parceler BEAN annotation pairs the class with
 * PostTripRequest$$Parcelable, which builds it through the no-argument constructor and moves each
 * property through its getter and setter.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class PostTripRequest extends BaseTripsRequest {

    /**
     * carId and car are stored separately and nothing here keeps them consistent, so a caller
     * setting one must decide what to do with the other.
     */
    @SerializedName("carId")
    @Expose
    private Integer carId;
    @SerializedName("car")
    @Expose
    private Car car;
    /**
     * Boxed Integer lets a missing value stay null; the parcel wrapper keeps that null through its
     * -1 marker.
     */
    @SerializedName("offeredSeats")
    @Expose
    private Integer offeredSeats;
    /**
     * The preference codes are plain Integers with no range checked here; they are stored and
     * serialized as received.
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
    @SerializedName("ladiesOnlyPref")
    @Expose
    private Integer ladiesOnlyPref;
    @SerializedName("menOnlyPref")
    @Expose
    private Integer menOnlyPref;
    @SerializedName("baggagePref")
    @Expose
    private Integer baggagePref;
    /**
     * Free text with no length or content check here; null is allowed and survives parceling.
     */
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("detourPref")
    @Expose
    private Integer detourPref;


    /**
     * No-argument constructor that Parceler's BEAN mode needs; PostTripRequest$$Parcelable.read
     * creates the object with it before calling the setters.
     */
    public PostTripRequest() {
        super();
    }


    /**
     * Builds a post request from an existing base request through the BaseTripsRequest
     * constructor, so every field declared in this class starts null.
     */
    public PostTripRequest(BaseTripsRequest request) {
        super(request);
    }

    public Car getCar() {
        return car;
    }

    /**
     * Plain setter with no check; read calls it with the Car rebuilt from the parcel, which may be
     * an instance shared with other objects in the same parcel.
     */
    public void setCar(Car car) {
        this.car = car;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public Integer getOfferedSeats() {
        return offeredSeats;
    }

    public void setOfferedSeats(Integer offeredSeats) {
        this.offeredSeats = offeredSeats;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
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

}
