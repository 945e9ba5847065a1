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
import java.util.Locale;

import static com.syrozo.stubserver.StubData.integer;
import static com.syrozo.stubserver.StubData.number;
import static com.syrozo.stubserver.StubData.str;

class TripApi {

    private final StubData d;

    TripApi(StubData d) {
        this.d = d;
    }

    /** POST /trips/postTrip, body PostTripRequest: a new "car" is saved on the user, "carId" picks a saved one. */
    Reply postTrip(Request r) {
        JsonObject body = r.json();
        UserRec driver = r.caller;
        TripRec trip = new TripRec();
        readRoute(trip, body);

        CarRec car = body.has("car") ? d.newCar(driver, body.getAsJsonObject("car")) : d.car(driver, integer(body, "carId"));
        Integer offeredSeats = integer(body, "offeredSeats");
        if (offeredSeats != null) car.seats = offeredSeats;

        trip.id = d.nextId();
        trip.driverId = driver.id;
        trip.carId = car.id;
        trip.offeredSeats = car.seats != null ? car.seats : StubData.DEFAULT_SEATS;
        trip.details = str(body, "details");
        for (String pref : StubData.TRIP_PREFS) {
            Integer value = integer(body, pref);
            if (value != null) trip.prefs.put(pref, value);
        }
        d.trips.put(trip.id, trip);
        return Reply.json(d.tripJson(trip, driver.id));
    }

    /** POST /trips/search?page=, body SearchTripsRequest: other drivers' trips near both ends, from the time on, with seats left. */
    Reply search(Request r) {
        JsonObject body = r.json();
        TripRec wanted = new TripRec();
        readRoute(wanted, body);
        return Reply.json(matches(wanted, -1, r.caller.id, r.intParam("page")));
    }

    /** GET /trips/searchSimilarTrips?tripId=&page= : the same search along a given trip's route and time. */
    Reply searchSimilar(Request r) {
        TripRec trip = d.trip(r.intParam("tripId"));
        return Reply.json(matches(trip, trip.id, r.caller.id, r.intParam("page")));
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
        return Reply.json(StubData.page(mine, r.intParam("page"), t -> d.tripJson(t, me)));
    }

    /** PATCH /trips/cancelTrip?tripId= : the driver cancels the trip, and so its rides (StubData.rideStatus). */
    Reply cancelTrip(Request r) {
        TripRec trip = d.trip(r.intParam("tripId"));
        if (trip.driverId != r.caller.id) throw new ApiError(403, "only the driver can cancel a trip");
        trip.canceled = true;
        return Reply.ok();
    }

    /** GET /trips/getTrip?tripId= */
    Reply getTrip(Request r) {
        return Reply.json(d.tripJson(d.trip(r.intParam("tripId")), r.caller.id));
    }

    /**
     * GET /rides/bookRide?tripId= : an ErrorModel. errorCode "999" when paying by wallet and the
     * balance is below the fare; otherwise an empty one, with a requested ride and a
     * join_trip_request notification for the driver.
     */
    Reply bookRide(Request r) {
        UserRec rider = r.caller;
        TripRec trip = d.trip(r.intParam("tripId"));
        double fare = StubData.fareMax(trip);
        if (rider.defaultPaymentMethodId == -1 && rider.walletBalance < fare) {
            return Reply.error(200, "999", String.format(Locale.US,
                    "Your wallet balance (EGP %.2f) is below the fare of this ride (EGP %.2f). Please recharge your wallet.",
                    rider.walletBalance, fare));
        }

        RideRec ride = new RideRec();
        ride.id = d.nextId();
        ride.tripId = trip.id;
        ride.riderId = rider.id;
        ride.status = "requested";
        d.rides.put(ride.id, ride);

        d.notify(trip.driverId, "join_trip_request", ride, trip, rider, rider.fullName() + " asks to join your trip");
        return Reply.json(new JsonObject());
    }

    /**
     * POST /rides/updateRideStatus?notificationId=&rideId=&status= : the driver approves or rejects
     * a requested ride (seats follow the approved rides); the request's notification records the
     * answer and the rider is notified.
     */
    Reply updateRideStatus(Request r) {
        RideRec ride = d.rides.get(r.intParam("rideId"));
        TripRec trip = d.trip(ride.tripId);
        ride.status = r.param("status");
        boolean approved = "approved".equals(ride.status);
        String answer = approved ? "Approved" : "Declined";
        String color = approved ? "green" : "red";
        NotificationRec request = d.notifications.get(r.intParam("notificationId"));
        request.additionalMessage = answer;
        request.additionalMessageColor = color;
        request.read = true;
        UserRec driver = r.caller;
        NotificationRec reply = d.notify(ride.riderId, "join_trip_confirm_rider", ride, trip, driver,
                driver.fullName() + " " + answer.toLowerCase(Locale.US) + " your request to join the trip");
        reply.additionalMessage = answer;
        reply.additionalMessageColor = color;
        return Reply.ok();
    }

    /** GET /user/notifications?page= : newest first; the ones handed out count as read from then on. */
    Reply getNotifications(Request r) {
        List<NotificationRec> mine = notificationsOf(r.caller.id);
        Collections.reverse(mine);
        JsonObject page = StubData.page(mine, r.intParam("page"), d::notificationJson);
        for (NotificationRec n : StubData.pageItems(mine, r.intParam("page"))) {
            n.read = true;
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
        trip.startTime = Instant.from(StubData.TIME.parse(str(body, "startTime")));
        trip.startLatitude = number(body, "startLatitude");
        trip.startLongitude = number(body, "startLongitude");
        trip.startPrimaryText = str(body, "startPrimaryText");
        trip.startSecondaryText = str(body, "startSecondaryText");
        trip.endLatitude = number(body, "endLatitude");
        trip.endLongitude = number(body, "endLongitude");
        trip.endPrimaryText = str(body, "endPrimaryText");
        trip.endSecondaryText = str(body, "endSecondaryText");
    }
}
