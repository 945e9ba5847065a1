/*
 * Holds one car under the JSON keys named by @SerializedName and as bean properties.
 * Car$$Parcelable writes and reads each property through its getter and setter in a fixed order of
 * its own, so a property added here is not carried in a parcel until that class writes and reads
 * it too.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A user's car. Parceler BEAN mode: Car$$Parcelable builds it with the no-arg constructor and moves
 * every field through the public getters and setters.
 */
@Parcel(Parcel.Serialization.BEAN)
public class Car {

    /**
     * Boxed, so a missing id stays null. In a parcel, null goes as the flag -1 alone and a value
     * as the flag 1 followed by the int.
     */
    @SerializedName("userCarId")
    @Expose
    private Integer userCarId;

    @SerializedName("make")
    @Expose
    private String make;

    @SerializedName("model")
    @Expose
    private String model;

    @SerializedName("plates")
    @Expose
    private String plates;

    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("fuel")
    @Expose
    private String fuel;

    public Car() {
    }

    public Integer getUserCarId() {
        return userCarId;
    }

    public void setUserCarId(Integer userCarId) {
        this.userCarId = userCarId;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPlates() {
        return plates;
    }

    public void setPlates(String plates) {
        this.plates = plates;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }
}
