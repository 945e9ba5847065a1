// Replacement of the app's API server, for runs and tests on this machine: the data it keeps in
// memory, the rules computed from it (fares, ratings, ride status), and the JSON shapes of the app's
// models (com.syrozo.models, by their @SerializedName names). Not part of the app.
package com.syrozo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

class StubData {

    static final int PAGE_SIZE = 10;
    /** Cost of driving one km, shared by the driver and the riders. */
    static final double FARE_PER_KM = 2.0;
    /** A trip matches a search when both its ends lie within this many km of the searched ones. */
    static final double NEAR_KM = 5.0;
    /** Seats of a car whose seat count was never given (cars added in Settings). */
    static final int DEFAULT_SEATS = 3;
    static final Duration TOKEN_LIFETIME = Duration.ofDays(30);
    static final String SUPPORT_EMAIL = "support@rideshare.example";
    static final String[] TRIP_PREFS = {"petsPref", "musicPref", "smokingPref", "chattinessPref",
            "baggagePref", "menOnlyPref", "ladiesOnlyPref", "detourPref"};

    /** The format the app writes and parses: UTC with a literal Z. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    static class UserRec {
        int id;
        String facebookUserId, facebookLink, firstName, lastName, email, phoneNo, gender;
        String profilePic, driverLicense, nationalId;
        final List<CarRec> cars = new ArrayList<>();
        final List<FavoriteRec> favorites = new ArrayList<>();
        final Map<String, String> pushTokens = new HashMap<>();
        double walletBalance;
        int defaultPaymentMethodId = -1;
        final List<CardRec> cards = new ArrayList<>();
        String activePromoCode;
        final Set<String> usedPromoCodes = new HashSet<>();
        /** The latest refund, pending until a refund completes (none does on this machine). */
        RefundRec refund;

        String fullName() {
            return (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
        }
    }

    static class CarRec {
        int id;
        String make, model, color, fuel, plates, licenseImageId;
        Integer seats;
    }

    static class FavoriteRec {
        int id;
        String name, googlePlaceId, primaryText, secondaryText;
        Double latitude, longitude;
    }

    static class TripRec {
        int id, driverId, carId, offeredSeats;
        Instant startTime;
        double startLatitude, startLongitude, endLatitude, endLongitude;
        String startPrimaryText, startSecondaryText;
        String endPrimaryText, endSecondaryText;
        String details;
        final Map<String, Integer> prefs = new HashMap<>();
        boolean canceled;
    }

    static class RideRec {
        int id, tripId, riderId;
        String status; // requested, approved, rejected
    }

    static class NotificationRec {
        int id, userId;
        String type;
        Integer rideId, tripId, riderId, driverId;
        String profilePic, description, secondaryDescription, additionalMessage, additionalMessageColor;
        Instant created;
        boolean read;
    }

    static class ConversationRec {
        int id, userA, userB;
        final List<MessageRec> messages = new ArrayList<>();

        int other(int userId) {
            return userA == userId ? userB : userA;
        }
    }

    static class MessageRec {
        int id, conversationId, sender;
        String content;
        Instant sent;
        boolean read;
    }

    static class ReviewRec {
        int id, reviewedUser, reviewer;
        String text;
        Double rating;
    }

    static class CardRec {
        int id;
        String methodName, maskedCardNumber;
    }

    static class RefundRec {
        double amount;
        String accountNumber, bankName;
    }

    static class Session {
        int userId;
        Instant expires;
    }

    final Map<Integer, UserRec> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<Integer, TripRec> trips = new LinkedHashMap<>();
    final Map<Integer, RideRec> rides = new LinkedHashMap<>();
    final Map<Integer, NotificationRec> notifications = new LinkedHashMap<>();
    final Map<Integer, ConversationRec> conversations = new LinkedHashMap<>();
    final List<ReviewRec> reviews = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();
    /** Promo code (upper case) to the credit it gives, from stubs/promo-codes.tsv. */
    final Map<String, Double> promoCodes = new HashMap<>();
    Duration clockOffset = Duration.ZERO;
    private int lastId;

