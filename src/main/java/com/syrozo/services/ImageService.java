/*
 * Declares the Retrofit endpoints that upload user and car document images as raw request bodies,
 * each answered with an UploadImageResponse; the caller sets the body's content type when it
 * builds the RequestBody.
 */
package com.syrozo.services;

import com.syrozo.models.UploadImageResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ImageService {

    @POST("/user/saveProfilePicture")
    Call<UploadImageResponse> saveProfilePicture(@Body RequestBody body);

    @POST("/user/saveNationalID")
    Call<UploadImageResponse> saveNationalID(@Body RequestBody body);

    @POST("/user/saveDriverLicense")
    Call<UploadImageResponse> saveDriverLicense(@Body RequestBody body);

    /**
     * carId is sent as the userCarId query parameter; Retrofit leaves a null value out of the URL.
     */
    @POST("/car/saveCarLicense")
    Call<UploadImageResponse> saveCarLicense(@Body RequestBody body, @Query("userCarId") Integer carId);
}
