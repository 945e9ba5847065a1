package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of every image upload: the id under which the image is stored.
 */
public class UploadImageResponse {

    @SerializedName("imageId")
    @Expose
    private String imageId;

    public String getImageId() {
        return imageId;
    }
}
