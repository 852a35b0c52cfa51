/*
 * Hosts the bottom tab bar and the camera-to-text-recognition flow. Each tab maps to a fragment
 * that is created on its first visit, added to one container, and from then on only hidden or
 * shown. When processSelectedMedia gets an image, it saves the compressed path in imagePath, shows
 * a progress dialog and starts recognition. The callback either reports an error or passes the
 * result to openResultPage, which builds the result screen intent from the recognized words and
 * that same imagePath. While the agreement preference reads false, the user agreement dialog opens
 * at start, and leaving takes two back presses.
 */
package com.zenrolin.identifys.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.zenrolin.identifys.R;
import com.zenrolin.identifys.ui.BaseActivity;
import com.zenrolin.identifys.bean.GeneralTextInfo;
import com.zenrolin.identifys.bean.TabEntity;
import com.zenrolin.identifys.constant.IdentifyType;
import com.zenrolin.identifys.image.OcrCallback;
import com.zenrolin.identifys.image.OcrRecognizer;
import com.zenrolin.identifys.utils.PermissionUtils;
import com.zenrolin.identifys.utils.PreferenceUtils;
import com.zenrolin.identifys.dialog.ProgressDialog;
import com.zenrolin.identifys.dialog.UserAgreementDialog;
import com.zenrolin.identifys.fragment.LibraryFragment;
import com.zenrolin.identifys.fragment.HomeFragment;
import com.zenrolin.identifys.fragment.MineFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.ranges.RangesKt;

public final class MainActivity extends BaseActivity {
    /**
     * Companion exposes only the library tab index to other classes.
     */
    public static final Companion companion = new Companion();
    /**
     * Tab indices are set to 0, 1 and 2 in the static block, and showTab and the tab layout
     * positions use this same numbering.
     */
    private static final int TAB_HOME;
    private static final int TAB_LIBRARY;
    private static final int TAB_MINE;
    /**
     * Maps view ids to views for findCachedView and is created on the first lookup.
     */
    private HashMap viewCache;
    private final String tag = "MainActivity";
    /**
     * Index of the visible tab. showTab sets it, onCreate reads it from the launch intent or from
     * saved state, and onSaveInstanceState writes it back.
     */
    private int currentTab;
    private final String[] tabTitles = new String[]{"首页", "文件库"};
    /**
     * The icon arrays are indexed by tab position. initTabs pairs entry i with tabTitles[i], so it
     * builds only as many tabs as there are titles.
     */
    private final int[] unselectedIcons = new int[]{R.mipmap.icon_home_gray, R.mipmap.icon_lb_gray, R.mipmap.icon_mine_gray};
    private final int[] selectedIcons = new int[]{R.mipmap.icon_home_blue, R.mipmap.icon_lb_blue, R.mipmap.icon_mine_blue};
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private HomeFragment homeFragment;
    private LibraryFragment libraryFragment;
    private MineFragment mineFragment;
    private UserAgreementDialog agreementHelper;
    /**
     * Read from preferences in onCreate, and false there means the agreement dialog is shown.
     */
    private Boolean agreed = false;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * Callback handed to the recognizer. The error path dismisses the progress dialog itself,
     * while the success path leaves that to openResultPage.
     */
    private final OcrCallback ocrCallback = new OcrCallback() {
        @Override
        public void onError(OCRError error) {
            Log.i(MainActivity.this.tag, "onError=" + error);
            Toast.makeText(MainActivity.this, "识别出错~~" + error.getErrorCode(), Toast.LENGTH_SHORT).show();
            ProgressDialog.companion.getInstance().dismiss();
        }

        @Override
        public <T> void onResult(T result) {
            Log.i(MainActivity.this.tag, "onResult=" + result);
            // A null result throws instead of opening the result page.
            if (result == null) {
                throw new NullPointerException();
            }
            MainActivity.this.openResultPage(result);
        }
    };
    /**
     * Compressed path of the last selected image. It is set before recognition starts, so
     * openResultPage can pass it on as the "path" extra.
     */
    private String imagePath;

    static {
        TAB_HOME = 0;
        TAB_LIBRARY = 1;
        TAB_MINE = 2;
    }

    public MainActivity() {
        super();
        imagePath = "";
    }

    @Override
    public void initListener() {
    }

    /**
     * Shows the dialog and starts recognition only when the recognizer singleton exists. Otherwise
     * nothing happens and no dialog appears.
     */
    private final void startRecognition(final String imagePath) {
        final OcrRecognizer recognizer = OcrRecognizer.INSTANCE;
        if (recognizer != null) {
            // The dialog opened here is closed by ocrCallback.onError or by openResultPage.
            ProgressDialog.companion.getInstance().showWithMessage(this, "");
            recognizer.recognizeGeneralText(this, imagePath, ocrCallback);
        }
    }

