/* Stand-in for the splash ad SDK's listener (com.qq.e), an ad service: plain, no ad is ever served. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADTick(long millisUntilFinished);

    void onADPresent();

    void onNoAD(AdError error);
}
