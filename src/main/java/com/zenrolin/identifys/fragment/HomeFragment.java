/*
 * Home screen that turns the user's pick into an OCR request and then opens the result screen.
 * Clicks on the rows and icons set identifyType and uploadMode, and onClick copies the type into
 * currentType before it opens the camera or the gallery. The popup options and the translate icon
 * set currentType directly. The picked image comes back through processSelectedMedia, which stores
 * its path and calls recognize; recognize sends the image to OcrRecognizer with RecognizeCallback,
 * or with a TranslateCallback for translation. showResult maps the SDK result into a serializable
 * bean and starts IdentifyResultActivity with the type and path, while lazyLoad starts the banner
 * and requests the OCR access token.
 */
package com.zenrolin.identifys.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenrolin.identifys.R;
import com.zenrolin.identifys.ui.BaseFragment;
import com.zenrolin.identifys.constant.IdentifyType;
import com.zenrolin.identifys.image.BannerImageLoader;
import com.zenrolin.identifys.image.OcrCallback;
import com.zenrolin.identifys.image.OcrRecognizer;
import com.zenrolin.identifys.image.OcrResultMapper;
import com.zenrolin.identifys.bean.GeneralTextInfo;
import com.zenrolin.identifys.dialog.ProgressDialog;
import com.zenrolin.identifys.ui.activity.IdentifyResultActivity;
import com.zenrolin.identifys.ui.activity.MyActivity;
import com.zenrolin.identifys.utils.PermissionUtils;
import com.zenrolin.identifys.ui.popup.SelectPopupWindow;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import statusbar.StatusBarUtil;

