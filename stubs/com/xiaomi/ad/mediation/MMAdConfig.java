package com.xiaomi.ad.mediation;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi ad-mediation SDK (an ad service, not rebuilt): a load's settings.
 */
public class MMAdConfig {

    public boolean supportDeeplink;
    public int imageHeight;
    public int imageWidth;
    public int viewWidth;
    public int viewHeight;
    public Activity activity;

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }
}
