// Replacement of the app's API server, for runs and tests on this machine: a small working server on
// the JDK's com.sun.net.httpserver with its data in memory. It serves the endpoints the app calls
// (services/*Service.java) plus GET /getImageById. Not part of the app.
package com.syrozo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the server. Every endpoint except the two Facebook sign-in ones needs a known, unexpired
 * token in the raw "Authorization" header (as RetrofitClient and Glide send it); otherwise 401.
 */
public class StubApiServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final StubData data;
    private final UserApi userApi;
    private final TripApi tripApi;
    private final MessageApi messageApi;
    private final WalletApi walletApi;

    private StubApiServer(HttpServer server) {
        this.server = server;
        this.data = new StubData();
        this.userApi = new UserApi(data);
        this.tripApi = new TripApi(data);
        this.messageApi = new MessageApi(data);
        this.walletApi = new WalletApi(data);
    }

    /** Starts a server on 127.0.0.1 at the given port and returns it running. */
    public static StubApiServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubApiServer stub = new StubApiServer(httpServer);
        httpServer.createContext("/", stub::handle);
        httpServer.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Stub API server listening on http://localhost:" + port + "/");
    }

    // ---- Seeding for tests: things no endpoint of the app can do ----

    /** Adds credit to a user's wallet (a card recharge cannot complete on this machine). */
    public void creditWallet(int userId, double amount) {
        synchronized (data) {
            data.user(userId).walletBalance += amount;
        }
    }

    /** Saves a payment card for a user (no endpoint the app calls adds one). Returns its id. */
    public int addPaymentCard(int userId, String methodName, String maskedCardNumber) {
        synchronized (data) {
            StubData.CardRec card = new StubData.CardRec();
            card.id = data.nextId();
            card.methodName = methodName;
            card.maskedCardNumber = maskedCardNumber;
            data.user(userId).cards.add(card);
            return card.id;
        }
    }

    /** Moves the server's clock forward, so that trips can start (and count as finished). */
    public void advanceClock(Duration duration) {
        synchronized (data) {
            data.clockOffset = data.clockOffset.plus(duration);
        }
    }

    /** The push tokens a user registered, by device id (no endpoint of the app reads them back). */
    public Map<String, String> pushTokens(int userId) {
        synchronized (data) {
            return new HashMap<>(data.user(userId).pushTokens);
        }
    }

    // ---- Request handling ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            synchronized (data) {
                reply = dispatch(request, exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (ApiError e) {
            reply = Reply.error(e.status, String.valueOf(e.status), e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "500", String.valueOf(e));
        }
        reply.send(exchange);
    }

    private Reply dispatch(Request r, String authorization) {
        String endpoint = r.method + " " + r.path;
        switch (endpoint) {
            case "POST /register/viaFacebook": return userApi.register(r);
            case "POST /login/viaFacebook": return userApi.login(r);
            default: break;
        }

        r.token = authorization;
        r.caller = data.userForToken(authorization);
        if (r.caller == null) {
            throw new ApiError(401, "missing, unknown or expired token");
        }

        switch (endpoint) {
            case "POST /user/registerPushNotification": return userApi.registerPush(r);
            case "POST /user/update": return userApi.updateProfile(r);
            case "POST /user/car": return userApi.addCar(r);
            case "DELETE /user/deleteCar": return userApi.deleteCar(r);
            case "POST /user/favoriteLocation": return userApi.addFavoriteLocation(r);
            case "DELETE /user/favoriteLocation": return userApi.deleteFavoriteLocation(r);
            case "GET /user/reviews": return userApi.getReviews(r);
            case "POST /user/submitReview": return userApi.submitReview(r);
            case "GET /user/getUserWithReviews": return userApi.getUserWithReviews(r);
            case "POST /user/saveProfilePicture": return userApi.saveImage(r, "PROFILE");
            case "POST /user/saveNationalID": return userApi.saveImage(r, "NATIONAL_ID");
            case "POST /user/saveDriverLicense": return userApi.saveImage(r, "DRIVER_LICENSE");
            case "POST /car/saveCarLicense": return userApi.saveImage(r, "CAR_LICENSE");
            case "GET /getImageById": return userApi.getImage(r);

            case "POST /trips/postTrip": return tripApi.postTrip(r);
            case "POST /trips/search": return tripApi.search(r);
            case "GET /trips/searchSimilarTrips": return tripApi.searchSimilar(r);
            case "GET /user/tripsAndRides": return tripApi.getMyTrips(r);
            case "PATCH /trips/cancelTrip": return tripApi.cancelTrip(r);
            case "GET /trips/getTrip": return tripApi.getTrip(r);
            case "GET /rides/bookRide": return tripApi.bookRide(r);
            case "POST /rides/updateRideStatus": return tripApi.updateRideStatus(r);
            case "GET /user/notifications": return tripApi.getNotifications(r);
            case "GET /user/unreadNotificationsCount": return tripApi.getUnreadNotificationsCount(r);

            case "GET /user/conversations": return messageApi.getConversations(r);
            case "GET /user/conversation/messages": return messageApi.getMessages(r);
            case "POST /user/sendMessage": return messageApi.sendMessage(r);
            case "GET /user/getConversationWithUser": return messageApi.getConversationWithUser(r);
            case "PUT /user/markMessageAsRead": return messageApi.markMessageAsRead(r);

            case "GET /wallet/getWalletInfo": return walletApi.getWalletInfo(r);
            case "POST /wallet/applyPromoCode": return walletApi.applyPromoCode(r);
            case "POST /wallet/deactivatePromoCode": return walletApi.deactivatePromoCode(r);
            case "PUT /wallet/setDefaultPaymentMethod": return walletApi.setDefaultPaymentMethod(r);
            case "DELETE /wallet/deletePaymentMethod": return walletApi.deletePaymentMethod(r);
            case "GET /wallet/registerPaymentRequest": return walletApi.registerPaymentRequest(r);
            case "POST /wallet/addBankAccountDetails": return walletApi.addBankAccountDetails(r);
            default: throw new ApiError(404, "no endpoint " + endpoint);
        }
    }

    /** A refusal with an HTTP status; the reply body is an ErrorModel. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One parsed request: method, path, query parameters, raw body, and the signed-in caller. */
    static class Request {
        String method;
        String path;
        final Map<String, String> query = new HashMap<>();
        byte[] body;
        String token;
        StubData.UserRec caller;

        static Request read(HttpExchange exchange) throws IOException {
            Request r = new Request();
            r.method = exchange.getRequestMethod().toUpperCase();
            r.path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    r.query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                            keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], "UTF-8"));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            return r;
        }

        JsonObject json() {
            return GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        }

        String param(String name) {
            return query.get(name);
        }

        Integer intParam(String name) {
            String value = query.get(name);
            return value == null ? null : Integer.valueOf(value);
        }
    }

    /** A reply: status, body bytes (maybe none) and content type. */
    static class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Reply json(JsonElement element) {
            return json(200, element);
        }

        static Reply json(int status, JsonElement element) {
            return new Reply(status, GSON.toJson(element).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        /** 200 without a body, for the Call<Void> endpoints. */
        static Reply ok() {
            return new Reply(200, null, null);
        }

        /** An ErrorModel. */
        static Reply error(int status, String errorCode, String description) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", errorCode);
            error.addProperty("errorDescription", description);
            return json(status, error);
        }

        void send(HttpExchange exchange) throws IOException {
            if (contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            if (body == null) {
                exchange.sendResponseHeaders(status, -1);
            } else {
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        }
    }
}
