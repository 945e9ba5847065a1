package com.syrozo;

import com.facebook.AccessToken;
import com.syrozo.models.ProfileRequest;
import com.syrozo.models.User;
import com.syrozo.stubserver.StubApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Shared by the job tests: the stub API server on the api_base_url setting's port (one per test
 * JVM, its data kept across tests, so each test makes its own users), a registered and signed-in
 * user, and waiting for Retrofit answers, which arrive on the main looper.
 */
public final class TestSupport {
    private static StubApiServer server;
    private static int users;

    private TestSupport() {
    }

    public static StubApiServer server() {
        if (server == null) {
            try {
                server = StubApiServer.start(URI.create(
                        RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Registers a new user through the app's UserService and signs it in, as CreateProfileActivity does. */
    public static User signUp(String firstName, String gender) throws java.io.IOException {
        server();
        String facebookId = "test-" + System.nanoTime() + "-" + (++users);
        ProfileRequest request = new ProfileRequest();
        request.setFacebookUserId(facebookId);
        request.setFacebookLink("https://facebook.example/" + facebookId);
        request.setFirstName(firstName);
        request.setLastName("Tester");
        request.setEmail(facebookId + "@mail.example");
        request.setPhoneNo("01234567890");
        request.setGender(gender);
        request.setNationalId("29001010101010");
        User user = RetrofitClient.getUserService().registerViaFacebook(request).execute().body();
        signIn(user);
        return user;
    }

    /** Makes the given user the signed-in one (session and Facebook token). */
    public static void signIn(User user) {
        SessionManager.getInstance().saveSession(user);
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + user.getFacebookUserId(), user.getFacebookUserId()));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
