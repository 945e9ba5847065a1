/*
 * Declares the Retrofit calls for the signed-in user's account and its linked data. Each returns
 * its model wrapped in a Call, so callers choose between blocking execute() and asynchronous
 * enqueue(), as FirebaseIDService does with execute().
 */
package com.syrozo.services;

import com.syrozo.models.Car;
import com.syrozo.models.FavoriteLocation;
import com.syrozo.models.LoginRequest;
import com.syrozo.models.PaginatedModel;
import com.syrozo.models.ProfileRequest;
import com.syrozo.models.RegisterPushNotificationRequest;
import com.syrozo.models.Review;
import com.syrozo.models.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

    @POST("/register/viaFacebook")
    Call<User> registerViaFacebook(@Body ProfileRequest profileRequest);

    @POST("/login/viaFacebook")
    Call<User> loginViaFacebook(@Body LoginRequest loginRequest);

    /**
     * FirebaseIDService calls this whenever Firebase issues a new token while a session exists.
     */
    @POST("/user/registerPushNotification")
    Call<Void> registerFirebaseToken(@Body RegisterPushNotificationRequest pushNotificationRequest);

    @POST("/user/update")
    Call<User> updateProfile(@Body ProfileRequest profileRequest);

    @POST("/user/car")
    Call<Car> addCar(@Body Car car);

    /**
     * Deletes by userCarId, the same key ImageService.saveCarLicense sends.
     */
    @DELETE("/user/deleteCar")
    Call<Void> deleteCar(@Query("userCarId") Integer carId);

    @POST("/user/favoriteLocation")
    Call<FavoriteLocation> addFavoriteLocation(@Body FavoriteLocation favoriteLocation);

    /**
     * Shares its path with addFavoriteLocation; the HTTP method alone selects deletion.
     */
    @DELETE("/user/favoriteLocation")
    Call<Void> deleteFavoriteLocation(@Query("favoriteLocationId") Integer favoriteLocationId);

    /**
     * userId is a primitive int, so unlike the Integer ids elsewhere it can never be left out of
     * the query.
     */
    @GET("/user/reviews")
    Call<PaginatedModel<Review>> getReviews(@Query("userId") int userId, @Query("page") int page);

    /**
     * The review object in the body carries everything, with no query parameters.
     */
    @POST("/user/submitReview")
    Call<Review> submitReview(@Body Review review);

    @GET("/user/getUserWithReviews")
    Call<User> getUserWithReviews(@Query("userId") Integer userId);
}