/**
 * @Description    首页
*/
public final class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Maps view ids to the views found by findCachedView; it is created on the first lookup and
     * cleared in releaseResources when the view is destroyed.
     */
    private HashMap viewCache;
    /**
     * Compressed path of the last picked image, set in processSelectedMedia and sent as the "path"
     * extra; it stays empty until an image is picked.
     */
    private String imagePath = "";
    /**
     * Created in initViews; its four options must stay in the same order as the cases in
     * ItemSelectListener.onSelect.
     */
    private SelectPopupWindow popupMenu;
    /**
     * Type chosen by the last row or icon click; it only affects recognition once onClick copies
     * it into currentType.
     */
    private int identifyType;
    private String title;
    /**
     * Type that recognize dispatches on, which showResult and the result screen receive as
     * "index".
     */
    private int currentType;
    /**
     * 1 opens the gallery, 2 opens the camera and 3 toggles the popup, as handled in onClick.
     */
    private int uploadMode = 1;

	
    public static final Companion Companion = new Companion(null);

    /**
     * Log tag, also read by TokenResultListener.
     */
    private String TAG = "HomeFragment";

    /**
     * Banner drawable ids, refilled in initViews and handed to the banner in lazyLoad.
     */
    private final List<Integer> bannerImages = new ArrayList();

    /**
     * One shared callback for every kind of recognition except translation, which gets its own
     * TranslateCallback in recognize.
     */
    private OcrCallback ocrCallback = new RecognizeCallback();

    
    /**
     * 弹窗选项：设置识别类型后打开相册
     */
    static final class ItemSelectListener implements SelectPopupWindow.OnItemSelectListener {
        final HomeFragment fragment;

        ItemSelectListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override
        public final void onSelect(int i) {
            // Indexes 0 to 3 follow the option list set in initViews, and any other index keeps
            // the previous currentType. currentType is set directly here because onClick skips the
            // copy from identifyType when uploadMode is 3.
            switch (i) {
                case 0:
                    this.fragment.currentType = IdentifyType.Companion.getBankCard();
                    break;
                case 1:
                    this.fragment.currentType = IdentifyType.Companion.getIdCardFront();
                    break;
                case 2:
                    this.fragment.currentType = IdentifyType.Companion.getIdCardBack();
                    break;
                case 3:
                    this.fragment.currentType = IdentifyType.Companion.getBusinessLicense();
                    break;
            }
            // Without permission nothing opens, but currentType has already changed. This gallery
            // call passes true as its last argument, where the row path in onClick passes false.
            if (PermissionUtils.requestPermission(this.fragment.getActivity())) {
                this.fragment.openGallery(1, true, 0, 0, 1080, 1920, true);
            } else {
                Toast.makeText(this.fragment.getActivity(), "请打开相机和文件权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the fragment with an empty arguments bundle; the title is stored only in the
         * instance field.
         */
        public final HomeFragment newInstance(String str) {
            Intrinsics.checkParameterIsNotNull(str, "title");
            HomeFragment homeFragment = new HomeFragment();
            homeFragment.setArguments(new Bundle());
            homeFragment.title = str;
            return homeFragment;
        }
    }
    
    /**
     * 识别结果回调
     */
    public final class RecognizeCallback implements OcrCallback {
        RecognizeCallback() {
        }

        @Override
        public void onError(OCRError oCRError) {
            Intrinsics.checkParameterIsNotNull(oCRError, "error");
            Log.i(TAG, "onError=" + oCRError);
            // The toast and the dismissal need an attached activity; without one the late error is
            // ignored.
            FragmentActivity activity = HomeFragment.this.getActivity();
            if (activity != null) {
                Toast.makeText(activity, "识别出错~~" + oCRError.getErrorCode(), Toast.LENGTH_SHORT).show();
                ProgressDialog.companion.getInstance().dismiss();
            }
        }

        @Override
        public <T> void onResult(T t) {
            Log.i(TAG, "onResult=" + t);
            // A null result throws NullPointerException here instead of reaching showResult.
            if (t == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            showResult(t);
        }
    }

    /**
     * 翻译结果回调
     */
    static final class TranslateCallback implements OcrCallback {
        final HomeFragment fragment;

        TranslateCallback(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override
        public void onError(OCRError oCRError) {
            Intrinsics.checkParameterIsNotNull(oCRError, "error");
            Log.i("dddd", "error==" + oCRError.getErrorCode());
            // Only the toast needs the activity; the progress dialog is dismissed either way.
            if (this.fragment.getActivity() != null) {
                Toast.makeText(this.fragment.getActivity(), "识别出错~~" + oCRError.getErrorCode(), Toast.LENGTH_SHORT).show();
            }
            ProgressDialog.companion.getInstance().dismiss();
        }

        /**
         * The recognized value is only logged. The result screen gets the translate index and the
         * stored path instead; a result that arrives after the fragment is detached is dropped. A
         * failed translation arrives as null and shows the error instead.
         */
        @Override
        public <T> void onResult(T t) {
            Log.i("dddd", String.valueOf(t));
            if (this.fragment.getActivity() == null) {
                return;
            }
            if (t == null) {
                Toast.makeText(this.fragment.getActivity(), "识别出错~~", Toast.LENGTH_SHORT).show();
                ProgressDialog.companion.getInstance().dismiss();
                return;
            }
            ProgressDialog.companion.getInstance().dismiss();
            Intent intent = new Intent(this.fragment.getActivity(), IdentifyResultActivity.class);
            ProgressDialog.companion.getInstance().dismiss();
            intent.putExtra("index", IdentifyType.Companion.getTranslate());
            intent.putExtra("path", this.fragment.getImagePath());
            this.fragment.startActivity(intent);
        }
    }

    public HomeFragment() {
    }


    @Override
    public void releaseResources() {
        // With the cached views dropped, lookups after a new view is created search the new
        // hierarchy instead of returning views of the destroyed one.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }


    /**
     * 打开个人中心
     */
    static final class UserClickListener implements View.OnClickListener {
        final HomeFragment fragment;

        UserClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override
        public final void onClick(View view) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), MyActivity.class));
        }
    }

    /**
     * 选择图片进行翻译
     */
    static final class TranslateClickListener implements View.OnClickListener {
        final HomeFragment fragment;

        TranslateClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override
        public final void onClick(View view) {
            // Sets currentType directly and opens the gallery without going through
            // PermissionUtils or onClick, so identifyType and uploadMode stay as they were.
            this.fragment.currentType = IdentifyType.Companion.getTranslate();
            this.fragment.openGallery(1, true, 0, 0, 1080, 1920, true);
        }
    }

    @Override
    public void initViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Log.d(this.TAG, "initView ====>");
        // Cleared first so that running initViews again for a recreated view does not append
        // duplicate banner entries.
        this.bannerImages.clear();
        this.bannerImages.add(R.mipmap.icon_banner1);
        this.bannerImages.add(R.mipmap.icon_banner2);
        this.bannerImages.add(R.mipmap.icon_banner3);
        // The five rows and three of the icons share onClick; the user and translate icons get
        // their own listeners.
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.ll_txt_identify);
        if (linearLayout != null) {
            linearLayout.setOnClickListener(this);
        }
        LinearLayout linearLayout2 = (LinearLayout) findCachedView(R.id.ll_businesslicense_identify);
        if (linearLayout2 != null) {
            linearLayout2.setOnClickListener(this);
        }
        LinearLayout linearLayout3 = (LinearLayout) findCachedView(R.id.ll_bankcard_identify);
        if (linearLayout3 != null) {
            linearLayout3.setOnClickListener(this);
        }
        LinearLayout linearLayout4 = (LinearLayout) findCachedView(R.id.ll_idcard_identify);
        if (linearLayout4 != null) {
            linearLayout4.setOnClickListener(this);
        }
        LinearLayout linearLayout5 = (LinearLayout) findCachedView(R.id.ll_idcardback_identify);
        if (linearLayout5 != null) {
            linearLayout5.setOnClickListener(this);
        }
        ImageView imageView = (ImageView) findCachedView(R.id.ivUploadImg);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        ImageView imageView2 = (ImageView) findCachedView(R.id.ivCameraImg);
        if (imageView2 != null) {
            imageView2.setOnClickListener(this);
        }
        ImageView imageView3 = (ImageView) findCachedView(R.id.ivPiaoZheng);
        if (imageView3 != null) {
            imageView3.setOnClickListener(this);
        }
        ImageView imageView4 = (ImageView) findCachedView(R.id.ivUser);
        if (imageView4 != null) {
            imageView4.setOnClickListener(new UserClickListener(this));
        }
        ImageView imageView5 = (ImageView) findCachedView(R.id.ivTranslate);
        if (imageView5 != null) {
            imageView5.setOnClickListener(new TranslateClickListener(this));
        }
        this.popupMenu = new SelectPopupWindow(getActivity());
        // The position of each option here is the index that ItemSelectListener.onSelect receives,
        // so 0 is the bank card and 3 is the business license.
        this.popupMenu.setData(Arrays.asList(new String[]{"银行卡识别", "身份证正面", "身份证反面", "营业执照识别"}));
        SelectPopupWindow selectPopupWindow2 = this.popupMenu;
        if (selectPopupWindow2 != null) {
            selectPopupWindow2.setOnItemSelectListener(new ItemSelectListener(this));
        }
    }

    
    /**
     * 百度OCR授权回调
     */
    public static final class TokenResultListener implements OnResultListener<AccessToken> {
        final HomeFragment fragment;

        TokenResultListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override
        public void onError(OCRError oCRError) {
            // Both outcomes are only logged; later recognition requests start without checking
            // whether a token was obtained.
            Log.d(this.fragment.TAG, "onError ====>" + oCRError);
        }

        @Override
        public void onResult(AccessToken accessToken) {
            Log.d(this.fragment.TAG, "onResult ====>");
        }
    }

    @Override
    public void lazyLoad() {
        Log.d(this.TAG, "lazyLoad ====>");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Applies the white status bar color only while an activity is attached.
            StatusBarUtil.setColor(activity, R.color.color_white, 0.0f);
        }
        ((Banner) findCachedView(R.id.banner)).setImageLoader(new BannerImageLoader());
        ((Banner) findCachedView(R.id.banner)).setImages(this.bannerImages);
        ((Banner) findCachedView(R.id.banner)).start();
        // Requests the OCR access token with the API key and secret key read from string
        // resources; if the fragment has no activity, both keys are passed as null.
        OCR instance = OCR.getInstance(getActivity());
        TokenResultListener tokenListener = new TokenResultListener(this);
        FragmentActivity activity1 = getActivity();
        Activity activity2 = getActivity();
        String string = null;
        Resources resources;
        String string3;
        if (activity2 != null && (resources = activity2.getResources()) != null) {
            string3 = resources.getString(R.string.str_baidu_APIKey);
        } else {
            string3 = null;
        }
        Activity activity3 = getActivity();
        if (activity3 != null) {
            Resources resources2 = activity3.getResources();
            if (resources2 != null) {
                string = resources2.getString(R.string.str_baidu_SecretKey);
            }
        }
        instance.initAccessTokenWithAkSk(tokenListener, activity1, string3, string);
    }

    
    /**
     * Returns the view for an id by searching under getView() on the first request and reusing the
     * cached result afterwards. It returns null while the fragment has no view. A null result is
     * stored, but because a null cache hit is not returned, the next call searches again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The icons set uploadMode; the list rows only set identifyType and keep whatever
        // uploadMode was last chosen, which starts at 1 and returns to 1 once the popup is toggled.
        switch (view.getId()) {
            case R.id.ivCameraImg:
                this.uploadMode = 2;
                this.identifyType = IdentifyType.Companion.getGeneralText();
                break;
            case R.id.ivPiaoZheng:
                this.uploadMode = 3;
                SelectPopupWindow selectPopupWindow = this.popupMenu;
                if (selectPopupWindow != null) {
                    selectPopupWindow.toggle((ImageView) findCachedView(R.id.ivPiaoZheng));
                    break;
                }
                break;
            case R.id.ivUploadImg:
                this.uploadMode = 1;
                this.identifyType = IdentifyType.Companion.getGeneralText();
                break;
            case R.id.ll_bankcard_identify:
                this.identifyType = IdentifyType.Companion.getBankCard();
                break;
            case R.id.ll_businesslicense_identify:
                this.identifyType = IdentifyType.Companion.getBusinessLicense();
                break;
            case R.id.ll_idcard_identify:
                this.identifyType = IdentifyType.Companion.getIdCardFront();
                break;
            case R.id.ll_idcardback_identify:
                this.identifyType = IdentifyType.Companion.getIdCardBack();
                break;
            case R.id.ll_txt_identify:
                this.identifyType = IdentifyType.Companion.getGeneralText();
                break;
        }
        // recognize and showResult read currentType, which is copied from identifyType only for
        // modes 1 and 2. Mode 3 only toggles the popup, whose options open the gallery, so the
        // mode goes back to the gallery for the rows.
        if (this.uploadMode != 3) {
            // For example, tapping the bank card row while uploadMode is 1 copies the bank card
            // type into currentType and opens the gallery; tapping ivCameraImg first sets mode 2
            // and the general text type, so the camera opens.
            this.currentType = this.identifyType;
            // Without permission only the toast appears, yet currentType has already been
            // overwritten.
            if (PermissionUtils.requestPermission(getActivity())) {
                int i = this.uploadMode;
                if (i == 2) {
                    openCamera(true, 0, 0, 1080, 1920);
                } else if (i == 1) {
                    openGallery(1, true, 0, 0, 1080, 1920, false);
                }
            } else {
                Toast.makeText(getActivity(), "请打开相机和文件权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            this.uploadMode = 1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache after the superclass tears the view down, so no destroyed views
        // are reused.
        releaseResources();
    }

    /**
     * Builds the "bean" extra from the result's runtime type. A type that matches no branch still
     * opens the result screen, with only "index" and "path". A result that arrives after the
     * fragment is detached is dropped.
     */
    private final void showResult(Object obj) {
        String str;
        String str2;
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), IdentifyResultActivity.class);
        if (obj instanceof GeneralResult) {
            // Each recognized line becomes one string, in word-list order. A null entry or null
            // text throws NullPointerException, and a null word list gives an empty
            // GeneralTextInfo.
            List<? extends WordSimple> wordList = ((GeneralResult) obj).getWordList();

            List<String> arrayList = new ArrayList<>();
            if (wordList != null) {
                for (WordSimple next : wordList) {
                    if (next != null && (str = next.getWords()) != null) {
                        str2 = str.toString();
                    } else {
                        str2 = null;
                    }
                    if (str2 == null) {
                        Intrinsics.throwNpe();
                        throw null ;
                    }
                    arrayList.add(str2);
                }
            }
            intent.putExtra("bean", new GeneralTextInfo(arrayList));
        } else if (obj instanceof OcrResponseResult) {
            // The license bean is attached only when the mapper returns one; otherwise the screen
            // opens without "bean".
            Serializable license = OcrResultMapper.companion.toBusinessLicense((OcrResponseResult) obj);
            if (license != null) {
                intent.putExtra("bean", license);
            }
        } else if (obj instanceof BankCardResult) {
            intent.putExtra("bean", OcrResultMapper.companion.toBankCard((BankCardResult) obj));
        } else if (obj instanceof IDCardResult) {
            // The front and back of an ID card arrive as the same SDK class, so currentType picks
            // the mapper, and any type other than the front maps as the back.
            if (this.currentType == IdentifyType.Companion.getIdCardFront()) {
                intent.putExtra("bean", OcrResultMapper.companion.toIdCardFront((IDCardResult) obj));
            } else {
                intent.putExtra("bean", OcrResultMapper.companion.toIdCardBack((IDCardResult) obj));
            }
        }
        // The dialog is dismissed only after the bean is built, just before the result screen
        // starts.
        ProgressDialog.companion.getInstance().dismiss();
        intent.putExtra("index", this.currentType);
        intent.putExtra("path", this.imagePath);
        startActivity(intent);
    }

    /**
     * Shows the progress dialog and then dispatches the image path by currentType; the callbacks
     * dismiss the dialog. It throws NullPointerException when the fragment has no activity.
     */
    private final void recognize(String str) {
        ProgressDialog instance = ProgressDialog.companion.getInstance();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            instance.showWithMessage(activity, "");
            int i = this.currentType;
            if (i == IdentifyType.Companion.getGeneralText()) {
                OcrRecognizer.INSTANCE.recognizeGeneralText(activity, str, this.ocrCallback);
            } else if (i == IdentifyType.Companion.getBusinessLicense()) {
                OcrRecognizer.INSTANCE.recognizeBusinessLicense(activity, str, this.ocrCallback);
            } else if (i == IdentifyType.Companion.getBankCard()) {
                OcrRecognizer.INSTANCE.recognizeBankCard(activity, str, this.ocrCallback);
            } else if (i == IdentifyType.Companion.getIdCardFront()) {
                // The front and back share one recognizer call, with currentType passed along to
                // tell them apart.
                OcrRecognizer.INSTANCE.recognizeIdCard(activity, str, this.ocrCallback, this.currentType);
            } else if (i == IdentifyType.Companion.getIdCardBack()) {
                OcrRecognizer.INSTANCE.recognizeIdCard(activity, str, this.ocrCallback, this.currentType);
            } else if (i == IdentifyType.Companion.getTranslate()) {
                // Translation uses a new TranslateCallback instead of the shared ocrCallback, so
                // its result reaches the result screen without going through showResult.
                OcrRecognizer.INSTANCE.translateImage(activity, str, new TranslateCallback(this));
            }
        } else {
            throw new NullPointerException();
        }
    }

    

    @Override
    protected void processSelectedMedia(List<? extends LocalMedia> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        super.processSelectedMedia(list);
        // Only the first picked item is used. An empty list throws IndexOutOfBoundsException, and
        // a null compressed path throws before recognition starts.
        String compressPath = list.get(0).getCompressPath();
        Intrinsics.checkExpressionValueIsNotNull(compressPath, "list[0].compressPath");
        // Stored before recognize so that showResult and TranslateCallback send this same path.
        this.imagePath = compressPath;
        recognize(compressPath);
    }

    /**
     * Read by TranslateCallback for the result screen's "path" extra.
     */
    public final String getImagePath() {
        return this.imagePath;
    }

}
