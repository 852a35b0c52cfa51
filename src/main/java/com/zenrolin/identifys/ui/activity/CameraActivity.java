/*
 * Camera screen that previews through a SurfaceView, lets the user shoot or pick an image, and
 * sends it to OCR according to the type in the "index" extra. initView stores that type and
 * registers this activity as the surface callback. initListener and onResume open the camera, and
 * surfaceCreated sizes it to the display and starts the preview before enabling the shutter. A
 * picked image's compressed path goes to recognize, whose shared ocrListener either reports an
 * error or passes the result to startResultActivity, which wraps it as a bean and hands off to the
 * result screen. Both surfaceDestroyed and onDestroy release the camera and clear the field.
 */
package com.zenrolin.identifys.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenrolin.identifys.R;
import com.zenrolin.identifys.ui.BaseActivity;
import com.zenrolin.identifys.bean.GeneralTextInfo;
import com.zenrolin.identifys.constant.IdentifyType;
import com.zenrolin.identifys.image.GlideImageLoader;
import com.zenrolin.identifys.image.OcrCallback;
import com.zenrolin.identifys.image.OcrRecognizer;
import com.zenrolin.identifys.image.OcrResultMapper;
import com.zenrolin.identifys.utils.CameraUtil;
import com.zenrolin.identifys.utils.PermissionUtils;
import com.zenrolin.identifys.dialog.ProgressDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import imageloader.ImageEngineRegistry;

