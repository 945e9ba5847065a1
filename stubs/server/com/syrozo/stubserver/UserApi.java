// Replacement of the app's API server, for runs and tests on this machine: sign-in, profile, push
// registration, cars, favourite addresses, reviews and image uploads (UserService, ImageService).
// Not part of the app.
package com.syrozo.stubserver;

import com.google.gson.JsonObject;
import com.syrozo.stubserver.StubApiServer.ApiError;
import com.syrozo.stubserver.StubApiServer.Reply;
import com.syrozo.stubserver.StubApiServer.Request;
import com.syrozo.stubserver.StubData.CarRec;
import com.syrozo.stubserver.StubData.FavoriteRec;
import com.syrozo.stubserver.StubData.ReviewRec;
import com.syrozo.stubserver.StubData.Session;
import com.syrozo.stubserver.StubData.UserRec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static com.syrozo.stubserver.StubData.integer;
import static com.syrozo.stubserver.StubData.number;
import static com.syrozo.stubserver.StubData.str;

class UserApi {

    private final StubData d;

    UserApi(StubData d) {
        this.d = d;
    }

    /** POST /register/viaFacebook, body ProfileRequest: creates the user. */
    Reply register(Request r) {
        JsonObject body = r.json();
        UserRec user = new UserRec();
        user.id = d.nextId();
        user.facebookUserId = str(body, "facebookUserId");
        applyProfile(user, body);
        d.users.put(user.id, user);
        return Reply.json(d.userJson(user));
    }

    /** POST /login/viaFacebook, body LoginRequest: the user with a new token, or 404 if unknown. */
    Reply login(Request r) {
        UserRec user = userByFacebookId(str(r.json(), "facebookUserId"));
        if (user == null) {
            throw new ApiError(404, "no user registered with this facebook account");
        }
        Session session = new Session();
        session.userId = user.id;
        session.expires = d.now().plus(StubData.TOKEN_LIFETIME);
        String token = UUID.randomUUID().toString();
        d.sessions.put(token, session);
        return Reply.json(withToken(user, token, session));
    }

    /** POST /user/update, body ProfileRequest: the caller's updated user (kept as the app's session). */
    Reply updateProfile(Request r) {
        applyProfile(r.caller, r.json());
        return Reply.json(withToken(r.caller, r.token, d.sessions.get(r.token)));
    }

    /** POST /user/registerPushNotification, body RegisterPushNotificationRequest. */
    Reply registerPush(Request r) {
        JsonObject body = r.json();
        r.caller.pushTokens.put(str(body, "deviceId"), str(body, "token"));
        return Reply.ok();
    }

    /** POST /user/car, body Car: the saved car with its userCarId. */
    Reply addCar(Request r) {
        return Reply.json(StubData.carJson(d.newCar(r.caller, r.json())));
    }

    /** DELETE /user/deleteCar?userCarId= */
    Reply deleteCar(Request r) {
        int id = r.intParam("userCarId");
        r.caller.cars.removeIf(car -> car.id == id);
        return Reply.ok();
    }

    /** POST /user/favoriteLocation, body FavoriteLocation: the saved one with its id. */
    Reply addFavoriteLocation(Request r) {
        JsonObject body = r.json();
        FavoriteRec favorite = new FavoriteRec();
        favorite.id = d.nextId();
        favorite.name = str(body, "userLocationName");
        favorite.latitude = number(body, "latitude");
        favorite.longitude = number(body, "longitude");
        favorite.googlePlaceId = str(body, "googlePlaceId");
        favorite.primaryText = str(body, "primaryText");
        favorite.secondaryText = str(body, "secondaryText");
        r.caller.favorites.add(favorite);
        return Reply.json(StubData.favoriteJson(favorite));
    }

    /** DELETE /user/favoriteLocation?favoriteLocationId= */
    Reply deleteFavoriteLocation(Request r) {
        int id = r.intParam("favoriteLocationId");
        r.caller.favorites.removeIf(f -> f.id == id);
        return Reply.ok();
    }

    /** GET /user/reviews?userId=&page= : reviews the user received, newest first. */
    Reply getReviews(Request r) {
        return Reply.json(StubData.page(reviewsOf(r.intParam("userId")), r.intParam("page"), d::reviewJson));
    }

    /** POST /user/submitReview, body Review: stored with the caller as reviewer. */
    Reply submitReview(Request r) {
        JsonObject body = r.json();
        ReviewRec review = new ReviewRec();
        review.id = d.nextId();
        review.reviewedUser = integer(body, "reviewedUser");
        review.reviewer = r.caller.id;
        review.text = str(body, "reviewText");
        review.rating = number(body, "rating");
        d.reviews.add(review);
        return Reply.json(d.reviewJson(review));
    }

    /** GET /user/getUserWithReviews?userId= : the user, with page 0 of their reviews. */
    Reply getUserWithReviews(Request r) {
        UserRec user = d.user(r.intParam("userId"));
        JsonObject json = d.userJson(user);
        json.add("reviews", StubData.page(reviewsOf(user.id), 0, d::reviewJson));
        return Reply.json(json);
    }

    /** The image uploads (raw bytes): stores them and sets the matching user or car field. */
    Reply saveImage(Request r, String kind) {
        CarRec car = kind.equals("CAR_LICENSE") ? d.car(r.caller, r.intParam("userCarId")) : null;
        String imageId = d.storeImage(r.body);
        switch (kind) {
            case "PROFILE": r.caller.profilePic = imageId; break;
            case "NATIONAL_ID": r.caller.nationalId = imageId; break;
            case "DRIVER_LICENSE": r.caller.driverLicense = imageId; break;
            default: car.licenseImageId = imageId; break;
        }
        JsonObject json = new JsonObject();
        json.addProperty("imageId", imageId);
        return Reply.json(json);
    }

    /** GET /getImageById?imageId= : the stored bytes. */
    Reply getImage(Request r) {
        byte[] bytes = d.images.get(r.param("imageId"));
        if (bytes == null) throw new ApiError(404, "no image " + r.param("imageId"));
        return new Reply(200, bytes, "application/octet-stream");
    }

    private UserRec userByFacebookId(String facebookUserId) {
        for (UserRec user : d.users.values()) {
            if (user.facebookUserId.equals(facebookUserId)) return user;
        }
        return null;
    }

    private JsonObject withToken(UserRec user, String token, Session session) {
        JsonObject json = d.userJson(user);
        json.addProperty("authToken", token);
        json.addProperty("tokenExpirationDate", StubData.TIME.format(session.expires));
        return json;
    }

    /** Sets the ProfileRequest fields that were sent; absent ones keep their value. */
    private static void applyProfile(UserRec user, JsonObject body) {
        String value;
        if ((value = str(body, "facebookLink")) != null) user.facebookLink = value;
        if ((value = str(body, "firstName")) != null) user.firstName = value;
        if ((value = str(body, "lastName")) != null) user.lastName = value;
        if ((value = str(body, "email")) != null) user.email = value;
        if ((value = str(body, "phoneNo")) != null) user.phoneNo = value;
        if ((value = str(body, "gender")) != null) user.gender = value;
        if ((value = str(body, "profilePic")) != null) user.profilePic = value;
        if ((value = str(body, "driverLicense")) != null) user.driverLicense = value;
        if ((value = str(body, "nationalId")) != null) user.nationalId = value;
    }

    private List<ReviewRec> reviewsOf(int userId) {
        List<ReviewRec> received = new ArrayList<>();
        for (ReviewRec review : d.reviews) {
            if (review.reviewedUser == userId) received.add(review);
        }
        Collections.reverse(received);
        return received;
    }
}
