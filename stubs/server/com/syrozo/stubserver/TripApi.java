// Replacement of the app's API server, for runs and tests on this machine: trips, ride requests and
// the notifications they raise (TripService, NotificationService). Not part of the app.
package com.syrozo.stubserver;

import com.google.gson.JsonObject;
import com.syrozo.stubserver.StubApiServer.ApiError;
import com.syrozo.stubserver.StubApiServer.Reply;
import com.syrozo.stubserver.StubApiServer.Request;
import com.syrozo.stubserver.StubData.CarRec;
import com.syrozo.stubserver.StubData.NotificationRec;
import com.syrozo.stubserver.StubData.RideRec;
import com.syrozo.stubserver.StubData.TripRec;
import com.syrozo.stubserver.StubData.UserRec;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.syrozo.stubserver.StubData.integer;
import static com.syrozo.stubserver.StubData.requiredNumber;
import static com.syrozo.stubserver.StubData.str;

class TripApi {

    private final StubData d;
    private final UserApi userApi;

    TripApi(StubData d, UserApi userApi) {
        this.d = d;
        this.userApi = userApi;
    }

    /** POST /trips/postTrip, body PostTripRequest: a new "car" is saved on the user, "carId" picks a saved one. */
    Reply postTrip(Request r) {
        JsonObject body = r.json();
        UserRec driver = r.caller;
        TripRec trip = new TripRec();
        readRoute(trip, body);

        CarRec car;
        if (body.has("car") && body.get("car").isJsonObject()) {
            car = userApi.newCar(driver, body.getAsJsonObject("car"));
        } else if (integer(body, "carId") != null) {
            car = d.car(driver, integer(body, "carId"));
        } else {
            throw new ApiError(400, "car or carId is required");
        }
        Integer offeredSeats = integer(body, "offeredSeats");
        if (offeredSeats != null) {
            if (offeredSeats < 1) throw new ApiError(400, "offeredSeats must be at least 1");
            car.seats = offeredSeats;
        }

        trip.id = d.nextId();
        trip.driverId = driver.id;
        trip.carId = car.id;
        trip.offeredSeats = car.seats != null ? car.seats : StubData.DEFAULT_SEATS;
        trip.details = str(body, "details");
        for (String pref : StubData.TRIP_PREFS) {
            Integer value = integer(body, pref);
            if (value != null) trip.prefs.put(pref, value);
        }
        // The driver's last choices become the profile's preferences.
        for (String pref : StubData.USER_PREFS) {
            if (trip.prefs.containsKey(pref)) driver.prefs.put(pref, trip.prefs.get(pref));
        }
        d.trips.put(trip.id, trip);
        return Reply.json(d.tripJson(trip, driver.id));
    }

    /** POST /trips/search?page=, body SearchTripsRequest: other drivers' trips near both ends, from the time on, with seats left. */
    Reply search(Request r) {
        JsonObject body = r.json();
        TripRec wanted = new TripRec();
        readRoute(wanted, body);
        return Reply.json(matches(wanted, -1, r.caller.id, r.page()));
    }

    /** GET /trips/searchSimilarTrips?tripId=&page= : the same search along a given trip's route and time. */
    Reply searchSimilar(Request r) {
        TripRec trip = d.trip(r.requiredInt("tripId"));
        return Reply.json(matches(trip, trip.id, r.caller.id, r.page()));
    }

    private JsonObject matches(TripRec wanted, int excludedTripId, int callerId, int page) {
        Instant from = wanted.startTime.isAfter(d.now()) ? wanted.startTime : d.now();
        List<TripRec> found = new ArrayList<>();
        for (TripRec trip : d.trips.values()) {
            if (trip.id == excludedTripId || trip.driverId == callerId || trip.canceled) continue;
            if (trip.startTime.isBefore(from) || d.availableSeats(trip) == 0) continue;
            if (StubData.distanceKm(trip.startLatitude, trip.startLongitude, wanted.startLatitude, wanted.startLongitude) > StubData.NEAR_KM) continue;
            if (StubData.distanceKm(trip.endLatitude, trip.endLongitude, wanted.endLatitude, wanted.endLongitude) > StubData.NEAR_KM) continue;
            found.add(trip);
        }
        found.sort(Comparator.comparing(t -> t.startTime));
        return StubData.page(found, page, t -> d.tripJson(t, callerId));
    }