public final class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private String tag = "CameraActivity";
    /**
     * Open camera, or null before opening or after release; startCamera, onResume, surfaceCreated
     * and the release paths all branch on null.
     */
    private Camera camera;
    private SurfaceHolder mHolder;
    /**
     * Path of the image sent to OCR; set in processSelectedMedia and passed on as the "path"
     * extra.
     */
    private String imagePath = "";
    /**
     * OCR kind from the "index" extra, compared against IdentifyType values in recognize and
     * startResultActivity.
     */
    private int resultType;
    /**
     * Parameters last fetched from the camera by startCamera or configureCamera.
     */
    private Camera.Parameters parameters;
    /**
     * Lazily created id-to-view cache used by findCachedView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Opens the camera if needed, then picks picture and preview sizes for the screen ratio and
     * applies them with JPEG quality 100 and a 90-degree display orientation; if no camera opens,
     * permission is requested instead.
     */
    private final void configureCamera(Camera camera, int width, int height) {
        if (this.camera == null) {
            this.camera = CameraUtil.openCamera(this);
        }

        Camera current = this.camera;
        if (current != null) {
            this.parameters = current.getParameters();
            if (this.parameters != null) {
                this.parameters.setPictureFormat(ImageFormat.JPEG);
            }

            if (this.parameters != null) {
                this.parameters.set("rotation", 90);
            }

            if (CameraUtil.findAutoFocusMode(this.parameters) != null) {
                Camera.Parameters focusParameters = this.parameters;
                if (focusParameters != null) {
                    focusParameters.setFocusMode(CameraUtil.findAutoFocusMode(focusParameters));
                }
            }

            current.setDisplayOrientation(90);

            Log.i(this.tag, "setCameraParams  width=" + width + "  height=" + height);
            // Sizes are read from the camera argument, which surfaceCreated passes as this.camera.
            Camera.Parameters cameraParameters;
            if (camera != null) {
                cameraParameters = camera.getParameters();
            } else {
                cameraParameters = null;
            }

            List<Camera.Size> pictureSizes;
            if (cameraParameters != null) {
                pictureSizes = cameraParameters.getSupportedPictureSizes();
            } else {
                pictureSizes = null;
            }

            // A missing size list ends configuration with a NullPointerException, which
            // surfaceCreated does not catch.
            if (pictureSizes == null) {
                throw new NullPointerException();
            }

            // Height over width: a 1080x1920 display gives 1920/1080, about 1.778, which
            // chooseSize compares with each size's width/height, so a 1920x1080 size matches
            // exactly.
            float screenRatio = (float) height / width;
            Camera.Size picSize = this.chooseSize(pictureSizes, screenRatio);
            // Without a chosen size, the camera's current picture size is kept.
            if (picSize == null) {
                Log.i(this.tag, "null == picSize");
                picSize = cameraParameters.getPictureSize();
            }

            Log.i(this.tag, "picSize.width=" + picSize.width + "  picSize.height=" + picSize.height);
            int pw = picSize.width;
            int ph = picSize.height;
            cameraParameters.setPictureSize(pw, ph);

            List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
            if (previewSizes == null) {
                throw new NullPointerException();
            }

            Camera.Size preSize = this.chooseSize(previewSizes, screenRatio);
            // The preview size changes only when chooseSize returns one.
            if (preSize != null) {
                Log.i(this.tag, "preSize.width=" + preSize.width + "  preSize.height=" + preSize.height);
                cameraParameters.setPreviewSize(preSize.width, preSize.height);
            }

            cameraParameters.setJpegQuality(100);

            if (CameraUtil.findAutoFocusMode(this.parameters) != null) {
                Camera.Parameters focusParameters = this.parameters;
                if (focusParameters != null) {
                    focusParameters.setFocusMode(CameraUtil.findAutoFocusMode(focusParameters));
                }
            }

            // Autofocus is cancelled before the new parameters go in through one setParameters
            // call.
            camera.cancelAutoFocus();
            camera.setDisplayOrientation(90);
            camera.setParameters(cameraParameters);
        } else {
            PermissionUtils.requestPermission(this);
        }
    }

    // Picks an exact ratio match, then 4:3 or 16:9, then a side close to the screen width,
    // then a side between 620 and 820, and finally the last size in the list.
    private final Camera.Size chooseSize(List<? extends Camera.Size> sizeList, float screenRatio) {
        Log.i(this.tag, "screenRatio=" + screenRatio);
        Camera.Size demandSize = null;
        for (Camera.Size it : sizeList) {
            // Exact float equality: only a size whose width/height computes to the same float as
            // screenRatio matches.
            if ((float) it.width / it.height - screenRatio == 0.0F) {
                demandSize = it;
                break;
            }
        }

        if (demandSize == null) {
            for (Camera.Size it : sizeList) {
                float ss = (float) it.width / it.height;
                // The second pass ignores the screen ratio and takes the first size whose ratio
                // equals 4/3 or 16/9 as computed in float.
                if (ss != 4F / 3F && ss != 16F / 9F) {
                    continue;
                }

                demandSize = it;
                break;
            }
        }

        if (demandSize == null) {
            for (Camera.Size it : sizeList) {
                // Third pass: with a 1080-pixel-wide display, a side strictly between 980 and
                // 1180, such as the 1080 in 1440x1080, qualifies.
                int pixels = this.getResources().getDisplayMetrics().widthPixels;
                if ((pixels - 100 < it.width && pixels + 100 > it.width)
                        || (pixels - 100 < it.height && pixels + 100 > it.height)) {
                    demandSize = it;
                    break;
                }
            }
        }

        if (demandSize == null) {
            for (Camera.Size it : sizeList) {
                // Fourth pass, with exclusive bounds: 1280x720 qualifies through its 720 height,
                // and 800x600 through its width.
                if ((620 < it.width && 820 > it.width) || (620 < it.height && 820 > it.height)) {
                    demandSize = it;
                    break;
                }
            }
        }

        if (demandSize == null) {
            // An empty list throws IndexOutOfBoundsException here, since size() - 1 is -1.
            demandSize = sizeList.get(sizeList.size() - 1);
        }

        return demandSize;
    }

    /**
     * Opens and configures the camera without setting sizes or starting the preview; the preview
     * starts later in surfaceCreated, which returns early unless this has already set camera. A
     * null open result triggers a permission request.
     */
    private final void startCamera() {
        if (this.camera == null) {
            this.camera = CameraUtil.openCamera(this);
        }

        Camera current = this.camera;
        if (current != null) {
            this.parameters = current.getParameters();
            if (this.parameters != null) {
                this.parameters.setPictureFormat(ImageFormat.JPEG);
            }

            if (this.parameters != null) {
                this.parameters.set("rotation", 90);
            }

            if (CameraUtil.findAutoFocusMode(this.parameters) != null) {
                Camera.Parameters focusParameters = this.parameters;
                if (focusParameters != null) {
                    focusParameters.setFocusMode(CameraUtil.findAutoFocusMode(focusParameters));
                }
            }

            current.setDisplayOrientation(90);
            // Unlike configureCamera, this applies this.parameters itself, carrying the JPEG
            // format, rotation and focus mode.
            current.setParameters(this.parameters);
        } else {
            PermissionUtils.requestPermission(this);
        }
    }

    /**
     * Turns an OCR result into a serializable "bean" extra chosen by runtime type, where the first
     * matching instanceof branch wins. It then dismisses the progress dialog, adds the type and
     * image path, starts IdentifyResultActivity and finishes this screen.
     */
    private final void startResultActivity(Object any) {
        Intent i = new Intent(this, IdentifyResultActivity.class);
        if (any instanceof GeneralResult) {
            List<? extends WordSimple> wordList = ((GeneralResult) any).getWordList();
            List<String> words = new ArrayList<>();
            // A null word list gives an empty GeneralTextInfo, but a null entry or null text
            // throws before any extra is set.
            if (wordList != null) {
                for (WordSimple simple : wordList) {
                    String text = simple != null ? simple.getWords() : null;
                    if (text == null) {
                        throw new NullPointerException();
                    }
                    words.add(text);
                }
            }

            GeneralTextInfo bean = new GeneralTextInfo(words);
            i.putExtra("bean", bean);
        } else if (any instanceof OcrResponseResult) {
            Serializable bean = OcrResultMapper.companion.toBusinessLicense((OcrResponseResult) any);
            // A null business-licence mapping leaves the extra out rather than putting null.
            if (bean != null) {
                i.putExtra("bean", bean);
            }
        } else if (any instanceof BankCardResult) {
            i.putExtra("bean", OcrResultMapper.companion.toBankCard((BankCardResult) any));
        } else if (any instanceof IDCardResult) {
            // Both ID-card sides share one result class, so resultType decides whether the front
            // or the back mapper runs.
            i.putExtra("bean", this.resultType == IdentifyType.Companion.getIdCardFront()
                    ? OcrResultMapper.companion.toIdCardFront((IDCardResult) any)
                    : OcrResultMapper.companion.toIdCardBack((IDCardResult) any));
        }

        ProgressDialog.companion.getInstance().dismiss();
        i.putExtra("index", this.resultType);
        i.putExtra("path", this.imagePath);
        this.startActivity(i);
        this.finish();
    }

    /**
     * Shows the progress dialog, then starts the OCR call for resultType with ocrListener, whose
     * callbacks dismiss the dialog. Both ID-card types call recognizeIdCard and pass resultType to
     * tell front from back; a type matching no branch starts no request.
     */
    private final void recognize(String filePath) {
        ProgressDialog.companion.getInstance().showWithMessage(this, "");
        int type = this.resultType;
        if (type == IdentifyType.Companion.getGeneralText()) {
            OcrRecognizer recognizer = OcrRecognizer.INSTANCE;
            if (recognizer != null) {
                recognizer.recognizeGeneralText(this, filePath, this.ocrListener);
            }

        } else if (type == IdentifyType.Companion.getBusinessLicense()) {
            OcrRecognizer recognizer = OcrRecognizer.INSTANCE;
            if (recognizer != null) {
                recognizer.recognizeBusinessLicense(this, filePath, this.ocrListener);
            }

        } else if (type == IdentifyType.Companion.getBankCard()) {
            OcrRecognizer recognizer = OcrRecognizer.INSTANCE;
            if (recognizer != null) {
                recognizer.recognizeBankCard(this, filePath, this.ocrListener);
            }

        } else if (type == IdentifyType.Companion.getIdCardFront()) {
            OcrRecognizer recognizer = OcrRecognizer.INSTANCE;
            if (recognizer != null) {
                recognizer.recognizeIdCard(this, filePath, this.ocrListener, this.resultType);
            }

        } else if (type == IdentifyType.Companion.getIdCardBack()) {
            OcrRecognizer recognizer = OcrRecognizer.INSTANCE;
            if (recognizer != null) {
                recognizer.recognizeIdCard(this, filePath, this.ocrListener, this.resultType);
            }

        }
    }

    @Override
    public void initView() {
        ((SurfaceView) this.findCachedView(R.id.sv_camera)).setZOrderOnTop(false);
        this.mHolder = ((SurfaceView) this.findCachedView(R.id.sv_camera)).getHolder();
        SurfaceHolder holder = this.mHolder;
        if (holder != null) {
            holder.setFormat(PixelFormat.TRANSLUCENT);
        }

        holder = this.mHolder;
        if (holder != null) {
            // Registering this activity makes surfaceCreated and surfaceDestroyed drive the
            // preview lifecycle.
            holder.addCallback(this);
        }

        holder = this.mHolder;
        if (holder != null) {
            // Newer platforms ignore the surface type.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        ImageView takeView = (ImageView) this.findCachedView(R.id.photo_graph_take);
        // The shutter stays disabled until surfaceCreated has started a preview.
        takeView.setClickable(false);
        Intent intent = this.getIntent();
        Integer index;
        if (intent != null) {
            // A missing extra gives 0; only a null intent leaves index null and throws.
            index = intent.getIntExtra("index", 0);
        } else {
            index = null;
        }

        if (index == null) {
            throw new NullPointerException();
        } else {
            this.resultType = index;
        }
    }

    @Override
    public void initData() {
        // The shutter and gallery buttons both route to onClick; the config button just closes the
        // screen.
        ImageView view = (ImageView) this.findCachedView(R.id.photo_graph_take);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = (ImageView) this.findCachedView(R.id.photo_graph_photo);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = (ImageView) this.findCachedView(R.id.photo_graph_config);
        if (view != null) {
            View.OnClickListener closeListener = new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    finish();
                }
            };
            view.setOnClickListener(closeListener);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void processSelectedMedia(List<? extends LocalMedia> list) {
        super.processSelectedMedia(list);
        // Only the first selected item is used, through its compressed path, and an empty list
        // throws; the path is stored first so startResultActivity can pass it on.
        String compressPath = list.get(0).getCompressPath();
        this.imagePath = compressPath;
        this.recognize(compressPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        boolean camera;
        boolean gallery;
        // Both accepted ids reach the same openGallery call and differ only in the last two flags;
        // any other id is ignored.
        switch (view.getId()) {
            case R.id.photo_graph_photo:
                camera = false;
                gallery = true;
                break;
            case R.id.photo_graph_take:
                // hasCamera looks for an app that handles image capture; without one a toast is
                // shown and nothing opens.
                if (!this.hasCamera()) {
                    Toast.makeText(this, "没有相机~~", Toast.LENGTH_SHORT).show();
                    return;
                }
                camera = true;
                gallery = false;
                break;
            default:
                return;
        }

        this.openGallery(1, true, 0, 0, 320, 320, camera, gallery);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases in order: drop the preview callback, stop the preview, release, then null the
        // field so later null checks see no camera.
        if (this.camera != null) {
            Camera current = this.camera;
            if (current != null) {
                current.setPreviewCallback(null);
            }

            current = this.camera;
            if (current != null) {
                current.stopPreview();
            }

            current = this.camera;
            if (current != null) {
                current.release();
            }

            this.camera = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens only after surfaceDestroyed or onDestroy released the camera; its preview starts
        // once the surface is created again.
        if (this.camera == null && this.hasCamera()) {
            this.startCamera();
        }

    }

    @Override
    public void initListener() {
        // Opening the camera here means camera is already set when surfaceCreated fires, so the
        // preview can start.
        if (this.hasCamera()) {
            this.startCamera();
        }

        // Glide becomes the image engine on the shared ImageEngineRegistry instance.
        ImageEngineRegistry.getInstance().setImageEngine(new GlideImageLoader());
    }

    /**
     * Looks each view up once and reuses it; a missing id stores null, so that lookup repeats on
     * every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Shared by every recognize call. onError shows the error code and dismisses the dialog,
     * leaving this screen open for another try; onResult rejects null and hands any other result
     * to startResultActivity, which dismisses the dialog.
     */
    private OcrCallback ocrListener = new OcrCallback() {
        @Override
        public void onError(OCRError error) {
            Log.i(tag, "onError=" + error);
            Toast.makeText(CameraActivity.this, "识别出错~~" + error.getErrorCode(), Toast.LENGTH_SHORT).show();
            ProgressDialog.companion.getInstance().dismiss();
        }

        @Override
        public <T> void onResult(T result) {
            Log.i(tag, "onResult=" + result);
            if (result == null) {
                throw new NullPointerException();
            }
            startResultActivity(result);
        }
    };

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size changes only log; sizing happens once, in surfaceCreated.
        Log.i(this.tag, "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(this.tag, "surfaceCreated");

        try {
            // Without an open camera the surface stays idle and the shutter stays disabled.
            if (this.camera == null) {
                return;
            }

            Camera current = this.camera;
            Display display = this.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            display = this.getWindowManager().getDefaultDisplay();
            // The display width and height serve as the screen size for ratio matching.
            this.configureCamera(current, width, display.getHeight());
            Camera previewCamera = this.camera;
            if (previewCamera != null) {
                // An IOException from setPreviewDisplay skips both the preview start and the
                // shutter enabling below.
                previewCamera.setPreviewDisplay(this.mHolder);
            }

            previewCamera = this.camera;
            if (previewCamera != null) {
                previewCamera.startPreview();
            }

            ImageView takeView = (ImageView) this.findCachedView(R.id.photo_graph_take);
            takeView.setClickable(true);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Same release sequence as onDestroy; any exception is printed rather than thrown, and the
        // field stays set if it happens before the last step.
        try {
            if (this.camera != null) {
                Camera current = this.camera;
                if (current != null) {
                    current.setPreviewCallback(null);
                }

                current = this.camera;
                if (current != null) {
                    current.stopPreview();
                }

                current = this.camera;
                if (current != null) {
                    current.release();
                }

                this.camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when at least one app handles ACTION_IMAGE_CAPTURE. This checks for a handling app, not for
     * camera hardware.
     */
    public final boolean hasCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        return this.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
