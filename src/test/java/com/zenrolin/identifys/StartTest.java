/*
 * Checks the app's start-up. That covers the application object and what it sets up, the splash
 * delay before MainActivity, and the two tabs with the fragments they show. It also covers the
 * agreement dialog with the preference that suppresses it, and exiting with two back presses. Each
 * test builds its own activities; the agreement test grants permissions without setting the
 * agreement flag, so the dialog still appears.
 */
package com.zenrolin.identifys;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrolin.identifys.database.IdentifyLibRepository;
import com.zenrolin.identifys.fragment.HomeFragment;
import com.zenrolin.identifys.fragment.LibraryFragment;
import com.zenrolin.identifys.ui.activity.MainActivity;
import com.zenrolin.identifys.ui.activity.SplashActivity;
import com.zenrolin.identifys.utils.PreferenceUtils;

import app.translate.ResponseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationInitialisesAndSplashOpensMainAfterItsDelay() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IdentifyApplication);
        assertNotNull(ResponseHelper.getContext());
        // Each Robolectric test gets a fresh application and storage, so the library starts empty.
        assertTrue(IdentifyLibRepository.companion.loadAll(app).isEmpty());
        // Something must have been logged under the UMConfigure tag during start-up.
        assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
        shadowOf(app).grantPermissions(TestSupport.PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // IdentifyApplication logs each created activity under its own tag.
        assertTrue(ShadowLog.getLogsForTag(IdentifyApplication.Companion.getTag()).stream()
                .anyMatch(log -> log.msg.equals("onCreated: " + SplashActivity.class.getName())));
        // 1400 ms is not enough and 100 ms more is: the splash opens MainActivity at 1500 ms and
        // finishes itself.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Finds a tab by the text in the tab layout library's title view, and fails the test if no tab
     * has that title.
     */
    private static View tab(MainActivity main, String title) {
        ViewGroup tabs = TestSupport.tabs(main);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i).findViewById(com.flyco.tablayout.R.id.tv_tab_title)).getText().toString().equals(title)) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void tabsSwitchTheShownFragment() {
        TestSupport.grantedAndAgreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, TestSupport.tabs(main).getChildCount());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home instanceof HomeFragment && home.isVisible());
        // Switching hides the other fragment rather than removing it, so home stays in the manager
        // and reports isHidden.
        tab(main, "文件库").performClick();
        ShadowLooper.idleMainLooper();
        Fragment library = main.getSupportFragmentManager().findFragmentByTag("library");
        assertTrue(library instanceof LibraryFragment && library.isVisible());
        assertTrue(home.isHidden());
        tab(main, "首页").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isVisible() && library.isHidden());
    }

    @Test
    public void agreementShowsUntilAccepted() {
        // Permissions only; the agreement flag stays unset, so the dialog appears when the
        // activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TestSupport.PERMISSIONS);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, first.getWindow().getAttributes().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, agreement.getWindow().getAttributes().width);
        // btn_cancel closes the dialog and still stores is_agina as true.
        agreement.findViewById(R.id.btn_cancel).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(PreferenceUtils.getBoolean(first, "is_agina"));
        // Cleared so that the check below sees only dialogs from the second activity, which must
        // show none.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws InterruptedException {
        TestSupport.grantedAndAgreed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and shows a toast, without finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100); // the app reads the wall clock
        // More than two seconds after the first press, this press counts as a first press again: a
        // second toast and no finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // An immediate third press, within two seconds of the previous one, finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
