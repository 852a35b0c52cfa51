/*
 * Drives the recognition flows under Robolectric. Each test starts from a MainActivity built in
 * setUp, after the permissions and the agreement have been granted. It taps an entry on the home
 * screen or a row in the popup opened from ivPiaoZheng, answers the resulting picker or camera
 * request with a PNG drawn by TestSupport.image, and builds the IdentifyResultActivity the app
 * starts next. The recognised text is compared with the drawn lines joined by lines(), so every
 * expectation ends in a newline. Later tests cover the camera screen, a file that cannot be
 * decoded, answers that arrive after the home activity is destroyed, and a home fragment whose
 * visibility hint changed while it had no view.
 */
package com.zenrolin.identifys;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.youth.banner.Banner;
import com.zenrolin.identifys.constant.IdentifyType;
import com.zenrolin.identifys.dialog.ProgressDialog;
import com.zenrolin.identifys.fragment.HomeFragment;
import com.zenrolin.identifys.ui.activity.CameraActivity;
import com.zenrolin.identifys.ui.activity.IdentifyResultActivity;
import com.zenrolin.identifys.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {
    /**
     * Each string is drawn as one row of the test image and expected back as one row of the result
     * text. The arrays are package-visible so ResultAndLibraryTest can reuse the same inputs.
     */
    static final String[] BANK_CARD = {"名称:中国工商银行", "银行卡号:6222 0212 3456 7890", "类型:借记卡"};
    static final String[] ID_FRONT = {"姓名:张三", "性别:男", "民族:汉", "出生年月:1990.01.01",
            "地址:北京市东城区长安街1号", "身份证号码:110101199001011234"};
    static final String[] ID_BACK = {"签发机关:北京市公安局东城分局", "有效期:2015.01.01", "失效期:2035.01.01"};
    /**
     * Eleven label:value lines; businessLicenseShowsElevenLabelledLines expects every one of them
     * back, in this order.
     */
    static final String[] LICENSE = {"单位名称:示例科技有限公司", "社会信用代码:911101015678901234", "法人:李四",
            "注册资本:100万元", "成立日期:2015年01月01日", "类型:有限责任公司", "有效期:长期", "地址:北京市海淀区中关村大街1号",
            "经营范围:软件开发", "证件编号:110101000012345", "组成形式:个人经营"};
    /**
     * Rebuilt before every test, so each test starts from a fresh home screen. TestSupport.pick
     * and started read the intents recorded on this activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Must run before the activity is built, so MainActivity is created as for a user who has
        // already granted the permissions and accepted the agreement. StartTest shows the
        // agreement dialog appearing when that flag is missing.
        TestSupport.grantedAndAgreed();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Joins with newlines and appends one more, matching the result screen, which ends every line.
     * lines("a", "b") gives "a\nb\n"; with no arguments the result is just "\n".
     */
    static String lines(String... lines) {
        return String.join("\n", lines) + "\n";
    }

    private IdentifyResultActivity recognise(View entry, File image) throws Exception {
        return TestSupport.recognise(main, entry, image);
    }

    /**
     * Looks the entry up on the home screen and delegates to the View overload.
     */
    private IdentifyResultActivity recognise(int entryId, File image) throws Exception {
        return recognise(main.findViewById(entryId), image);
    }

    /** Opens the 票证 popup and taps its option. */
    private IdentifyResultActivity recogniseFromPopup(int option, File image) throws Exception {
        // Tapping ivPiaoZheng shows a PopupWindow; the application shadow tracks the latest one
        // shown, which is the one just opened.
        main.findViewById(R.id.ivPiaoZheng).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.ryPop);
        // The list is measured and laid out explicitly (1000 px wide, up to 1000 px tall) so the
        // RecyclerView binds its rows. getChildAt only returns rows that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 1000);
        // option is the row position. As the tests below use it: 0 bank card, 1 ID front, 2 ID
        // back, 3 business license.
        return recognise(list.getChildAt(option), image);
    }

    @Test
    public void homeShowsTheBannerAndRequestsTheToken() throws Exception {
        // Both the three banner children and HomeFragment's "onResult ====>" log are expected as
        // soon as setup returns, so the home fragment does this work during creation.
        assertEquals(3, ((Banner) main.findViewById(R.id.banner)).getChildCount());
        assertTrue(ShadowLog.getLogsForTag("HomeFragment").stream().anyMatch(l -> l.msg.equals("onResult ====>")));
    }

    @Test
    public void generalTextFromEachEntry() throws Exception {
        String[] text = {"床前明月光", "Hello OCR 2024"};
        // The same general-text result is expected from four different entries. The image name
        // includes the view id, so each pass writes its own file.
        for (int entry : new int[]{R.id.ivUploadImg, R.id.ll_txt_identify, R.id.ivCameraImg, R.id.ivCamera}) {
            IdentifyResultActivity result = recognise(entry, TestSupport.image("text" + entry, text));
            // Every general-text entry opens the result screen with the same title.
            assertEquals("文字识别", ((android.widget.TextView) result.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(lines(text), TestSupport.shown(result));
        }
    }

    @Test
    public void bankCard() throws Exception {
        assertEquals(lines(BANK_CARD), TestSupport.shown(recognise(R.id.ll_bankcard_identify, TestSupport.image("bank", BANK_CARD))));
        // Popup row 0 must give the same bank-card result as the home row.
        assertEquals(lines(BANK_CARD), TestSupport.shown(recogniseFromPopup(0, TestSupport.image("bank2", BANK_CARD))));
        // the rows open the picker again once the popup has been used
        assertEquals(lines(BANK_CARD), TestSupport.shown(recognise(R.id.ll_bankcard_identify, TestSupport.image("bank3", BANK_CARD))));
    }

    @Test
    public void idCardFront() throws Exception {
        assertEquals(lines(ID_FRONT), TestSupport.shown(recognise(R.id.ll_idcard_identify, TestSupport.image("front", ID_FRONT))));
        assertEquals(lines(ID_FRONT), TestSupport.shown(recogniseFromPopup(1, TestSupport.image("front2", ID_FRONT))));
    }

    @Test
    public void idCardBack() throws Exception {
        assertEquals(lines(ID_BACK), TestSupport.shown(recognise(R.id.ll_idcardback_identify, TestSupport.image("back", ID_BACK))));
        assertEquals(lines(ID_BACK), TestSupport.shown(recogniseFromPopup(2, TestSupport.image("back2", ID_BACK))));
    }

    @Test
    public void businessLicenseShowsElevenLabelledLines() throws Exception {
        // Naming all eleven indices spells out that every labelled line survives; the value equals
        // lines(LICENSE).
        String expected = lines(LICENSE[0], LICENSE[1], LICENSE[2], LICENSE[3], LICENSE[4], LICENSE[5], LICENSE[6],
                LICENSE[7], LICENSE[8], LICENSE[9], LICENSE[10]);
        assertEquals(expected, TestSupport.shown(recognise(R.id.ll_businesslicense_identify, TestSupport.image("lic", LICENSE))));
        assertEquals(expected, TestSupport.shown(recogniseFromPopup(3, TestSupport.image("lic2", LICENSE))));
    }

    @Test
    public void businessLicenseWithoutLabelledLinesShowsNoResult() throws Exception {
        // A single unlabelled line. The business-license type then shows the no-result text
        // instead of the raw recognised words.
        File image = TestSupport.image("plain", "Hello World");
        assertEquals("暂无识别结果", TestSupport.shown(recognise(R.id.ll_businesslicense_identify, image)));
    }

    @Test
    public void cameraScreenPreviewsAndRecognisesItsType() throws Exception {
        // Registers an activity for the IMAGE_CAPTURE action so that a capture intent sent by the
        // camera screen resolves.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        cameraApp.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), cameraApp);
        // Both the take and the photo buttons must end in the same bank-card result. Each pass
        // builds a new CameraActivity from an intent carrying the type in "index".
        for (int button : new int[]{R.id.photo_graph_take, R.id.photo_graph_photo}) {
            Intent open = new Intent(main, CameraActivity.class).putExtra("index", IdentifyType.Companion.getBankCard());
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
            SurfaceView surface = camera.findViewById(R.id.sv_camera);
            // No real surface is created, so the holder callback is called directly. The private
            // camera field is then read by reflection to check that the preview started.
            camera.surfaceCreated(surface.getHolder());
            assertTrue(shadowOf((Camera) ReflectionHelpers.getField(camera, "camera")).isPreviewing());
            camera.findViewById(button).performClick();
            // pick answers either a gallery pick or a capture request, whichever the button
            // started.
            TestSupport.pick(camera, TestSupport.image("card" + button, BANK_CARD));
            Intent next = TestSupport.started(camera, IdentifyResultActivity.class);
            // The type given to the camera screen in "index" must be handed on unchanged to the
            // result screen, and the camera screen must finish.
            assertEquals(IdentifyType.Companion.getBankCard(), next.getIntExtra("index", -1));
            assertEquals(lines(BANK_CARD), TestSupport.shown(Robolectric.buildActivity(IdentifyResultActivity.class, next).setup().get()));
            assertTrue(camera.isFinishing());
        }
        // Built without the index extra. photo_graph_config is only expected to finish the screen.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.photo_graph_config).performClick();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void failedRecognitionShowsTheErrorCode() throws Exception {
        // A .png name with plain-text content, so the image cannot be decoded and recognition
        // fails.
        File notAnImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.png");
        try (FileWriter writer = new FileWriter(notAnImage)) {
            writer.write("not an image");
        }
        main.findViewById(R.id.ll_txt_identify).performClick();
        TestSupport.pick(main, notAnImage);
        // The progress dialog is already showing when pick returns, before any answer has arrived.
        assertTrue(ProgressDialog.companion.getInstance().isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        // Both the activity window and the progress dialog window are expected to fill the screen
        // in one dimension.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, main.getWindow().getAttributes().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, progress.getWindow().getAttributes().width);
        assertEquals("image", ((LottieAnimationView) progress.findViewById(R.id.lottie_read_book)).getImageAssetsFolder());
        // The answer comes back asynchronously, so the test idles the looper until a toast
        // appears, for up to 60 s.
        TestSupport.waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast ends with the code the failure reports. The dialog must be dismissed, and no
        // result screen may be started.
        assertEquals("识别出错~~1001", ShadowToast.getTextOfLatestToast());
        assertFalse(ProgressDialog.companion.getInstance().isShowing());
        assertFalse(shadowOf(main).getNextStartedActivity() != null);
    }

    @Test
    public void resultsArrivingAfterTheHomeScreenIsGoneAreDropped() throws Exception {
        // A second MainActivity, separate from the one in setUp. Its controller lets the test
        // destroy it while requests are still running.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity gone = controller.get();
        File notAnImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.png");
        try (FileWriter writer = new FileWriter(notAnImage)) {
            writer.write("not an image");
        }
        // One failing and one decodable image are submitted from the same entry before the
        // destroy.
        for (File image : new File[]{notAnImage, TestSupport.image("late", "床前明月光")}) {
            gone.findViewById(R.id.ll_txt_identify).performClick();
            TestSupport.pick(gone, image);
        }
        // Destroyed before either answer is back.
        controller.pause().stop().destroy();
        // HomeFragment logs each answer with an onError= or onResult= prefix. Two such lines show
        // that both answers arrived after the destroy, and the destroyed activity must then have
        // started nothing.
        TestSupport.waitFor("both late answers", () -> ShadowLog.getLogsForTag("HomeFragment").stream()
                .filter(l -> l.msg.startsWith("onError=") || l.msg.startsWith("onResult=")).count() == 2);
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void aHomePageShownWhileItHasNoViewLoadsWhenItsViewReturns() {
        // The hint is set to false before the fragment is added. Detaching drops its view, and the
        // hint turns true while detached. Reattaching must create the view and still load the
        // three banner children.
        HomeFragment page = HomeFragment.Companion.newInstance("首页");
        page.setUserVisibleHint(false);
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, page).commitNow();
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        page.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(3, ((Banner) page.getView().findViewById(R.id.banner)).getChildCount());
    }
}
