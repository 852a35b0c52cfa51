/*
 * Covers what follows a recognition: the result screen's edit, copy, photo and retake actions, and
 * the library that saved results go to. save taps tv_right, follows the MainActivity it starts
 * with index 1, and returns that activity with the library fragment visible. list lays out the
 * library RecyclerView so its rows exist. Tests chain these steps: recognise, save, read a row,
 * reopen it, save again and delete. Saved records remain within a test, so item counts grow with
 * every save.
 */
package com.zenrolin.identifys;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrolin.identifys.constant.IdentifyType;
import com.zenrolin.identifys.database.IdentifyLibRepository;
import com.zenrolin.identifys.dialog.ProgressDialog;
import com.zenrolin.identifys.entity.db.IdentifyLibInfo;
import com.zenrolin.identifys.ui.activity.CameraActivity;
import com.zenrolin.identifys.ui.activity.IdentifyResultActivity;
import com.zenrolin.identifys.ui.activity.MainActivity;
import com.zenrolin.identifys.ui.activity.ShowPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultAndLibraryTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.grantedAndAgreed();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Draws the lines into an image named name and runs it through the given home entry.
     */
    private IdentifyResultActivity recognise(int entry, String name, String... lines) throws Exception {
        return TestSupport.recognise(main, main.findViewById(entry), TestSupport.image(name, lines));
    }

    /** Taps save; the main screen that follows, opened on the library tab, with its list laid out. */
    private static MainActivity save(IdentifyResultActivity result) throws InterruptedException {
        // Saving must finish the result screen and start MainActivity with index 1 and
        // FLAG_ACTIVITY_CLEAR_TASK set.
        result.findViewById(R.id.tv_right).performClick();
        assertTrue(result.isFinishing());
        Intent next = TestSupport.started(result, MainActivity.class);
        assertEquals(1, next.getIntExtra("index", -1));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The started intent is built into a real activity. The looper is idled so pending
        // main-thread work runs before the library fragment's visibility is checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("library").isVisible());
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Exactly 5000 px tall, so that all ten rows from
        // eachTypeIsSavedListedAndReopenedFromTheLibrary are laid out. The getChildAt(saved - 1)
        // lookups rely on that.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    @Test
    public void resultScreenEditsCopiesShowsTheImageAndRetakes() throws Exception {
        IdentifyResultActivity result = recognise(R.id.ll_bankcard_identify, "card", RecognitionTest.BANK_CARD);
        EditText text = result.findViewById(R.id.et_txt);
        // Text typed after recognition must appear in the copy, so copying reads the edited field
        // rather than the recognised text.
        text.append("备注:工资卡\n");
        result.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(RecognitionTest.lines(RecognitionTest.BANK_CARD) + "备注:工资卡\n", clipboard.getText().toString());

        // imagview opens ShowPhotoActivity. Every ImageButton in its toolbar is clicked, and the
        // screen must finish.
        result.findViewById(R.id.imagview).performClick();
        Intent photo = TestSupport.started(result, ShowPhotoActivity.class);
        ShowPhotoActivity shown = Robolectric.buildActivity(ShowPhotoActivity.class, photo).setup().get();
        android.view.ViewGroup toolbar = shown.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(shown.isFinishing());

        // ll_up_img goes back to the camera with the same type and closes the result screen.
        result.findViewById(R.id.ll_up_img).performClick();
        Intent retake = TestSupport.started(result, CameraActivity.class);
        assertEquals(IdentifyType.Companion.getBankCard(), retake.getIntExtra("index", -1));
        assertTrue(result.isFinishing());
    }

    @Test
    public void eachTypeIsSavedListedAndReopenedFromTheLibrary() throws Exception {
        // Entry id and drawn lines for each of the five types. Each pass adds two records: one
        // from the fresh result and one from reopening it.
        Object[][] types = {{R.id.ll_txt_identify, new String[]{"床前明月光", "Hello OCR 2024"}},
                {R.id.ll_bankcard_identify, RecognitionTest.BANK_CARD}, {R.id.ll_idcard_identify, RecognitionTest.ID_FRONT},
                {R.id.ll_idcardback_identify, RecognitionTest.ID_BACK}, {R.id.ll_businesslicense_identify, RecognitionTest.LICENSE}};
        int saved = 0;
        for (Object[] type : types) {
            IdentifyResultActivity result = recognise((Integer) type[0], "type" + saved, (String[]) type[1]);
            String text = TestSupport.shown(result);
            MainActivity library = save(result);
            saved++;
            RecyclerView list = list(library);
            assertEquals(saved, list.getAdapter().getItemCount());
            // Rows follow save order. On the second type, saved is 3 after the save, so the new
            // record is row 2, after the two records from the first type.
            View row = list.getChildAt(saved - 1);
            // Only a prefix is checked: the row label must start with the text the result screen
            // showed.
            assertTrue(((TextView) row.findViewById(R.id.tv_lb)).getText().toString().startsWith(text));
            row.performClick();
            Intent reopen = TestSupport.started(library, IdentifyResultActivity.class);
            IdentifyResultActivity reopened = Robolectric.buildActivity(IdentifyResultActivity.class, reopen).setup().get();
            // Reopening from the library must show exactly the text that was saved.
            assertEquals(text, TestSupport.shown(reopened));
            saved++;
            ProgressDialog.setInstance(null); // as when the app has just started and shown no progress yet
            // Saving the reopened screen adds a further record rather than replacing the one it
            // came from.
            assertEquals(saved, list(save(reopened)).getAdapter().getItemCount());
        }
    }

    @Test
    public void aSaveReloadsTheLibraryTabWhenItIsShownAgain() throws Exception {
        // Tabs switch within one MainActivity. The library is empty at first. A save made from
        // another activity sets isRefreshNeeded, and showing the library tab again reloads the
        // list and clears the flag.
        android.view.ViewGroup tabs = TestSupport.tabs(main);
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_nodata).getVisibility());
        tabs.getChildAt(0).performClick();
        save(recognise(R.id.ll_bankcard_identify, "card", RecognitionTest.BANK_CARD));
        assertTrue(IdentifyType.Companion.isRefreshNeeded());
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.findViewById(R.id.view_nodata).getVisibility());
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertTrue(!IdentifyType.Companion.isRefreshNeeded());
    }

    @Test
    public void deleteAsksThenRemovesAndTheLastShowsTheEmptyView() throws Exception {
        IdentifyResultActivity result = recognise(R.id.ll_txt_identify, "text", "床前明月光");
        save(result);
        // A copy of the same result intent builds a second result screen for the same image,
        // giving two records.
        Intent again = new Intent(result.getIntent());
        save(Robolectric.buildActivity(IdentifyResultActivity.class, again).setup().get());

        RuntimeEnvironment.getApplication().onCreate(); // the app starts again
        // Opened straight on the library through index 1.
        MainActivity library = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        // left is the number of records remaining after each delete: 1, then 0. The count is not
        // read after the last delete, because the list is hidden by then.
        for (int left = 1; left >= 0; left--) {
            list(library).getChildAt(0).findViewById(R.id.iv_delete).performClick();
            AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("确定删除该数据吗？", shadowOf(ask).getMessage().toString());
            // The confirm button of the ask dialog performs the delete; the looper is idled before
            // the list is read again.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            if (left > 0) {
                assertEquals(left, list(library).getAdapter().getItemCount());
            }
        }
        assertEquals(View.VISIBLE, library.findViewById(R.id.view_nodata).getVisibility());
        assertEquals(View.GONE, library.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void aRecordWithoutWordsIsListedAndOpensWithNoResult() throws Exception {
        // A record with an empty image path and no words, saved through the repository without any
        // recognition.
        IdentifyLibInfo info = new IdentifyLibInfo();
        info.setImgPath("");
        info.setType(IdentifyType.Companion.getGeneralText());
        info.setCreateTime("2026-12-16 10:00:00");
        IdentifyLibRepository.companion.save(main, info);
        MainActivity library = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        View row = list(library).getChildAt(0);
        // Such a record is listed with an empty label and, when reopened, shows the no-result
        // text.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_lb)).getText().toString());
        row.performClick();
        Intent reopen = TestSupport.started(library, IdentifyResultActivity.class);
        assertEquals("暂无识别结果", TestSupport.shown(Robolectric.buildActivity(IdentifyResultActivity.class, reopen).setup().get()));
    }
}
