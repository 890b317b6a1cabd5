/*
 * Starts the app the way the launcher does, under Robolectric. It waits out the splash screen,
 * builds the activity the splash started, and prints every visible TextView of that screen with
 * its id and its text, or its hint when empty.
 */
package com.normelin.sparshnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (README: the start command): the manifest's launcher activity,
 * against the SQL Server stand-in with its seed data; lets the splash timer pass and prints what
 * the screen that opens shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Looks up the manifest's launcher intent for the package. The class to build is taken
        // from that intent's component, not named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.normelin.sparshnew");
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Sleeps 3.5 s of wall time and then runs the main looper's due tasks. The splash is
        // expected to have started its next activity by then.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        // If the splash started nothing, next is null and the following line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Views without an id (id 0 or below) print an empty name, because
            // getResourceEntryName needs a real resource id.
            String id = view.getId() <= 0 ? "" : view.getResources().getResourceEntryName(view.getId());
            // A hint is appended in brackets only when the text is empty.
            System.out.println(view.getClass().getSimpleName() + " " + id + ": " + text.getText()
                    + (text.getText().length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
