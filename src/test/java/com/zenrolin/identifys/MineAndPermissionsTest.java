/*
 * Launches the real activities under Robolectric and follows clicks through them: the mine page's
 * rows, the agreement dialog's links, and refused camera or storage permissions. Each check pops
 * the next started intent from the activity's shadow, and often builds that intent's activity to
 * inspect what it shows. assertPage serves both the mine rows and the agreement links, which must
 * open WebviewActivity with the matching index.
 */
package com.zenrolin.identifys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrolin.identifys.ui.activity.MainActivity;
import com.zenrolin.identifys.ui.activity.MyActivity;
import com.zenrolin.identifys.ui.activity.SplashActivity;
import com.zenrolin.identifys.ui.activity.VipActivity;
import com.zenrolin.identifys.ui.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric simulates the Android framework on the JVM and exposes shadows for inspecting it.
 */
@RunWith(RobolectricTestRunner.class)
public class MineAndPermissionsTest {

    /** Builds the page that the intent opens and checks which shipped page it loads. */
    private static void assertPage(Intent intent, int index, String asset) {
        // The intent is checked first, so a wrong target fails before any activity is built.
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(index, intent.getIntExtra("index", -1));
        // setup runs create, start and resume, so initView has already called loadUrl.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // The WebView shadow records the URL passed to loadUrl instead of loading it.
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void mineRows() throws Exception {
        TestSupport.grantedAndAgreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivUser).performClick();
        // getNextStartedActivity removes the oldest recorded start, so each check consumes one
        // intent.
        Intent mineIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), mineIntent.getComponent().getClassName());
        MyActivity mine = Robolectric.buildActivity(MyActivity.class, mineIntent).setup().get();

        mine.findViewById(R.id.ll_mine_vip).performClick();
        Intent vipIntent = shadowOf(mine).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vipIntent.getComponent().getClassName());
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, vipIntent).setup().get();
        for (int row : new int[]{R.id.ll_continue, R.id.ll_to_year}) {
            // Clearing the last toast means the assertion sees only the toast from this click.
            ShadowToast.reset();
            vip.findViewById(row).performClick();
            assertEquals("暂时不支持支付功能", ShadowToast.getTextOfLatestToast());
        }
        vip.findViewById(R.id.iv_cancel).performClick();
        assertTrue(vip.isFinishing());

        mine.findViewById(R.id.ll_mine_lxkf).performClick();
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The number comes from str_service_phone, and the same value must appear in the dial URI
        // below.
        assertTrue(shadowOf(offer).getMessage().toString().contains("4000000000"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a posted message, so the main looper must run
        // before the dial intent exists.
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());

        mine.findViewById(R.id.ll_mine_qpf).performClick();
        assertEquals("暂时没有评分", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.ll_mine_ysxy).performClick();
        // The privacy policy is index 0 and the service agreement is index 1, matching
        // WebviewActivity's page array.
        assertPage(shadowOf(mine).getNextStartedActivity(), 0, "privacy.html");
        mine.findViewById(R.id.ll_mine_fwzc).performClick();
        assertPage(shadowOf(mine).getNextStartedActivity(), 1, "agreement.html");
    }

    @Test
    public void agreementLinksOpenThePages() throws Exception {
        // Only permissions are granted here, so creating MainActivity shows the agreement dialog
        // that is read below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TestSupport.PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        TextView text = agreement.findViewById(R.id.tv_text);
        Spanned spanned = (Spanned) text.getText();
        String[][] links = {{"《隐私政策》", "0", "privacy.html"}, {"《服务协议》", "1", "agreement.html"}};
        for (String[] link : links) {
            int start = spanned.toString().indexOf(link[0]);
            // The link needs a ClickableSpan that starts and ends exactly on the bracketed title;
            // the next two lines check both ends.
            ClickableSpan span = spanned.getSpans(start, start + link[0].length(), ClickableSpan.class)[0];
            assertEquals(start, spanned.getSpanStart(span));
            assertEquals(start + link[0].length(), spanned.getSpanEnd(span));
            // Calling onClick on the span runs the same handler that a tap on the link would.
            span.onClick(text);
            assertPage(shadowOf(main).getNextStartedActivity(), Integer.parseInt(link[1]), link[2]);
        }
    }

    @Test
    public void refusedPermissionsKeepThePickerClosed() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.grantedAndAgreed();
        // With the camera denied, MainActivity asks again at start, and the request must include
        // the camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        // Drops the intents started at launch, so the null checks below see only what the click
        // started.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.ll_txt_identify).performClick();
        assertEquals("请打开相机和文件权限", ShadowToast.getTextOfLatestToast());
        // No activity was started for a result, so the picker stayed closed.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // a plain refusal: no settings prompt
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        PackageManager pm = app.getPackageManager();
        for (String permission : asked) {
            // A true rationale flag means the user can still be asked, so EasyPermissions does not
            // treat the refusal as permanent.
            shadowOf(pm).setShouldShowRequestPermissionRationale(permission, true);
        }
        // The request code is read back from the last request, so the test does not depend on its
        // value.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, denied);
        assertNull(shadowOf(main).getNextStartedActivity());
        // refused for good: the settings prompt
        for (String permission : asked) {
            // A false flag after a denial marks the denial as permanent, which makes
            // EasyPermissions show its settings dialog through its holder activity.
            shadowOf(pm).setShouldShowRequestPermissionRationale(permission, false);
        }
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, denied);
        Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity", prompt.getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已拒绝权限"));
    }

    @Test
    public void splashRefusalOpensTheAppSettings() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // 1024 is passed as the splash screen's request code, with every asked permission denied.
        splash.onRequestPermissionsResult(1024, asked, denied);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package URI opens this app's own details page in settings.
        assertEquals("package:com.zenrolin.identifys", settings.getData().toString());
        // The splash finishes once it has sent the user to settings.
        assertTrue(splash.isFinishing());
    }
}
