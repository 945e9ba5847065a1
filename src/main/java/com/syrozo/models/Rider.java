/*
 * Holds a rider's id, profile picture string and name, which Gson maps to and from the JSON keys
 * riderId, riderProfilePic and riderName; a key missing from the JSON leaves its field null.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rider {

    /**
     * Boxed Integer, so an absent id stays null and code that unboxes it must check for that
     * first.
     */
    @SerializedName("riderId")
    @Expose
    private Integer riderId;
    @SerializedName("riderProfilePic")
    @Expose
    private String riderProfilePic;
    @SerializedName("riderName")
    @Expose
    private String riderName;

    /**
     * 
     * @return
     *     The riderId
     */
    public Integer getRiderId() {
        return riderId;
    }

    /**
     * 
     * @param riderId
     *     The riderId
     */
    public void setRiderId(Integer riderId) {
        this.riderId = riderId;
    }

    /**
     * 
     * @return
     *     The riderProfilePic
     */
    public String getRiderProfilePic() {
        return riderProfilePic;
    }

    /**
     * 
     * @param riderProfilePic
     *     The riderProfilePic
     */
    public void setRiderProfilePic(String riderProfilePic) {
        this.riderProfilePic = riderProfilePic;
    }

    public String getRiderName() {
        return riderName;
    }

    public void setRiderName(String riderName) {
        this.riderName = riderName;
    }
}
