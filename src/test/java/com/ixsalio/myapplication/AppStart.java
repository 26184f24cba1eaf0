/*
 * Builds SplashActivity through its full lifecycle, then follows the chain of started activities
 * for at most three screens. For each screen, it advances the main looper in 150 steps of 100 ms,
 * about 15 s of app time. It then captures either the latest showing dialog or the activity's
 * window, and builds the next screen from the last intent the app asked to start.
 */
package com.ixsalio.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixsalio.myapplication.activity.SplashActivity;
import com.ixsalio.threehour.tea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: boots the app from its launcher with its Application (Robolectric stands for the device),
 * against the backend stand-in started by start.sh, lets it run, and prints each screen it reaches
 * (agreeing to the first-run consent like a user) with a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // activity becomes null once a screen starts nothing, which ends the walk before three
        // screens.
        for (int screen = 1; screen <= 3 && activity != null; screen++) {
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The short real sleep gives background threads, such as network calls, wall-clock
                // time to finish and post back to the main looper; idleFor alone only advances app
                // time.
                Thread.sleep(10);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean showing = dialog != null && dialog.isShowing();
            print(activity, showing ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), screen);
            // A dialog is clicked only when it contains btn_agree. After the click, 2.1 s of app
            // time is run so that delayed work queued by agreeing happens before the next intent
            // is read.
            if (showing && dialog.findViewById(R.id.btn_agree) != null) {
                System.out.println("(agreeing to the consent dialog)");
                dialog.findViewById(R.id.btn_agree).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            }
            android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The next activity class is looked up by name from the intent's component and built
            // with that same intent, so its extras arrive.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity activity, View view, int screen) throws Exception {
        System.out.println("==== screen " + screen + ": " + activity.getClass().getName());
        System.out.print(AppTestBase.texts(view));
        // The 1-pixel floor keeps createBitmap from failing on a view with zero size. The file
        // path is relative to the working directory, so the target folder has to exist already for
        // FileOutputStream to open it.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String file = "target/screen" + screen + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: " + file + ")");
    }
}
