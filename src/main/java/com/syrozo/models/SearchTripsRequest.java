/*
 * Search request that adds a distance frame and a time frame to BaseTripsRequest; Gson maps them
 * to distanceFrame and timeFrame. The Parceler BEAN annotation lets SearchTripsRequest$$Parcelable
 * rebuild it through the no-argument constructor and the setters.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class SearchTripsRequest extends BaseTripsRequest {

    /**
     * Boxed types let both frames stay null when unset; the parcel wrapper keeps that null through
     * its -1 marker.
     */
    @SerializedName("distanceFrame")
    @Expose
    private Double distanceFrame;
    @SerializedName("timeFrame")
    @Expose
    private Integer timeFrame;

    public SearchTripsRequest() {
        super();
    }

    /**
     * Passes the base request to the BaseTripsRequest constructor, so distanceFrame and timeFrame
     * start null.
     */
    public SearchTripsRequest(BaseTripsRequest request) {
        super(request);
    }

    /**
     * 
     * @return
     *     The distanceFrame
     */
    public Double getDistanceFrame() {
        return distanceFrame;
    }

    /**
     * 
     * @param distanceFrame
     *     The distanceFrame
     */
    public void setDistanceFrame(Double distanceFrame) {
        this.distanceFrame = distanceFrame;
    }

    /**
     * 
     * @return
     *     The timeFrame
     */
    public Integer getTimeFrame() {
        return timeFrame;
    }

    /**
     * 
     * @param timeFrame
     *     The timeFrame
     */
    public void setTimeFrame(Integer timeFrame) {
        this.timeFrame = timeFrame;
    }

}
