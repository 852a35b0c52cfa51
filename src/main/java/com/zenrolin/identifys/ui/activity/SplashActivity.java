/*
 * Splash screen that gates entry to MainActivity on runtime permissions and on ad callbacks. From
 * API level M upward, onCreate checks four permissions. If all are held, or the request for the
 * missing ones is fully granted, jumpToMain opens MainActivity after 1.5 seconds; any denial sends
 * the user to the app's settings page instead. Ad dismissal and ad load failure also lead to
 * MainActivity, and canJump delays that switch while the screen is paused.
 */
package com.zenrolin.identifys.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zenrolin.identifys.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SplashADListener {
    /**
     * 控制当前开屏页面是否可以跳转：onPause时将其设置为false，onResume时据此判断是否跳转
     */
    public boolean canJump = false;
    private SplashAD splashAd;
    private TextView skipView;
    /**
     * When false, tryEnterMain and the no-ad path only finish the splash without opening
     * MainActivity. Its value comes from the "need_start_demo_list" extra.
     */
    private boolean needStartDemo = true;

    /**
     * Minimum time in ms between startTime and leaving after an ad load failure.
     */
    private int fetchDelay = 2000;
    private long startTime = 0;
    /**
     * Main-thread handler for the delayed exit in onNoAD, whose pending callbacks onDestroy
     * clears.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Opens MainActivity and finishes the splash 1500 ms later, using a new Handler bound to the
     * calling thread's looper.
     */
    private void jumpToMain() {
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }, 1500);

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (lackedPermission.size() == 0) {
            // 权限都已经有了，直接进入主页
            jumpToMain();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Stops and returns false at the first denied entry.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        boolean hasAllGranted = true;
        for (int grantResult : grantResults) {
            // An empty results array counts as all granted.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                hasAllGranted = false;
                break;
            }
        }

        return hasAllGranted;
    }

    /**
     * Two-step gate: a call while canJump is false only sets it, and the switch happens on the
     * next call. Trace: if the ad is dismissed while paused, canJump is false and becomes true.
     * The following onResume sees true and calls again, which starts MainActivity when
     * needStartDemo is set and then finishes.
     */
    private void tryEnterMain() {
        if (canJump) {
            if (needStartDemo) {
                this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
            this.finish();
        } else {
            canJump = true;
        }
    }

    /**
     * 广告被点击时回调
     */
    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " +
                (splashAd.getExt() != null ? splashAd.getExt().get("clickUrl") : ""));
    }


    /**
     * 广告消失的时候回调
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        tryEnterMain();
    }

    /**
     * 广告曝光时回调
     */
    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    /**
     * 广告剩余时间回调
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (skipView != null) {
            // Rounds the remaining time to whole seconds, so 2600 ms shows 3 and 2400 ms shows 2.
            skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
        }
    }

    /**
     * 广告成功展示
     */
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ViewGroup container = (ViewGroup) this.findViewById(R.id.splash_container);
        // The skip view is made visible only when "custom_skip_btn" is true. Otherwise skipView
        // stays null and onADTick leaves it alone.
        boolean useCustomSkip = getIntent().getBooleanExtra("custom_skip_btn", false);
        if (useCustomSkip) {
            skipView = (TextView) findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }
        ImageView splashHolder = (ImageView) findViewById(R.id.splash_holder);
        // "need_logo" defaults to true, and false hides the app logo.
        boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
        needStartDemo = getIntent().getBooleanExtra("need_start_demo_list", true);
        if (!needLogo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        } else {
            // Android6.0以下的机器在安装时已获得权限，直接进入主页
            jumpToMain();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开屏页屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 广告加载失败时回调
     *
     * @param error 错误信息
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg())
        );
        // Waits out whatever is left of fetchDelay before leaving. With fetchDelay at 2000, 500 ms
        // already elapsed gives a 1500 ms delay, and anything over 2000 ms gives 0.
        long alreadyDelay = System.currentTimeMillis() - startTime;
        long shouldDelay = alreadyDelay > fetchDelay ? 0 : fetchDelay - alreadyDelay;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needStartDemo) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                finish();
            }
        }, shouldDelay);
    }


    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denied permission, shows a toast, opens this app's
        // details page in system settings and finishes the splash.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            jumpToMain();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A switch deferred by tryEnterMain while paused is completed here. Otherwise canJump is
        // armed, so the next dismissal switches at once.
        if (canJump) {
            tryEnterMain();
        }
        canJump = true;
    }
}
