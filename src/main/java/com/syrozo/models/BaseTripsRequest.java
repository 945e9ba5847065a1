/*
 * Describes a trip's start time and its start and end points, each given as coordinates, a place
 * id and two display texts. It is sent to a server as JSON through Gson and passed between Android
 * components through Parceler. BEAN serialization makes Parceler go through the getters, setters
 * and public no-argument constructor, which the BaseTripsRequest$$Parcelable wrapper calls in a
 * fixed field order.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class BaseTripsRequest {


    /**
     * Kept as the raw string; nothing in this class parses or checks its format.
     */
    @SerializedName("startTime")
    @Expose
    private String startTime;

    /**
     * Coordinates are boxed so an unset point is null rather than 0.0, which the parcel wrapper
     * encodes with a -1 marker.
     */
    @SerializedName("startLatitude")
    @Expose
    private Double startLatitude;

    @SerializedName("startLongitude")
    @Expose
    private Double startLongitude;

    @SerializedName("startGooglePlaceId")
    @Expose
    private String startGooglePlaceId;

    /**
     * Primary and secondary texts are separate display strings for the same start place; the end
     * point has a matching pair.
     */
    @SerializedName("startPrimaryText")
    @Expose
    private String startPrimaryText;

    @SerializedName("startSecondaryText")
    @Expose
    private String startSecondaryText;

    @SerializedName("endLatitude")
    @Expose
    private Double endLatitude;

    @SerializedName("endLongitude")
    @Expose
    private Double endLongitude;

    @SerializedName("endGooglePlaceId")
    @Expose
    private String endGooglePlaceId;

    @SerializedName("endPrimaryText")
    @Expose
    private String endPrimaryText;

    @SerializedName("endSecondaryText")
    @Expose
    private String endSecondaryText;


    /**
     * Copies each field one by one; Strings and Doubles are immutable, so later setter calls on
     * either object do not affect the other. A null argument throws NullPointerException.
     */
    public BaseTripsRequest(BaseTripsRequest baseTripsRequest) {
        this.startTime = baseTripsRequest.startTime;

        this.startLatitude = baseTripsRequest.startLatitude;

        this.startLongitude = baseTripsRequest.startLongitude;

        this.startGooglePlaceId = baseTripsRequest.startGooglePlaceId;

        this.startPrimaryText = baseTripsRequest.startPrimaryText;

        this.startSecondaryText = baseTripsRequest.startSecondaryText;

        this.endLatitude = baseTripsRequest.endLatitude;

        this.endLongitude = baseTripsRequest.endLongitude;

        this.endGooglePlaceId = baseTripsRequest.endGooglePlaceId;

        this.endPrimaryText = baseTripsRequest.endPrimaryText;

        this.endSecondaryText = baseTripsRequest.endSecondaryText;
    }


    /**
     * Needed by Gson and by the parcel reader, which creates an empty instance and then fills it
     * through setters; all fields start null.
     */
    public BaseTripsRequest() {

    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    /**
     * Setters store the value as given, including null, with no range check on latitude or
     * longitude.
     */
    public void setStartLatitude(final Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public Double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(final Double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getStartGooglePlaceId() {
        return startGooglePlaceId;
    }

    public void setStartGooglePlaceId(final String startGooglePlaceId) {
        this.startGooglePlaceId = startGooglePlaceId;
    }

    public String getStartPrimaryText() {
        return startPrimaryText;
    }

    public void setStartPrimaryText(final String startPrimaryText) {
        this.startPrimaryText = startPrimaryText;
    }

    public String getStartSecondaryText() {
        return startSecondaryText;
    }

    public void setStartSecondaryText(final String startSecondaryText) {
        this.startSecondaryText = startSecondaryText;
    }

    public Double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(final Double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public Double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(final Double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getEndGooglePlaceId() {
        return endGooglePlaceId;
    }

    public void setEndGooglePlaceId(final String endGooglePlaceId) {
        this.endGooglePlaceId = endGooglePlaceId;
    }

    public String getEndPrimaryText() {
        return endPrimaryText;
    }

    public void setEndPrimaryText(final String endPrimaryText) {
        this.endPrimaryText = endPrimaryText;
    }

    public String getEndSecondaryText() {
        return endSecondaryText;
    }

    public void setEndSecondaryText(final String endSecondaryText) {
        this.endSecondaryText = endSecondaryText;
    }
}
