/*
 * Declares the Retrofit calls for the trip lifecycle. These cover posting and searching trips,
 * cancelling and finishing them with a recorded route, and booking a ride, with paged results
 * wrapped in PaginatedModel.
 */
package com.syrozo.services;

import com.syrozo.models.ErrorModel;
import com.syrozo.models.PaginatedModel;
import com.syrozo.models.PostTripRequest;
import com.syrozo.models.SearchTripsRequest;
import com.syrozo.models.Trip;
import com.syrozo.models.TripRoutePoint;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TripService {
    @POST("/trips/postTrip")
    Call<Trip> postTrip(@Body PostTripRequest postTripRequest);

    /**
     * Search criteria travel in the body, while the page number is a query parameter.
     */
    @POST("/trips/search")
    Call<PaginatedModel<Trip>> searchTrips(@Body SearchTripsRequest searchTripsRequest, @Query("page") int page);

    @GET("/trips/searchSimilarTrips")
    Call<PaginatedModel<Trip>> searchSimilarTrips(@Query("tripId") Integer tripId, @Query("page") int page);

    @GET("/user/tripsAndRides")
    Call<PaginatedModel<Trip>> getMyTrips(@Query("page") int page);

    @PATCH("/trips/cancelTrip")
    Call<Void> cancelTrip(@Query("tripId") Integer id);

    @GET("/trips/getTrip")
    Call<Trip> getTrip(@Query("tripId") Integer tripId);

    /**
     * The recorded route points are posted as a list in the body, and the trip is chosen by query
     * parameter.
     */
    @POST("/trips/finishTrip")
    Call<Void> finishTrip(@Body List<TripRoutePoint> routePoints, @Query("tripId") Integer tripId);

    /**
     * Booking is a GET, and its answer is read as an ErrorModel rather than as a booking object.
     */
    @GET("/rides/bookRide")
    Call<ErrorModel> bookRide(@Query("tripId") Integer tripId);
}
