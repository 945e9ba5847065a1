/*
 * Static helpers used across screens: opening a profile link either in an installed app or by URL,
 * launching an image picker, loading profile pictures into ImageViews with Glide, converting
 * bitmaps to bytes or Base64, converting dp to pixels, checking Google Play services, formatting
 * server timestamps for display, and registering the Firebase push token. Profile images looked up
 * by id are fetched from the API base URL with the session's auth token as the Authorization
 * header and shaped by ProfileImageGlideTransform. The network helpers rely on RetrofitClient's
 * user service and the SessionManager singleton. The two Base64 methods are instance methods; all
 * the others are static.
 */
package com.syrozo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mvc.imagepicker.ImagePicker;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.SessionManager;
import com.syrozo.models.RegisterPushNotificationRequest;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utilities {

    public static void openFacebookProfile(Context context, String profileId, String profileUrl) {

        // The web URL is kept as the target whenever the package is missing or disabled, or when
        // the lookup throws.
        Uri uri = Uri.parse(profileUrl);
        try {
            // getPackageInfo throws NameNotFoundException when the package isn't installed; the
            // catch below then leaves the web URI in place.
            int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            //To check if facebook app is installed on the phone or not
            boolean activated = context.getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled;
            if (activated) {
                // Installs at or above this versionCode get an app link that wraps the full
                // profile URL; older installs get a link built from the profile id.
                if (versionCode >= 3002850) { //newer versions of fb app
                    uri = Uri.parse("fb://facewebmodal/f?href=" + profileUrl);
                } else {
                    uri = Uri.parse("fb://profile/" + profileId);
                }
            }
           } catch (PackageManager.NameNotFoundException ignored) {}
        // An ACTION_VIEW intent lets the system choose whichever handler matches the chosen URI
        // scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void pickImageFromGalleryOrCamera(Activity activity) {
        // Installs an empty VM policy, which clears any VM-level StrictMode checks for the whole
        // process before the picker starts.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        ImagePicker.pickImage(activity, activity.getString(R.string.profile_select_photo));
    }

    /**
     * Used only by the id-based loader, and only to log load results.
     */
    private static class ProfileImageRequestListener implements RequestListener<GlideUrl,
            GlideDrawable> {

        @Override
        public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target,
                                   boolean isFirstResource) {
            Log.d("Utilities", "onException , isFirstResource: " + isFirstResource + "\n" + Log.getStackTraceString(e));
            // Returning false lets Glide continue with its default handling, which sets the error
            // or loaded drawable on the target.
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, GlideUrl model,
                                       Target<GlideDrawable> target, boolean isFromMemoryCache,
                                       boolean isFirstResource) {
            Log.d("Utilities", "onResourceReady, isFromMemoryCache: " + isFromMemoryCache +
                                       ", isFirstResource: " + isFirstResource);
            return false;
        }

    }

    public static void setProfileImage(Context context, String imageId, ImageView imageView,
                                       int size,
                                       ProfileImageGlideTransform.Corner corner) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String authToken = SessionManager.getInstance().getAuthToken();

        // The request URL is the base URL followed by this path and then imageId, which is
        // appended as is.
        String basicImageUrl = context.getString(R.string.api_base_url) + "getImageById?imageId=";

        // The session's token is read once per call and sent unchanged as the Authorization header
        // value.
        GlideUrl glideUrl = new GlideUrl(basicImageUrl + imageId, new LazyHeaders.Builder()
                .addHeader("Authorization", authToken)
                .build());
        Glide.with(context)
                .load(glideUrl)
                .listener(new ProfileImageRequestListener())
                .bitmapTransform(new ProfileImageGlideTransform(context, size, corner))
                .into(imageView);
    }

    /**
     * Loads in-memory image bytes, so no URL, auth header or listener is involved.
     */
    public static void setProfileImage(Context context, byte[] image, ImageView imageView,
                                       int size, ProfileImageGlideTransform.Corner corner) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context)
                .load(image)
                .bitmapTransform(new ProfileImageGlideTransform(context, size, corner))
                .into(imageView);
    }

    public static void setProfileImage(Context context, int defaultImage, ImageView imageView,
                                       int size, ProfileImageGlideTransform.Corner corner) {
        // CENTER shows the drawable at its own size without scaling it.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // An empty model means no real image is fetched, so the view ends up showing the
        // defaultImage placeholder.
        Glide.with(context).load("").placeholder(defaultImage).into(imageView);
    }

    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored. Base64.DEFAULT also inserts line
        // breaks into long output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public Bitmap StringToBitMap(String encodedString){
        try {
            // Malformed Base64 throws and is turned into null here; decodeByteArray itself returns
            // null for bytes that aren't an image.
            byte [] encodeByte=Base64.decode(encodedString,Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        }catch(Exception e){
            return null;
        }
    }

    public static byte[] convertBitmapToByteArray(Activity activity, Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // As with any PNG output, the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
        return stream.toByteArray();
    }

    public static int convertDpToPixel(Resources resources, int dp) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // plus 0.5 is 5.0, which casts to 5.
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    public static GradientDrawable getDrawable(View view) {
        // The view's background must be a StateListDrawable whose first child is a
        // GradientDrawable; any other background throws a ClassCastException.
        StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer
                .DrawableContainerState) stateListDrawable
                .getConstantState();
        Drawable[] items = drawableContainerState.getChildren();

        return (GradientDrawable) items[0];
    }

    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                // 9000 is passed as the request code for the resolution dialog.
                googleApiAvailability.getErrorDialog(activity, resultCode,
                        9000)
                        .show();
            }
            // Returns false for every non-success status, whether or not a dialog was shown.
            return false;
        }
        return true;
    }

    public static String parseDate(Context context, String dateFromServer) {

        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        int todayNumber = today.get(Calendar.DAY_OF_YEAR);
        // Tomorrow is taken as today's day-of-year plus one.
        int tomorrowNumber = today.get(Calendar.DAY_OF_YEAR) + 1;

        // The pattern treats Z as a literal character, so the parser's zone is set to UTC
        // explicitly below. The two display formats use the device's default zone and locale.
        SimpleDateFormat fromDateFormatServer = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMM, dd, yyyy, h:mm a");
        SimpleDateFormat displayDateFormatTime = new SimpleDateFormat("h:mm a");

        try {
            fromDateFormatServer.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = fromDateFormatServer.parse(dateFromServer);
            Calendar dateFromServerCalendar = Calendar.getInstance();
            dateFromServerCalendar.setTime(date);

            int currentDateYear = today.get(Calendar.YEAR);
            int dateFromServerYear = dateFromServerCalendar.get(Calendar.YEAR);


            // if he's same year
            if (currentDateYear == dateFromServerYear) {
                if (todayNumber == dateFromServerCalendar.get(Calendar.DAY_OF_YEAR)) {
                    return context.getString(R.string.today) + ", " + displayDateFormatTime.format(date);
                } else if (tomorrowNumber == dateFromServerCalendar.get(Calendar.DAY_OF_YEAR)) {
                    return context.getString(R.string.tomorrow) + ", " + displayDateFormatTime.format(date);
                } else {
                    return displayDateFormat.format(date);
                }
            }

            return displayDateFormat.format(date);
        } catch (ParseException e) {
            Log.d("Utilities", Log.getStackTraceString(e));
        }
        // Input that can't be parsed is returned unchanged.
        return dateFromServer;
    }

    public static void sendRegistrationToServer(Context context) {
        RegisterPushNotificationRequest registerPushNotificationRequest = new
                RegisterPushNotificationRequest();
        String token = FirebaseInstanceId.getInstance().getToken();
        registerPushNotificationRequest.setPlatform("Android");
        registerPushNotificationRequest.setToken(token);
        // Sends the device's ANDROID_ID setting as the device id, along with the platform name and
        // the token.
        registerPushNotificationRequest.setDeviceId(Settings.Secure.getString(context
                .getContentResolver(), Settings.Secure.ANDROID_ID));
        RetrofitClient.getUserService().registerFirebaseToken(registerPushNotificationRequest)
                .enqueue
                (new Callback<Void>() {
                    // Any response, including error status codes, is ignored; only transport
                    // failures are logged.
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.d("Utilities", Log.getStackTraceString(t));
                    }
                });
    }
}
