/*
 * Checks that the launcher entry is the map screen and that, with no saved session, it finishes
 * during onCreate and starts the sign-in screen instead.
 */
package com.syrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syrozo.activities.LoginActivity;
import com.syrozo.activities.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher with no session opens the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWithoutSessionOpensLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.syrozo");
        assertEquals(MapsActivity.class.getName(), launch.getComponent().getClassName());
        // Like the framework, nothing past onCreate runs once the activity finishes there.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, launch).create().get();
        // Only create is run, so the redirect has to happen in onCreate for both checks to pass.
        assertTrue(maps.isFinishing());
        // The shadow records started intents, and this one must name the sign-in screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(maps).getNextStartedActivity().getComponent().getClassName());
    }
}
