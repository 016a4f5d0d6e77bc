/*
 * Initializes ad config and the Mi game SDK in the main process, then watches activity lifecycle
 * events to decide when to put a hot-start splash activity in front of the app. On Android P and
 * later, onCreate runs initGalleFenSDK only when this process's name equals the package name; on
 * earlier versions it always runs it. The lifecycle callback counts started activities and records
 * leaveAppTime when the count drops to zero. It also clears isColdStart on the first resume.
 * isHotStart reads that shared state, and canShowHotSplashActivity blocks a second splash launch
 * until the first splash is destroyed.
 */
package com.gallefen.jni;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.gallefen.activity.LandSplashHotStartActivity;
import com.shiny.config.AdConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import sdk.ad.log.LogUtil;
import sdk.ad.manager.RemoteConfig;
import support.lifecycle.ActivityTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Application 包含广告的初始化接口、热启动的处理逻辑
 */

public class GalleFenSDKLandApplication extends GalleFenSDKBaseApplication {
    private static final String TAG = "GalleFenSDKLandApplication";
    /**
     * 是否是冷启动
     */
    private boolean isColdStart = true;
    /**
     * activity启动的数量
     */
    private int activityStartNum = 0;
    /**
     * 离开应用的时间
     */
    private long leaveAppTime = 0;
    /**
     * 是否已经跳转到mainActivity
     */
    public boolean hasJumpMainActivity = false;
    /**
     * Cleared right after LandSplashHotStartActivity is launched and set again when that activity
     * is destroyed, so no second splash launch happens while one is alive.
     */
    private boolean canShowHotSplashActivity = true;
    /**
     * Built by initMiApp from AdConfig's id and key; static so other code can read it after init.
     */
    public static MiAppInfo appInfo;
    /**
     * Set to true by the SDK's onMiSplashEnd callback; nothing in this class resets it.
     */
    public static boolean miSplashEnd = false;

    /**
     * Gets the current ActivityThread through reflection and sets its mHiddenApiWarningShown field
     * to true; a missing class, method or field is caught and only printed.
     */
    private void closeAndroidPDialog(){
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so invoke takes null as the receiver.
            Object activityThread  = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 离开应用超过1s时返回true
     */
    private boolean customCondition() {
        // leaveAppTime is 0 until the last activity first stops, so before then this is true; left
        // at 10000 ms and checked at 10500 ms gives 500, which is not over 1000, so false.
        return System.currentTimeMillis() - getLeaveAppTime() > 1 * 1000;
    }

    /**
     * 初始化热启动广告开屏广告相关
     */
    public void initGalleFenSDK() {

        // Must come before initMiApp, which reads miAppId and miAppKey from AdConfig.
        AdConfig.init(this);
        initMiApp();

        closeAndroidPDialog();

        // Registered only here, so start counting and hot-start checks happen only in processes
        // where initGalleFenSDK ran.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        registerActivityLifecycleCallbacks(ActivityTracker.Holder.INSTANCE);
    }


    /**
     * 默认空实现
     *
     * @param activity
     */
    public void isMainActivity(Activity activity) {
    }

    public void initMiApp() {
        appInfo = new MiAppInfo();
        appInfo.setAppId(AdConfig.miAppId);
        appInfo.setAppKey(AdConfig.miAppKey);
        // Init result arrives asynchronously through the listener; only success is logged here.
        MiCommplatform.Init(this,appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethods, int gameConfig) {

                LogUtil.error("Init success");
            }

            @Override
            public void onMiSplashEnd() {
                miSplashEnd = true;
            }
        });

    }


    private ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Incremented before the hot-start check, so an app coming back from the background
            // (count 0) reads 1 in isHotStart.
            ++activityStartNum;
            isMainActivity(activity);
            //处理热启动广告显示
            if (isHotStart() && RemoteConfig.getInstance().shouldShowSplash()
                    && !(activity instanceof LandSplashHotStartActivity) && canShowHotSplashActivity) {
                // The splash activity itself is excluded from the condition so its own start does
                // not launch another splash.
                Intent intent = new Intent(activity.getApplicationContext(), LandSplashHotStartActivity.class);
                activity.startActivity(intent);
                canShowHotSplashActivity = false;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

            //冷启动完成，下次进入就不是冷启动
            if (isColdStart) {
                // The first resume of any activity ends cold start; after that, a start with count
                // 1 can qualify as hot.
                isColdStart = false;
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            --activityStartNum;
            //没有activity后，代表离开了app
            if (activityStartNum == 0) {
                // Recorded only when the last started activity stops, e.g. the user goes to the
                // home screen.
                leaveAppTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof LandSplashHotStartActivity) {
                canShowHotSplashActivity = true;
            }
        }
    };

    public long getLeaveAppTime() {
        return leaveAppTime;
    }

    /**
     * Returns the name of the running process whose pid equals this process's pid; returns null if
     * context is null or no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }


    /**
     * 是否开启热启动开屏广告
     * <p>
     * Hot start requires exactly one started activity, a cold start that has already ended, and a
     * prior jump to the main activity. The increment in onActivityStarted runs before this check,
     * so an app coming back from the background counts 1 here.
     */
    public boolean isHotStart() {
        return 1 == activityStartNum && !isColdStart && hasJumpMainActivity;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Android P 及以上只在主进程中初始化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String process = getProcessName(this);
            // A secondary process, whose name differs from the package name, skips SDK init and
            // callback registration.
            if (getApplicationInfo().packageName.equals(process)) {
                initGalleFenSDK();
            }
        } else initGalleFenSDK();
    }


}
