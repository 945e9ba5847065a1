/*
 * Declares the Retrofit calls for the in-app notification list, its unread count, and answering a
 * ride notification by posting a status for that ride.
 */
package com.syrozo.services;

import com.syrozo.models.CountResponse;
import com.syrozo.models.Notification;
import com.syrozo.models.PaginatedModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NotificationService
{
    @GET("/user/notifications")
    Call<PaginatedModel<Notification>> getNotifications(@Query("page") int page);

    @GET("/user/unreadNotificationsCount")
    Call<CountResponse> getUnreadNotificationsCount();

    /**
     * status is sent as free text; no set of allowed values is enforced on the client side.
     */
    @POST("/rides/updateRideStatus")
    Call<Void> updateRideStatus(@Query("notificationId") Integer notificationId,
                                @Query("rideId") Integer rideId, @Query("status") String status);
}
