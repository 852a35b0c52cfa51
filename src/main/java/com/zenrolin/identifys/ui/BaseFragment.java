/*
 * Gives fragments a shared lifecycle: the layout from getLayoutId is inflated, initViews runs in
 * onViewCreated, and lazyLoad runs once when the view exists and the fragment is marked visible to
 * the user. The two flags tie onViewCreated, setUserVisibleHint and onDestroyView together, so
 * whichever of the visibility hint or the view arrives last triggers the load. Camera and gallery
 * picks go through PictureSelector with CHOOSE_REQUEST and come back through onActivityResult to
 * processSelectedMedia. Permission results are routed into EasyPermissions, which calls back
 * onPermissionsGranted or onPermissionsDenied here.
 */
package com.zenrolin.identifys.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import app.di.component.AppComponent;
import com.zenrolin.identifys.IdentifyApplication;
import com.zenrolin.identifys.R;
import com.zenrolin.identifys.image.ImageLoader;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment 基础类
 *
 */
public abstract class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * viewCreated is cleared when the view is torn down; lazyLoaded is only ever set to true, so a
     * view rebuilt after onDestroyView does not run lazyLoad again.
     */
    private boolean viewCreated; //界面是否在  调用 onViewCreated 后，处于可用状态
    /**
     * Set only after lazyLoad returns, so an exception thrown from lazyLoad leaves it false and a
     * later visibility change retries the load.
     */
    private boolean lazyLoaded; //界面是否已经加载过数据

    /**
     * 加载数据
     */
    private void tryLoadData() {
        // All three must hold. For example, a ViewPager page given setUserVisibleHint(true) before
        // its view exists skips here, then loads when onViewCreated calls again. A fragment
        // outside a pager keeps the default hint of true and loads as soon as its view is created.
        if (getUserVisibleHint() && viewCreated && !lazyLoaded) {
            lazyLoad();
            lazyLoaded = true;
        }
    }


    /**
     * 初始文件布局ID
     *
     * @return app布局文件
     */
    @LayoutRes
    abstract public int getLayoutId();

    /**
     * 初始化控件
     *
     * @param root 界面跟布局
     */

    abstract public void initViews(View root);

    /**
     * 重新对用户显示时回调
     */
    public void onVisible() {
    }


    /**
     * 加载数据
     */

    abstract public void lazyLoad();

    /** pick entity */
    protected void processSelectedMedia(List<? extends LocalMedia> list)  {

        for (LocalMedia media : list) {
            String path = media.getPath();
            String recompresspath;

            if(media.isCompressed()) {
                recompresspath = media.getCompressPath();
            }else if(media.isCut()) {
                recompresspath = media.getCutPath();
            }

        }

    }

    /**
     * Starts camera capture with the same crop, compression and cache settings as openGallery, and
     * the result arrives in onActivityResult under CHOOSE_REQUEST. getActivity must be non-null,
     * so call this only while attached.
     */
    public void openCamera(
            boolean isCrop,
            int ratioX,
            int ratioY,
            int width,
            int height
    ) {
        //外部调用方法
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageFormat(PictureMimeType.PNG)
                .enableCrop(isCrop)//是否裁剪=true或false
                .cropWH(width, height)
                .withAspectRatio(ratioX, ratioY)
                .scaleEnabled(true)//裁剪时是否支持缩放，默认=true
                .rotateEnabled(true)//裁剪时是否支持旋转，默认=true
                .compress(true)//是否压缩=true或false
                .compressSavePath(getActivity().getCacheDir().getPath())//压缩图片存放地址
                .minimumCompressSize(500)//压缩门槛(kb)，小于该值不压缩
                .theme(R.style.picture_default_style)//主题样式
                .loadImageEngine(ImageLoader.getInstance())
                .forResult(PictureConfig.CHOOSE_REQUEST);//立即启动相机
    }

    /**
     * 打开相册
     * @param num int 选中个数
     * @param isCrop boolean 是否使用裁剪库
     * @param ratioX int 裁剪比例的宽
     * @param ratioY int 裁剪比例的高
     * @param width int 裁剪后图像的宽
     * @param height int 裁剪后图像的高
     * @param isCamera boolean 是否显示相机
     */
    public void openGallery(
            int num,
            boolean isCrop,
            int ratioX,
            int ratioY,
            int width,
            int height,
            boolean isCamera
    )
    {

        //外部调用方法
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .setButtonFeatures(257) // 拍照按钮功能
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(num > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(num)// 最大图片选择数量
                .previewImage(true)// 是否可预览图片
                .isGif(false)// 是否显示gif格式图片
                .isCamera(isCamera)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 必须放在enableCrop之上，裁剪后保存的格式
                .enableCrop(isCrop)// 是否裁剪 true or false
                .cropWH(width,height)// 裁剪输出大小 如果设置了此属性withAspectRatio将失效
                .withAspectRatio(ratioX, ratioY)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .scaleEnabled(true)// 裁剪时是否支持缩放 默认=true
                .rotateEnabled(true) // 裁剪时是否支持旋转
                .compress(true) // 是否压缩=true或false
                .compressSavePath(getActivity().getCacheDir().getPath())//压缩图片存放地址
                .minimumCompressSize(500)// 压缩门槛(kb),小于该值不压缩
                .theme(R.style.picture_default_style)//主题样式
                .loadImageEngine(ImageLoader.getInstance())
                .forResult(PictureConfig.CHOOSE_REQUEST);//跳转页面onActivityResult code

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    // Only PictureConfig.CHOOSE_REQUEST is handled, which is the code openCamera and
                    // openGallery pass to forResult; cancelled picks are ignored.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    //图片选择结果回调
                    processSelectedMedia(selectList);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the view is not attached here; the fragment manager adds
        // the returned view to its container.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this fragment as the PermissionCallbacks receiver, so EasyPermissions answers
        // through onPermissionsGranted or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    /**
     * 请求权限成功
     *
     * @param requestCode 请求码
     * @param perms       指定的权限
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granted permissions are only logged; a subclass that needs to react must override this.
        Log.i("EasyPermissions","获取成功的权限" + perms);
    }

    /**
     * 请求权限失败
     *
     * @param requestCode 请求码
     * @param perms       指定的权限
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Builds a newline-separated list of the denied permissions for the messages below. For
        // perms [A, B] the loop yields "A\nB\n" and the replace drops the final character, leaving
        // "A\nB". The replace assumes perms holds at least one entry.
        StringBuffer sb = new StringBuffer();
        for (String str : perms) {
            sb.append(str);
            sb.append("\n");
        }
        sb.replace(sb.length() - 1, sb.length(), "");
        //用户选择了拒绝并勾选不再提示
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Only a permanent denial shows anything, and a plain denial passes silently. The
            // toast uses the host activity as its context, so this must run while the fragment is
            // attached.
            Toast.makeText(getActivity(), "已拒绝权限" + sb +
                    "并不再询问", Toast.LENGTH_SHORT).show();
            //若拒绝权限并勾选不再提示（包括再次请求权限），则需调用AppSettingsDialog，否则无法弹出再次请求权限的弹框，
            // 该Dialog会弹出提示框提示用户去应用设置打开所需权限
            pub.devrel.easypermissions.AppSettingsDialog.Builder builder = new pub.devrel.easypermissions.AppSettingsDialog.Builder(this);
            builder.setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置");
            builder.setPositiveButton("好");
            builder.setNegativeButton("不行");
            builder.build().show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity can be null once the fragment is detached, so the component lookup is
        // guarded and skipped in that case.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AppComponent component = IdentifyApplication.Companion.componentOf(activity);
            if (component != null) {
                component.release(getActivity());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // releaseResources runs after the flag is cleared, so subclasses free view-bound objects
        // while the fragment already counts as having no view.
        viewCreated = false;
        releaseResources();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the shown transition calls onVisible; hiding does nothing. Unlike
        // setUserVisibleHint, this path never triggers lazyLoad.
        if (!hidden) {
            onVisible();
        }
    }


    /**
     * Called from onDestroyView each time the view is torn down, which can happen more than once
     * in one fragment's life.
     */
    abstract public void releaseResources();

    /**
     * 视图创建后初始化控件并尝试加载数据
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewCreated is set before initViews and tryLoadData, so lazyLoad always runs after
        // initViews has set up the views.
        viewCreated = true;
        initViews(view);
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint does nothing. Only becoming visible retries the load, and the load still
        // waits for the view if it is not created yet.
        if (isVisibleToUser) {
            tryLoadData();
        }
    }
}