    StubData() {
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/promo-codes.tsv"), StandardCharsets.UTF_8)) {
                if (line.startsWith("#")) continue;
                String[] columns = line.split("\t");
                promoCodes.put(columns[0], Double.parseDouble(columns[1]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    int nextId() {
        return ++lastId;
    }

    Instant now() {
        return Instant.now().plus(clockOffset);
    }

    // ---- Look-ups ----

    UserRec user(int id) {
        UserRec user = users.get(id);
        if (user == null) throw new StubApiServer.ApiError(404, "no user " + id);
        return user;
    }

    UserRec userForToken(String token) {
        Session session = sessions.get(token);
        if (session == null || !session.expires.isAfter(now())) return null;
        return users.get(session.userId);
    }

    TripRec trip(int id) {
        TripRec trip = trips.get(id);
        if (trip == null) throw new StubApiServer.ApiError(404, "no trip " + id);
        return trip;
    }

    CarRec car(UserRec user, int carId) {
        for (CarRec car : user.cars) {
            if (car.id == carId) return car;
        }
        throw new StubApiServer.ApiError(404, "no car " + carId + " of user " + user.id);
    }

    /** The caller's latest ride on a trip, or null. */
    RideRec rideOf(int tripId, int riderId) {
        RideRec found = null;
        for (RideRec ride : rides.values()) {
            if (ride.tripId == tripId && ride.riderId == riderId) found = ride;
        }
        return found;
    }

    List<RideRec> approvedRides(int tripId) {
        List<RideRec> approved = new ArrayList<>();
        for (RideRec ride : rides.values()) {
            if (ride.tripId == tripId && "approved".equals(ride.status)) approved.add(ride);
        }
        return approved;
    }

    // ---- Rules ----

    boolean started(TripRec trip) {
        return !trip.startTime.isAfter(now());
    }

    int availableSeats(TripRec trip) {
        return Math.max(0, trip.offeredSeats - approvedRides(trip.id).size());
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double routeKm(TripRec trip) {
        return distanceKm(trip.startLatitude, trip.startLongitude, trip.endLatitude, trip.endLongitude);
    }

    /** A rider's share of the route's cost: the cost is split between the driver and the riders. */
    static double fareMin(TripRec trip) {
        return round2(routeKm(trip) * FARE_PER_KM / (trip.offeredSeats + 1));
    }

    static double fareMax(TripRec trip) {
        return round2(routeKm(trip) * FARE_PER_KM / 2);
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * The viewer's status on a trip (Trip.RideStatus names), or null for a driver's coming trip or a
     * stranger. A cancelled trip is cancelled for its driver and riders; once the start time has
     * passed, the driver's and the approved riders' trip counts as finished.
     */
    String rideStatus(TripRec trip, int viewerId) {
        boolean driver = trip.driverId == viewerId;
        RideRec ride = rideOf(trip.id, viewerId);
        if (!driver && ride == null) return null;
        if (trip.canceled) return "canceled";
        String status = driver ? null : ride.status;
        if (started(trip) && (driver || "approved".equals(status))) return "finished";
        return status;
    }

    Double rating(int userId) {
        double sum = 0;
        int count = 0;
        for (ReviewRec review : reviews) {
            if (review.reviewedUser == userId && review.rating != null) {
                sum += review.rating;
                count++;
            }
        }
        return count == 0 ? null : sum / count;
    }

    /** Km of finished trips the user drove or rode in (approved). */
    double travelledKm(int userId) {
        double km = 0;
        for (TripRec trip : trips.values()) {
            if (trip.canceled || !started(trip)) continue;
            RideRec ride = rideOf(trip.id, userId);
            if (trip.driverId == userId || (ride != null && "approved".equals(ride.status))) {
                km += routeKm(trip);
            }
        }
        return km;
    }

    // ---- Storing things ----

    String storeImage(byte[] bytes) {
        String id = String.valueOf(nextId());
        images.put(id, bytes);
        return id;
    }

    CarRec newCar(UserRec owner, JsonObject body) {
        CarRec car = new CarRec();
        car.id = nextId();
        car.make = str(body, "make");
        car.model = str(body, "model");
        car.color = str(body, "color");
        car.fuel = str(body, "fuel");
        car.plates = str(body, "plates");
        owner.cars.add(car);
        return car;
    }

    /** A notification about a ride, from the user "about", with the trip's route as second line. */
    NotificationRec notify(int userId, String type, RideRec ride, TripRec trip, UserRec about, String description) {
        NotificationRec n = new NotificationRec();
        n.id = nextId();
        n.userId = userId;
        n.type = type;
        n.rideId = ride.id;
        n.tripId = trip.id;
        n.riderId = ride.riderId;
        n.driverId = trip.driverId;
        n.profilePic = about.profilePic;
        n.description = description;
        n.secondaryDescription = route(trip);
        n.created = now();
        notifications.put(n.id, n);
        return n;
    }

    // ---- JSON of the app's models ----

    /** The items of one page (pages count from 0). */
    static <T> List<T> pageItems(List<T> items, int page) {
        int from = Math.min(items.size(), page * PAGE_SIZE);
        return items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
    }

    /** A PaginatedModel of one page. */
    static <T> JsonObject page(List<T> items, int page, Function<T, JsonElement> toJson) {
        JsonArray data = new JsonArray();
        for (T item : pageItems(items, page)) {
            data.add(toJson.apply(item));
        }
        JsonObject paginated = new JsonObject();
        paginated.add("data", data);
        paginated.addProperty("last", (page + 1) * PAGE_SIZE >= items.size());
        return paginated;
    }

    static void put(JsonObject object, String key, Object value) {
        if (value == null) return;
        if (value instanceof Number) object.addProperty(key, (Number) value);
        else if (value instanceof Boolean) object.addProperty(key, (Boolean) value);
        else if (value instanceof JsonElement) object.add(key, (JsonElement) value);
        else object.addProperty(key, value.toString());
    }

    /** User. Tokens are added by the endpoints that hand them out. */
    JsonObject userJson(UserRec u) {
        JsonObject json = new JsonObject();
        put(json, "userId", u.id);
        put(json, "firstName", u.firstName);
        put(json, "lastName", u.lastName);
        put(json, "email", u.email);
        put(json, "phoneNo", u.phoneNo);
        put(json, "facebookUserId", u.facebookUserId);
        put(json, "facebookLink", u.facebookLink);
        put(json, "gender", u.gender);
        put(json, "profilePic", u.profilePic);
        put(json, "driverLicense", u.driverLicense);
        put(json, "nationalId", u.nationalId);
        put(json, "rating", rating(u.id));
        put(json, "miles", (int) travelledKm(u.id));
        JsonArray cars = new JsonArray();
        for (CarRec car : u.cars) cars.add(carJson(car));
        json.add("userCars", cars);
        JsonArray favorites = new JsonArray();
        for (FavoriteRec favorite : u.favorites) favorites.add(favoriteJson(favorite));
        json.add("userFavoriteLocations", favorites);
        return json;
    }

    static JsonObject carJson(CarRec car) {
        JsonObject json = new JsonObject();
        put(json, "userCarId", car.id);
        put(json, "make", car.make);
        put(json, "model", car.model);
        put(json, "plates", car.plates);
        put(json, "color", car.color);
        put(json, "fuel", car.fuel);
        return json;
    }

    static JsonObject favoriteJson(FavoriteRec f) {
        JsonObject json = new JsonObject();
        put(json, "favoriteLocationId", f.id);
        put(json, "userLocationName", f.name);
        put(json, "latitude", f.latitude);
        put(json, "longitude", f.longitude);
        put(json, "googlePlaceId", f.googlePlaceId);
        put(json, "primaryText", f.primaryText);
        put(json, "secondaryText", f.secondaryText);
        return json;
    }

    /** "start - end" for notification texts. */
    static String route(TripRec trip) {
        return (trip.startPrimaryText == null ? "" : trip.startPrimaryText) + " - "
                + (trip.endPrimaryText == null ? "" : trip.endPrimaryText);
    }

    static String address(String primary, String secondary) {
        if (secondary == null || secondary.isEmpty()) return primary;
        if (primary == null || primary.isEmpty()) return secondary;
        return primary + ", " + secondary;
    }

    /** Trip as the viewer sees it: with the viewer's ride status and the approved riders. */
    JsonObject tripJson(TripRec t, int viewerId) {
        UserRec driver = users.get(t.driverId);
        JsonObject json = new JsonObject();
        put(json, "tripId", t.id);
        put(json, "driverId", t.driverId);
        put(json, "startTime", TIME.format(t.startTime));
        put(json, "startLatitude", t.startLatitude);
        put(json, "startLongitude", t.startLongitude);
        put(json, "startLocationName", t.startPrimaryText);
        put(json, "startAddress", address(t.startPrimaryText, t.startSecondaryText));
        put(json, "endLatitude", t.endLatitude);
        put(json, "endLongitude", t.endLongitude);
        put(json, "endLocationName", t.endPrimaryText);
        put(json, "endAddress", address(t.endPrimaryText, t.endSecondaryText));
        put(json, "fareAverageMin", fareMin(t));
        put(json, "fareAverageMax", fareMax(t));
        put(json, "details", t.details);
        put(json, "availableSeats", availableSeats(t));
        for (String pref : TRIP_PREFS) {
            put(json, pref, t.prefs.get(pref));
        }
        put(json, "driverName", driver.fullName());
        put(json, "driverFacebookLink", driver.facebookLink);
        put(json, "driverProfilePic", driver.profilePic);
        put(json, "driverRating", rating(driver.id));
        put(json, "rideStatus", rideStatus(t, viewerId));
        JsonArray riders = new JsonArray();
        for (RideRec ride : approvedRides(t.id)) {
            UserRec rider = users.get(ride.riderId);
            JsonObject r = new JsonObject();
            put(r, "riderId", rider.id);
            put(r, "riderProfilePic", rider.profilePic);
            put(r, "riderName", rider.fullName());
            riders.add(r);
        }
        json.add("riders", riders);
        put(json, "carId", t.carId);
        put(json, "driverFacebookUserId", driver.facebookUserId);
        return json;
    }

    JsonObject reviewJson(ReviewRec review) {
        UserRec reviewer = users.get(review.reviewer);
        JsonObject json = new JsonObject();
        put(json, "reviewId", review.id);
        put(json, "reviewedUser", review.reviewedUser);
        put(json, "reviewer", review.reviewer);
        put(json, "reviewText", review.text);
        put(json, "rating", review.rating);
        put(json, "reviewerName", reviewer.fullName());
        put(json, "reviewerRating", rating(reviewer.id));
        put(json, "reviewerProfilePic", reviewer.profilePic);
        return json;
    }

    JsonObject notificationJson(NotificationRec n) {
        TripRec trip = trips.get(n.tripId);
        JsonObject json = new JsonObject();
        put(json, "notificationId", n.id);
        put(json, "notificationType", n.type);
        put(json, "rideId", n.rideId);
        put(json, "tripId", n.tripId);
        put(json, "tripStartTime", TIME.format(trip.startTime));
        put(json, "tripStartLocation", trip.startPrimaryText);
        put(json, "tripEndLocation", trip.endPrimaryText);
        put(json, "profilePic", n.profilePic);
        put(json, "riderName", users.get(n.riderId).fullName());
        put(json, "driverName", users.get(n.driverId).fullName());
        put(json, "riderId", n.riderId);
        put(json, "driverId", n.driverId);
        put(json, "isRead", n.read);
        put(json, "description", n.description);
        put(json, "secondaryDescription", n.secondaryDescription);
        put(json, "additionalMessage", n.additionalMessage);
        put(json, "additionalMessageColor", n.additionalMessageColor);
        put(json, "createdTime", TIME.format(n.created));
        return json;
    }

    JsonObject messageJson(MessageRec m) {
        JsonObject json = new JsonObject();
        put(json, "conversationId", m.conversationId);
        put(json, "messageId", m.id);
        put(json, "sender", m.sender);
        put(json, "senderName", users.get(m.sender).fullName());
        put(json, "messageContent", m.content);
        put(json, "sentTime", TIME.format(m.sent));
        return json;
    }

    static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static Integer integer(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }

    static Double number(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsDouble();
    }
}