    /** GET /user/tripsAndRides?page= : trips I drive and trips I asked to ride, latest start first. */
    Reply getMyTrips(Request r) {
        int me = r.caller.id;
        List<TripRec> mine = new ArrayList<>();
        for (TripRec trip : d.trips.values()) {
            if (trip.driverId == me || d.rideOf(trip.id, me) != null) mine.add(trip);
        }
        mine.sort(Comparator.comparing((TripRec t) -> t.startTime).reversed());
        return Reply.json(StubData.page(mine, r.page(), t -> d.tripJson(t, me)));
    }

    /** PATCH /trips/cancelTrip?tripId= : the driver cancels the trip and its rides. */
    Reply cancelTrip(Request r) {
        TripRec trip = d.trip(r.requiredInt("tripId"));
        if (trip.driverId != r.caller.id) throw new ApiError(403, "only the driver can cancel a trip");
        if (trip.canceled) throw new ApiError(409, "the trip is already cancelled");
        if (d.started(trip)) throw new ApiError(409, "the trip has already started");
        trip.canceled = true;
        for (RideRec ride : d.rides.values()) {
            if (ride.tripId == trip.id && ("requested".equals(ride.status) || "approved".equals(ride.status))) {
                ride.status = "canceled";
            }
        }
        return Reply.ok();
    }

    /** GET /trips/getTrip?tripId= */
    Reply getTrip(Request r) {
        return Reply.json(d.tripJson(d.trip(r.requiredInt("tripId")), r.caller.id));
    }

    /**
     * GET /rides/bookRide?tripId= : an ErrorModel. errorCode "999" when paying by wallet and the
     * balance is below the fare; otherwise an empty one, with a requested ride and a
     * join_trip_request notification for the driver.
     */
    Reply bookRide(Request r) {
        UserRec rider = r.caller;
        TripRec trip = d.trip(r.requiredInt("tripId"));
        if (trip.driverId == rider.id) throw new ApiError(400, "drivers cannot book their own trip");
        if (trip.canceled) throw new ApiError(409, "the trip was cancelled");
        if (d.started(trip)) throw new ApiError(409, "the trip has already started");
        RideRec existing = d.rideOf(trip.id, rider.id);
        if (existing != null && ("requested".equals(existing.status) || "approved".equals(existing.status))) {
            return Reply.json(new JsonObject());
        }
        if (d.availableSeats(trip) == 0) throw new ApiError(409, "no seats left");

        double fare = StubData.fareMax(trip);
        if (rider.defaultPaymentMethodId == -1 && rider.walletBalance < fare) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", "999");
            error.addProperty("errorDescription", String.format(java.util.Locale.US,
                    "Your wallet balance (EGP %.2f) is below the fare of this ride (EGP %.2f). Please recharge your wallet.",
                    rider.walletBalance, fare));
            return Reply.json(error);
        }

        RideRec ride = new RideRec();
        ride.id = d.nextId();
        ride.tripId = trip.id;
        ride.riderId = rider.id;
        ride.status = "requested";
        d.rides.put(ride.id, ride);

