/*
 * Checks that the app's launch intent resolves to the splash screen, and that the splash screen,
 * once set up, starts the login screen and finishes itself only after a delay.
 */
package com.normelin.sparshnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.normelin.sparshnew.Login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsSplashThenLoginAfterThreeSeconds() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.normelin.sparshnew");
        assertEquals(splash_screen.class.getName(), launch.getComponent().getClassName());

        splash_screen splash = Robolectric.buildActivity(splash_screen.class, launch).setup().get();
        // Nothing has started by 2000 ms. The second sleep brings the total to 3500 ms, by which
        // time the login screen must have started, so the switch falls between those two marks.
        Thread.sleep(2000);
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());

        Thread.sleep(1500);
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
