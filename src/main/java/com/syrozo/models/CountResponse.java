/*
 * Reply carrying a single number; a missing "count" key leaves it at 0.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountResponse {

    @SerializedName("count")
    @Expose
    private int count;

    public int getCount() {
        return count;
    }
}