        NotificationRec n = d.notify(trip.driverId, "join_trip_request", ride, trip, rider);
        n.description = rider.fullName() + " asks to join your trip";
        n.secondaryDescription = StubData.route(trip);
        return Reply.json(new JsonObject());
    }

    /**
     * POST /rides/updateRideStatus?notificationId=&rideId=&status= : the driver approves or rejects
     * a requested ride; the request's notification records the answer and the rider is notified.
     */
    Reply updateRideStatus(Request r) {
        RideRec ride = d.rides.get(r.requiredInt("rideId"));
        if (ride == null) throw new ApiError(404, "no ride " + r.param("rideId"));
        TripRec trip = d.trip(ride.tripId);
        if (trip.driverId != r.caller.id) throw new ApiError(403, "only the driver can answer a ride request");
        String status = r.param("status");
        if (!"approved".equals(status) && !"rejected".equals(status)) {
            throw new ApiError(400, "status must be approved or rejected");
        }
        NotificationRec request = null;
        Integer notificationId = r.intParam("notificationId");
        if (notificationId != null) {
            request = d.notifications.get(notificationId);
            if (request == null || request.userId != r.caller.id) throw new ApiError(404, "no notification " + notificationId);
        }
        if (!"requested".equals(ride.status) || trip.canceled || d.started(trip)) {
            throw new ApiError(409, "the request was already answered, or the trip was cancelled or has started");
        }
        if ("approved".equals(status) && d.availableSeats(trip) == 0) throw new ApiError(409, "no seats left");

        ride.status = status;
        boolean approved = "approved".equals(status);
        if (request != null) {
            request.additionalMessage = approved ? "Approved" : "Declined";
            request.additionalMessageColor = approved ? "green" : "red";
            request.read = true;
        }
        UserRec driver = r.caller;
        NotificationRec answer = d.notify(ride.riderId, "join_trip_confirm_rider", ride, trip, driver);
        answer.description = driver.fullName() + (approved ? " approved" : " declined") + " your request to join the trip";
        answer.secondaryDescription = StubData.route(trip);
        answer.additionalMessage = approved ? "Approved" : "Declined";
        answer.additionalMessageColor = approved ? "green" : "red";
        return Reply.ok();
    }

    /** GET /user/notifications?page= : newest first; the ones handed out count as read from then on. */
    Reply getNotifications(Request r) {
        List<NotificationRec> mine = notificationsOf(r.caller.id);
        Collections.reverse(mine);
        JsonObject page = StubData.page(mine, r.page(), d::notificationJson);
        int from = r.page() * StubData.PAGE_SIZE;
        for (int i = from; i < Math.min(mine.size(), from + StubData.PAGE_SIZE); i++) {
            mine.get(i).read = true;
        }
        return Reply.json(page);
    }

    /** GET /user/unreadNotificationsCount : CountResponse. */
    Reply getUnreadNotificationsCount(Request r) {
        int count = 0;
        for (NotificationRec n : notificationsOf(r.caller.id)) {
            if (!n.read) count++;
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", count);
        return Reply.json(json);
    }

    private List<NotificationRec> notificationsOf(int userId) {
        List<NotificationRec> list = new ArrayList<>();
        for (NotificationRec n : d.notifications.values()) {
            if (n.userId == userId) list.add(n);
        }
        return list;
    }

    /** The BaseTripsRequest fields: start time and both ends. */
    private static void readRoute(TripRec trip, JsonObject body) {
        trip.startTime = StubData.parseTime(str(body, "startTime"), "startTime");
        trip.startLatitude = requiredNumber(body, "startLatitude");
        trip.startLongitude = requiredNumber(body, "startLongitude");
        trip.startPlaceId = str(body, "startGooglePlaceId");
        trip.startPrimaryText = str(body, "startPrimaryText");
        trip.startSecondaryText = str(body, "startSecondaryText");
        trip.endLatitude = requiredNumber(body, "endLatitude");
        trip.endLongitude = requiredNumber(body, "endLongitude");
        trip.endPlaceId = str(body, "endGooglePlaceId");
        trip.endPrimaryText = str(body, "endPrimaryText");
        trip.endSecondaryText = str(body, "endSecondaryText");
    }
}
