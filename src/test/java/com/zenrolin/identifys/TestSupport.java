/*
 * Holds the helpers the Robolectric tests share. image draws text into a PNG in the app cache.
 * recognise taps an entry, then pick answers the request that tap started, then started waits for
 * the next intent and returns it; the three must run in that order against the same activity.
 * waitFor idles the main looper against a wall-clock deadline, which lets tests wait for work that
 * completes asynchronously.
 */
package com.zenrolin.identifys;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenrolin.identifys.ui.activity.IdentifyResultActivity;

import com.zenrolin.identifys.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: permissions, the agreement answer, images made for them, waiting on the app. */
public final class TestSupport {
    /**
     * Granted by grantedAndAgreed, and directly by tests that want the permissions without the
     * agreement.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Loaded on first use and then kept for every later image in the same JVM.
     */
    private static Font font;

    /** The user has granted every permission and accepted the agreement. */
    public static Application grantedAndAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // StartTest shows this flag being set when the agreement is dismissed, and no dialog
        // appearing once it is true.
        PreferenceUtils.put(app, "is_agina", true);
        return app;
    }

    /** A PNG of the lines, black on white, in a CJK font. */
    public static File image(String name, String... lines) throws Exception {
        if (font == null) {
            // Read from a fixed system font path; image throws if that file is absent. The font is
            // drawn at 36 pt.
            font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc")).deriveFont(36f);
        }
        // 900 px wide, and 80 px plus 60 px per line tall. Three lines give 900 × 260, with
        // baselines at y = 80, 140 and 200.
        BufferedImage image = new BufferedImage(900, 80 + 60 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(font);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 40, 80 + 60 * i);
        }
        g.dispose();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Runs the main looper until the condition holds; fails after 60 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is measured in wall-clock time. Between checks the loop sleeps 20 ms so
        // background threads can make progress.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start one of that class, and returns its intent. */
    public static Intent started(Activity activity, Class<?> started) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda. getNextStartedActivity
        // removes what it returns, so each started intent can be read only once.
        waitFor(started.getSimpleName(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Fails if the first activity started is of another class.
        org.junit.Assert.assertEquals(started.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Taps the view, answers the picker with the image and opens the result screen that follows. */
    public static IdentifyResultActivity recognise(Activity main, View entry, File image) throws Exception {
        entry.performClick();
        pick(main, image);
        Intent next = started(main, IdentifyResultActivity.class);
        return Robolectric.buildActivity(IdentifyResultActivity.class, next).setup().get();
    }

    /** The text that the result screen shows. */
    /** The tab bar's tabs, in order. */
    public static ViewGroup tabs(Activity main) {
        // The tab layout's first child is the container that holds the tab views.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0);
    }

    /**
     * Reads et_txt; the tests compare this value with lines(), including its trailing newline.
     */
    public static String shown(Activity result) {
        return ((EditText) result.findViewById(R.id.et_txt)).getText().toString();
    }

    /** Answers the picker request that the activity (or one of its fragments) started with the image. */
    public static void pick(Activity activity, File image) {
        // The request is read from the for-result queue, and the next entry is also taken from the
        // plain started queue. A later started() call then finds the activity the result leads to.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        // A gallery pick is answered with the file's URI. Any other request, such as a camera
        // capture, gets no data.
        Intent data = Intent.ACTION_PICK.equals(request.getAction()) ? new Intent().setData(Uri.fromFile(image)) : null;
        if (data == null) {
            // the camera writes its picture where it was asked to
            File output = new File(((Uri) request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
            // The drawn file is moved to the EXTRA_OUTPUT path the camera request named, so the
            // app finds it where it asked for it.
            image.renameTo(output);
        }
        // Delivers RESULT_OK for the original request intent, so the activity matches the result
        // to the request it made.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }
}
