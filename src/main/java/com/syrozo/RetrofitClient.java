/*
 * Hands out Retrofit proxies for the trip, user, image, notification, messages and wallet
 * endpoints. All six getters share one OkHttpClient, whose interceptor stamps each outgoing
 * request. Each getter builds a fresh Retrofit and creates its service from it, so only the HTTP
 * client is kept between calls.
 */
package com.syrozo;

import android.os.Handler;
import android.os.Looper;

import com.syrozo.services.ImageService;
import com.syrozo.services.MessagesService;
import com.syrozo.services.NotificationService;
import com.syrozo.services.TripService;
import com.syrozo.services.UserService;
import com.syrozo.services.WalletService;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST services. The base URL is the string resource api_base_url. Every request carries
 * the session's auth token in the Authorization header, as the image requests do, and callbacks
 * run on the main thread.
 */
public class RetrofitClient {

    /**
     * Built once, when the class loads. The lambda reads the token on every request, not at build
     * time, so a token stored after login reaches proxies created before it. header() replaces any
     * Authorization value a service method already set.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", SessionManager.getInstance().getAuthToken())
                    .build()))
            .build();

    /**
     * Rebuilt on every getter call and reads the base URL resource each time.
     * SwayApplication.getContext is only set in SwayApplication.onCreate, so no getter can be
     * called before the application has started.
     */
    private static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(SwayApplication.getContext().getString(R.string.api_base_url))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static TripService getTripService() {
        return getRetrofit().create(TripService.class);
    }

    public static UserService getUserService() {
        return getRetrofit().create(UserService.class);
    }

    public static ImageService getImageService() {
        return getRetrofit().create(ImageService.class);
    }

    public static NotificationService getNotificationService() {
        return getRetrofit().create(NotificationService.class);
    }

    public static MessagesService getMessagesService() {
        return getRetrofit().create(MessagesService.class);
    }

    public static WalletService getWalletService() {
        return getRetrofit().create(WalletService.class);
    }
}
