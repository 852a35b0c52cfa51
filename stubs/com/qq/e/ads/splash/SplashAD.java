/* Stand-in for the splash ad SDK's ad (com.qq.e), an ad service: plain, no ad is ever served. */
package com.qq.e.ads.splash;

import java.util.Map;

public class SplashAD {
    public Map<String, Object> getExt() {
        return null;
    }
}
