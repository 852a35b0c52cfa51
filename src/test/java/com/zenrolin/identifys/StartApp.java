/*
 * Runs a full start of the app with native graphics and writes PNG screenshots along the way. It
 * starts TranslationServer and points NetworkExecutor at it through a system property. It then
 * builds SplashActivity, grants the permissions it requested, and follows the activity it opens
 * into MainActivity. The server is stopped in the finally block whether or not a step fails.
 */
package com.zenrolin.identifys;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenrolin.identifys.ui.activity.MainActivity;
import com.zenrolin.identifys.ui.activity.SplashActivity;

import app.network.NetworkExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import translation.TranslationServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the app in Robolectric, from IdentifyApplication and the launcher SplashActivity (the user
 * grants what it asks for) to the main screen, with the translation stand-in serving on loopback. Each screen
 * shown is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        // The endpoint is read back from the server with getEndpoint rather than fixed in advance.
        TranslationServer server = TranslationServer.start(0, "YOUR_APP_ID", "YOUR_APP_SECRET");
        // Set before any activity is built, so the app's requests read this endpoint from the
        // start.
        System.setProperty(NetworkExecutor.ENDPOINT_SETTING, server.getEndpoint());
        System.out.println("translation stand-in serving at " + server.getEndpoint());
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("started " + app.getClass().getName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            save(splash.getWindow().getDecorView(), "1-splash");
            // The permissions are taken from what the splash actually requested, so the grant
            // always matches its request.
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            System.out.println("the splash asks for " + Arrays.toString(asked) + "; the user grants them");
            shadowOf(app).grantPermissions(asked);
            int[] granted = new int[asked.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The callback is called directly with every permission marked as granted, as if the
            // user had accepted the system dialog.
            splash.onRequestPermissionsResult(1024, asked, granted);
            // Advances the main looper 1.5 s so the splash delay elapses. StartTest shows
            // MainActivity is not opened at 1.4 s but is at 1.5 s.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("the splash opens " + next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Twenty rounds of a 50 ms sleep and an idle, about one second, give work started by
            // the main screen time to post back before the screenshot.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            save(main.getWindow().getDecorView(), "2-main");
            Dialog agreement = ShadowDialog.getLatestDialog();
            // The agreement is saved only if a dialog is actually showing, so the step is skipped
            // after an earlier acceptance.
            if (agreement != null && agreement.isShowing()) {
                save(agreement.getWindow().getDecorView(), "3-main-agreement");
            }
        } finally {
            server.stop();
        }
    }

    static void save(View view, String name) throws Exception {
        SCREENS.mkdirs();
        // A view that was never laid out has zero size, and createBitmap rejects zero dimensions,
        // so each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Filled white first, so transparent parts of the window come out white in the PNG.
        bitmap.eraseColor(0xFFFFFFFF);
        view.draw(new Canvas(bitmap));
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
