/*
 * Launches the app in Robolectric against a local stub API server and follows each activity the
 * launcher starts until one starts nothing more. It then prints that last screen's class and
 * visible texts and tries to save a PNG of it. The server is stopped in a finally block whether or
 * not the launch succeeds. Drawing needs native graphics, which the class-level GraphicsMode
 * requests; if drawing fails, the run still reports the texts.
 */
package com.syrozo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrozo.stubserver.StubApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

/**
 * The start command, not a test: launches the app against the stub API server, prints the screen
 * reached and saves target/screenshot.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The stub listens on the port of the api_base_url resource, so requests the app builds
        // from that resource reach it.
        StubApiServer server = StubApiServer.start(URI.create(context.getString(R.string.api_base_url)).getPort());
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = null;
            // Each pass hosts the activity the previous one started. A launcher that forwards to
            // sign-in therefore ends the loop on the sign-in screen, and the loop stops once an
            // activity starts nothing.
            while (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
                activity = controller.get();
                // As on a device, an activity that finishes in onCreate goes no further.
                if (!activity.isFinishing()) controller.start().postCreate(null).resume().visible();
                // Runs the work posted to the main looper, so starts made from posted tasks are
                // recorded before the next intent is read.
                ShadowLooper.idleMainLooper();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(root);
            try {
                // A decor view of zero width or height, or missing native drawing, makes this
                // block throw, and the catch reduces the run to the printed texts.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File("target/screenshot.png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Screenshot: " + png.getAbsolutePath());
            } catch (Throwable e) {
                System.out.println("This machine cannot render the screen (" + e + "); texts only.");
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView, buttons and edit fields
     * included, indented by two spaces. A view that is not VISIBLE is skipped along with all of
     * its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
