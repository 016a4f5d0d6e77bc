/*
 * Plays one game session end to end against a LoopbackGameServer that serves configuration, keys,
 * login and splash ads from stubs/server. Instead of asserting, it prints each JsbApi result and
 * what ends up on screen. The steps run in order: remote config arrives; native, banner and insert
 * ads are shown and hidden; a reward video and analytics events are sent; the privacy page opens
 * and closes; a return from the background shows the hot-start splash; installing a partner
 * package raises an activation popup; a reward load fetches its image; and exitApp closes the
 * game. Between steps the main looper is drained with idle or waitFor so that posted main-thread
 * work runs before the screen is read.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallefen.activity.LandSplashHotStartActivity;
import com.gallefen.activity.PrivacyInGameActivity;
import com.gallefen.jni.GalleFenSDKLandApplication;
import com.gallefen.jni.GalleFenSdkManager;
import com.gallefen.jni.JsbApi;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.shiny.config.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import activate.popup.ActivatePopupManager;
import activate.popup.PopupInstallReceiver;
import activate.popup.ResourceHelper;
import ad.reward.RewardVideoAdImpl;
import ad.reward.RewardVideoLoadCallback;
import sdk.ad.manager.RemoteConfig;
import sdk.data.model.AdInfo;
import server.LoopbackGameServer;

/**
 * Runs the SDK as a game would: Android's part (the application and activities) is played by
 * Robolectric, the game's by GameActivity and the calls its script makes to JsbApi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameExample.GameApplication.class)
public class GameExample {

    /**
     * The game's application: its main activity is GameActivity.
     */
    public static class GameApplication extends GalleFenSDKLandApplication {
        @Override
        public void isMainActivity(Activity activity) {
            // Marks the main activity as reached once a GameActivity appears, which the hot-start
            // splash later depends on.
            if (activity instanceof GameActivity) hasJumpMainActivity = true;
        }
    }

    /**
     * The game's activity, calling GalleFenSdkManager through its lifecycle.
     */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The manager gets the activity here, before any JsbApi call in playTheGame.
            GalleFenSdkManager.getInstance().init(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            GalleFenSdkManager.getInstance().onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            GalleFenSdkManager.getInstance().onPause();
        }

        @Override
        protected void onDestroy() {
            // The manager hears of the destroy before the activity's own teardown runs.
            GalleFenSdkManager.getInstance().onDestroy();
            super.onDestroy();
        }
    }

    /**
     * Drains the main looper and sleeps 10 ms per round until the condition holds, for at most
     * 1000 rounds: about ten seconds plus idle time. A timeout returns silently, so the next print
     * simply shows whatever state was reached.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String screen(View view) {
        // TextView is checked first so that a Button or other subclass prints its own text; an
        // empty text adds nothing.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "]";
        }
        // Walks children depth-first. For example, a layout holding a TextView Title, an empty
        // TextView and a nested layout with AD gives [Title][AD].
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    @Test
    public void playTheGame() throws Exception {
        LoopbackGameServer server = new LoopbackGameServer(new File("stubs/server"));
        // Every SDK endpoint used in the session points at the loopback server.
        AdConfig.configUrl = server.url("/config");
        AdConfig.keyListUrl = server.url("/keys");
        AdConfig.loginUrl = server.url("/login");
        AdConfig.splashAdUrl = server.url("/splash");
        // A shorter insert ad delay keeps the later sleep after startGameEvent brief.
        AdConfig.insertAdDelay = 200;
        print("game server", server.url("/"));

        // setup runs create, start and resume, and the window is then given focus as well.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup().windowFocusChanged(true);
        View content = game.get().findViewById(android.R.id.content);
        // Waits until the remote config has arrived, recognised by its shareTitle value, and ads
        // are switched open.
        waitFor(() -> RemoteConfig.getInstance().values.containsKey("shareTitle") && RemoteConfig.adOpen);
        print("JsbApi.getIsOpen", JsbApi.getIsOpen(""));
        print("JsbApi.getCustomCfgInt(levelMax)", JsbApi.getCustomCfgInt("levelMax"));
        print("getCustomCfgString(shareTitle)", GalleFenSdkManager.getInstance().getCustomCfgString("shareTitle", ""));

        JsbApi.showNativeBigAd("");
        JsbApi.showAppNativeAd("", 6);
        JsbApi.showNativeBannerAd("");
        // Idling runs the view work posted by the three show calls before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        print("native big, banner two and banner ads on screen", screen(content));
        JsbApi.hideBannerAd("");
        shadowOf(Looper.getMainLooper()).idle();
        print("JsbApi.hideBannerAd: on screen", screen(content));
        JsbApi.startGameEvent(2);
        // Sleeps past the insert ad delay, 200 + 300 = 500 ms, then idles so the delayed ad is
        // added.
        Thread.sleep(AdConfig.insertAdDelay + 300);
        shadowOf(Looper.getMainLooper()).idle();
        print("JsbApi.startGameEvent(2), an insert ad after the delay: on screen", screen(content));
        JsbApi.hideAllNativeAdView("");
        shadowOf(Looper.getMainLooper()).idle();
        print("JsbApi.hideAllNativeAdView: on screen", screen(content));

        // The handler receives the reward video result, and this test just prints it.
        JsbApi.videoCallBackHandler = result -> print("reward video handler", result);
        JsbApi.showVideoAd("");
        shadowOf(Looper.getMainLooper()).idle();

        JsbApi.onEvent("{\"eventId\":\"level_up\",\"level\":\"3\"}");
        JsbApi.onBegin("level_3");
        JsbApi.onFailed("{\"missionId\":\"level_3\",\"cause\":\"time out\"}");
        print("analytics", "reported level_up and mission level_3 (log tag TalkingData)");

        JsbApi.showAppPrivacy("");
        // showAppPrivacy only records the intent, so the page is built from it here.
        Intent privacy = shadowOf(game.get()).getNextStartedActivity();
        ActivityController<PrivacyInGameActivity> pageController =
                Robolectric.buildActivity(PrivacyInGameActivity.class, privacy).setup();
        PrivacyInGameActivity page = pageController.get();
        print("JsbApi.showAppPrivacy: on screen", screen(page.findViewById(android.R.id.content)));
        page.findViewById(ResourceHelper.id("privacy_close")).performClick();
        print("privacy page closed", page.isFinishing());
        pageController.pause().stop().destroy();

        // Stopping and restarting the game is the return from the background that starts the
        // hot-start splash, as in the application test.
        game.pause().stop();
        game.restart().resume().windowFocusChanged(true);
        Intent splashIntent = shadowOf(game.get()).getNextStartedActivity();
        print("back from the background, started", splashIntent.getComponent().getShortClassName());
        ActivityController<LandSplashHotStartActivity> splash =
                Robolectric.buildActivity(LandSplashHotStartActivity.class, splashIntent).setup();
        View splashContent = splash.get().findViewById(android.R.id.content);
        // The splash is ready once its custom area exists.
        waitFor(() -> splashContent.findViewById(ResourceHelper.id("mimo_splash_custom_area")) != null);
        print("splash on screen", screen(splashContent));
        splashContent.findViewById(ResourceHelper.id("mimo_splash_custom_area")).performClick();
        waitFor(splash.get()::isFinishing);
        print("splash ad clicked, splash finishing", splash.get().isFinishing());
        splash.pause().stop().destroy();
        // Resumes the game after the splash is destroyed, as a return to it would.
        game.resume().windowFocusChanged(true);

        GalleFenSDKLandApplication app = (GalleFenSDKLandApplication) RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.gallefen.partner";
        // The package is put in the package manager before the receiver is told about it.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // PACKAGE_ADDED carries a package: URI with the installed package name.
        new PopupInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.fromParts("package", installed.packageName, null)));
        // The 300 ms idle lets delayed popup work run, and waitFor covers anything slower.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ActivatePopupManager popups = ActivatePopupManager.InstanceHolder.INSTANCE;
        waitFor(() -> popups.currentDialog != null && popups.currentDialog.isShowing());
        // Prints the popup's text, read from its window's decor view.
        print("its app installed: activation popup", screen(popups.currentDialog.getWindow().getDecorView()));
        popups.currentDialog.findViewById(ResourceHelper.id("popup_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder rewardResult = new StringBuilder();
        RewardVideoAdImpl reward = new RewardVideoAdImpl();
        reward.loadListener = new RewardVideoAd.RewardVideoLoadListener() {
            public void onAdRequestSuccess() {
                print("ad.reward", "onAdRequestSuccess");
            }

            public void onAdLoadSuccess() {
                rewardResult.append("onAdLoadSuccess");
            }

            public void onAdLoadFailed(int code, String message) {
                rewardResult.append("onAdLoadFailed ").append(code).append(' ').append(message);
            }
        };
        AdInfo rewardAd = new AdInfo();
        // Only an image URL is set, served by the loopback server; the null video and end card are
        // skipped as absent, as in RewardVideoLoadTest.
        rewardAd.imageUrl = server.url("/splash.png");
        new RewardVideoLoadCallback(reward).onLoadSuccess(Collections.singletonList(rewardAd));
        waitFor(() -> rewardResult.length() > 0);
        print("ad.reward", rewardResult);

        GalleFenSdkManager.getInstance().exitApp(result -> print("exitApp handler", result));
        // Prints whether exitApp has started finishing the game activity.
        print("game finishing", game.get().isFinishing());
        // The server is stopped only after the whole session has run.
        server.stop();
    }
}
