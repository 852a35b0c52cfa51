package com.zenrolin.identifys.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import app.di.component.AppComponent;
import com.zenrolin.identifys.IdentifyApplication;
import com.zenrolin.identifys.R;
import com.zenrolin.identifys.image.ImageLoader;

import java.util.List;

import eventbus.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base screen that fixes the onCreate setup order for subclasses and routes permission and
 * picture-selector results back to them.
 */
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Created once per activity instance, during field initialization, before onCreate runs.
     */
    private EventBus eventBus = EventBus.getDefault();

    /**
     * 获取布局文件
     *
     * @return 布局文件
     */
    abstract public int getLayoutId();

    /**
     * 初始化控件
     */
    abstract public void initView();

    /**
     * 初始化数据
     */
    abstract public void initData();

    /**
     * 初始化监听器
     */
    abstract public void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so subclasses can look up their views;
        // initListener runs last so the views it binds already exist.
        setContentView(getLayoutId());
        // Paired with eventBus.unregister in onDestroy; the two calls bracket the activity's lifetime.
        eventBus.register(this);
        initView();
        initData();
        initListener();
        open();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions with this activity as the PermissionCallbacks receiver.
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
        // Granted permissions are only logged; a subclass that needs to react must override onPermissionsGranted.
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
        // Builds one permission per line for the toast and the settings prompt.
        StringBuffer sb = new StringBuffer();
        for (String str : perms) {
            sb.append(str);
            sb.append("\n");
        }
        // Drops the trailing newline, so two permissions read "A\nB" in the messages; perms is
        // expected to be non-empty.
        sb.replace(sb.length() - 1, sb.length(), "");
          //用户选择了拒绝并勾选不再提示
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Shown only when EasyPermissions reports the denial as permanent; a plain denial produces no
            // message here.
            Toast.makeText(this, "已拒绝权限" + sb +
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and only PictureConfig.CHOOSE_REQUEST is handled, which
        // is the code openCamera and openGallery pass to forResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    //图片选择结果回调
                    processSelectedMedia(selectList);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        // The component may be absent for this activity, hence the null check before the activity
        // is passed to it.
        AppComponent component = IdentifyApplication.Companion.componentOf(this);
        if (component != null) {
            component.release(this);
        }
    }

    private void open() {
    }

    /**
     * 获取相机照片
     * @param isCrop boolean 是否使用裁剪库
     * @param ratioX int 裁剪比例的宽
     * @param ratioY int 裁剪比例的高
     * @param width int 裁剪后图像的宽
     * @param height int 裁剪后图像的高
     */
    public void openCamera(boolean isCrop, int ratioX, int ratioY, int width, int height) {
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
                .compressSavePath(getCacheDir().getPath())//压缩图片存放地址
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
     * @param isPreview boolean 是否显示预览
     */
    public void openGallery(
            int num,
            boolean isCrop,
            int ratioX,
            int ratioY,
            int width,
            int height,
            boolean isCamera,
            boolean isPreview
            ) {

        //外部调用方法
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(num > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(num)// 最大图片选择数量
                .previewImage(isPreview)// 是否可预览图片
                .isGif(false)// 是否显示gif格式图片
                .isCamera(isCamera)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 必须放在enableCrop之上，裁剪后保存的格式
                .enableCrop(isCrop)// 是否裁剪 true or false
                .cropWH(width,height)// 裁剪输出大小 如果设置了此属性withAspectRatio将失效
                .withAspectRatio(ratioX, ratioY)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .scaleEnabled(true)// 裁剪时是否支持缩放 默认=true
                .rotateEnabled(true) // 裁剪时是否支持旋转
                .compress(true) // 是否压缩=true或false
                .compressSavePath(getCacheDir().getPath())//压缩图片存放地址
                .minimumCompressSize(500)// 压缩门槛(kb),小于该值不压缩
                .theme(R.style.picture_default_style)//主题样式
                .loadImageEngine(ImageLoader.getInstance())
                .forResult(PictureConfig.CHOOSE_REQUEST);//跳转页面onActivityResult code

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

}
