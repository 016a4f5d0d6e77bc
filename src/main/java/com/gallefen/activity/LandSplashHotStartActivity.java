/*
 * Builds a bare FrameLayout as the splash container and fetches the ad list from the splash url on
 * TaskExecutor. The result goes to a SplashLoadCallback that drives SplashAdImpl, and the listener
 * set on the splash closes the activity.
 */
package com.gallefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.shiny.config.AdConfig;

import org.json.JSONObject;

import java.util.List;

import ad.net.HttpClient;
import ad.splash.SplashAdImpl;
import ad.splash.SplashLoadCallback;
import sdk.data.model.AdInfo;
import sdk.util.TaskExecutor;
import sdk.util.error.AdError;
import sdk.util.error.AdErrorCode;

/**
 * The splash ad shown when the game comes back from the background. It finishes once the splash is
 * dismissed or fails.
 */
public class LandSplashHotStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // The container and listener are set before the fetch is queued, so both are in place
        // whenever the callback runs.
        SplashAdImpl splashAd = new SplashAdImpl();
        splashAd.container = container;
        splashAd.listener = new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            // Only dismissal and load failure finish the activity; runOnUiThread puts finish on
            // the UI thread whichever thread reports them.
            @Override
            public void onAdDismissed() {
                runOnUiThread(LandSplashHotStartActivity.this::finish);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                runOnUiThread(LandSplashHotStartActivity.this::finish);
            }

            @Override
            public void onAdRenderFailed() {
            }
        };
        final SplashLoadCallback callback = new SplashLoadCallback(splashAd);
        // Network work runs off the main thread, where Android refuses it.
        TaskExecutor.executor.execute(() -> {
            List<AdInfo> ads = null;
            try {
                // Expects a JSON object whose data array holds the ads; any exception while
                // fetching or parsing reports ERROR_2001 and leaves ads null.
                String data = new JSONObject(HttpClient.get(AdConfig.splashAdUrl)).getJSONArray("data").toString();
                ads = GsonHolder.getGson().fromJson(data, new TypeToken<List<AdInfo>>() {
                }.getType());
            } catch (Exception e) {
                callback.onLoadFailure(new AdError(AdErrorCode.ERROR_2001));
            }
            if (ads != null) {
                callback.onLoadSuccess(ads);
            }
        });
    }
}