    /**
     * Switches the container to the fragment for index in one transaction. Every existing fragment
     * is hidden, then the target is shown; on its first visit it is instead created, stored in its
     * field and added with its tag. For example, a first call with 1 hides home and adds the
     * library fragment, and a later call with 0 hides library and shows the kept home fragment.
     * Any index other than 0, 1 or 2 hides everything and shows nothing.
     */
    private final void showTab(final int index) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        if (index == TAB_HOME) {
            HomeFragment f = homeFragment;
            if (f != null) {
                ft.show(f);
            } else {
                f = HomeFragment.Companion.newInstance(tabTitles[index]);
                this.homeFragment = f;
                ft.add(R.id.fl_container, f, "home");
            }
        } else if (index == TAB_LIBRARY) {
            LibraryFragment f = libraryFragment;
            if (f != null) {
                ft.show(f);
            } else {
                f = LibraryFragment.Companion.newInstance(tabTitles[index]);
                this.libraryFragment = f;
                ft.add(R.id.fl_container, f, "library");
            }
        } else if (index == TAB_MINE) {
            MineFragment f = mineFragment;
            if (f != null) {
                ft.show(f);
            } else {
                f = MineFragment.Companion.newInstance(tabTitles[index]);
                this.mineFragment = f;
                ft.add(R.id.fl_container, f, "mine");
            }
        }
        currentTab = index;
        ((CommonTabLayout) findCachedView(R.id.tab_layout)).setCurrentTab(currentTab);
        // commitAllowingStateLoss does not throw if state has already been saved, though this
        // change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initView() {
        Log.d(tag, "initData");
        PermissionUtils.requestPermission(this);
    }

    @Override
    public void initData() {
        findCachedView(R.id.ivCamera)
                .setOnClickListener(v -> {
                    openCamera(true, 0, 0, 1080, 1920);
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void processSelectedMedia(final List<? extends LocalMedia> list) {
        super.processSelectedMedia(list);
        imagePath = list.get(0).getCompressPath();
        this.startRecognition(list.get(0).getCompressPath());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The starting tab comes from the "index" extra, with 0 (home) as the default; a re-created
        // activity keeps the tab it saved under "index".
        currentTab = this.getIntent().getIntExtra("index", 0);
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("index", currentTab);
        }
        super.onCreate(savedInstanceState);
        // initTabs runs first so the tab bar has its entries before the current tab is set and the
        // matching fragment is shown.
        initTabs();
        ((CommonTabLayout) findCachedView(R.id.tab_layout)).setCurrentTab(currentTab);
        showTab(currentTab);
        agreementHelper = new UserAgreementDialog(this);
        // While the "is_agina" preference reads false, the agreement dialog is shown on each
        // creation.
        agreed = PreferenceUtils.getBoolean(this, "is_agina");
        if (!agreed.booleanValue() && agreementHelper != null) {
            agreementHelper.show();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10000 ms and 11500 ms fall within 2000 ms, so the second one
            // finishes. A second press at 12500 ms instead shows the toast again and restarts the
            // window. Returning true consumes the back key either way.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics agent sees both ends of each
        // foreground period.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onSaveInstanceState(final Bundle outState) {
        // The tab index is saved under "index" only when the tab layout view is found, and
        // onCreate reads it back from there.
        final CommonTabLayout it = (CommonTabLayout) findCachedView(R.id.tab_layout);
        if (it != null) {
            outState.putInt("index", currentTab);
        }
    }

    /**
     * Hides only fragments that were already created. Hidden fragments stay added, so their state
     * persists across tab switches.
     */
    private final void hideFragments(final FragmentTransaction transaction) {
        final HomeFragment f = homeFragment;
        if (f != null) {
            transaction.hide(f);
        }
        final LibraryFragment f2 = libraryFragment;
        if (f2 != null) {
            transaction.hide(f2);
        }
        final MineFragment f3 = mineFragment;
        if (f3 != null) {
            transaction.hide(f3);
        }
    }

    /**
     * Fills tabEntities and registers the tap listener. The list grows on every call, and the only
     * caller is onCreate.
     */
    private final void initTabs() {
        // iterates 0 until tabTitles.length
        for (final int index : RangesKt.until(0, tabTitles.length)) {
            tabEntities.add(new TabEntity(tabTitles[index], selectedIcons[index], unselectedIcons[index]));
        }
        ((CommonTabLayout) findCachedView(R.id.tab_layout)).setTabData(tabEntities);
        ((CommonTabLayout) findCachedView(R.id.tab_layout))
                .setOnTabSelectListener(new OnTabSelectListener() {
                    // Ignores the position; only onTabSelect switches tabs.
                    @Override
                    public void onTabReselect(final int position) {
                    }

                    @Override
                    public void onTabSelect(final int position) {
                        Log.d(MainActivity.this.tag, "initTab");
                        MainActivity.this.showTab(position);
                    }
                });
    }

    /**
     * Turns a recognition result into the result screen intent. For a GeneralResult, each word
     * entry's text is collected in order: entries "A" and "B" give a GeneralTextInfo of ["A", "B"]
     * under "bean", a missing word list gives an empty one, and a null entry throws. Other result
     * types open the page without "bean". The dialog is dismissed, then "index" carries the
     * general text type and "path" carries imagePath.
     */
    private final void openResultPage(final Object obj) {
        final Intent intent = new Intent(this, IdentifyResultActivity.class);
        if (obj instanceof GeneralResult) {
            final Iterable wl = ((GeneralResult) obj).getWordList();
            final List<String> contentList = new ArrayList();
            if (wl != null) {
                for (WordSimple ws : (Iterable<WordSimple>) wl) {
                    String words = ws != null ? ws.getWords().toString() : null;
                    if (words == null) {
                        throw new NullPointerException();
                    }
                    contentList.add(words);
                }
            }
            final GeneralTextInfo info = new GeneralTextInfo(contentList);
            intent.putExtra("bean", info);
        }
        ProgressDialog.companion.getInstance().dismiss();
        intent.putExtra("index", IdentifyType.Companion.getGeneralText());
        intent.putExtra("path", imagePath);
        startActivity(intent);
    }

    /**
     * Looks a view up once and caches it by id. A lookup that found nothing caches null, which
     * reads as a miss, so the next call searches again.
     */
    public View findCachedView(final int resId) {
        View view2;
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        final View view = (View) viewCache.get(resId);
        if (view == null) {
            view2 = findViewById(resId);
            viewCache.put(resId, view2);
        } else {
            view2 = view;
        }
        return view2;
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        public final int getTabLibraryIndex() {
            return TAB_LIBRARY;
        }
    }
}
