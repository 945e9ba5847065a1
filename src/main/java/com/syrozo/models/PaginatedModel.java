package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: the items and whether this is the last page.
 */
public class PaginatedModel<T> {

    @SerializedName("data")
    @Expose
    private List<T> data;

    @SerializedName("last")
    @Expose
    private boolean last;

    public List<T> getData() {
        return data;
    }

    public boolean getLast() {
        return last;
    }
}
