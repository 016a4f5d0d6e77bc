/*
 * Robolectric tests that drive the game SDK through JsbApi and GalleFenSdkManager against a
 * LoopbackGameServer serving stub responses from stubs/server. init starts the SDK and waits until
 * the config, login and key-list fetches have all landed. Assertions then check static config
 * fields, which native ad views sit in the activity's content frame, and lines logged under the
 * GalleFenSdk and TalkingData tags. The last two tests run the three fetch threads directly
 * against edited routes.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallefen.activity.PrivacyInGameActivity;
import com.gallefen.jni.GalleFenSdkManager;
import com.gallefen.jni.JsbApi;
import com.shiny.config.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import activate.popup.ResourceHelper;
import sdk.ad.manager.RemoteConfig;
import server.LoopbackGameServer;
import testutil.Background;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    LoopbackGameServer server;
    Activity activity;
    final GalleFenSdkManager sdk = GalleFenSdkManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // Static config and user data outlive a test, so each is reset before the SDK starts
        // again.
        Background.resetSdk();
        RemoteConfig.adOpen = false;
        RemoteConfig.getInstance().values = new HashMap<>();
        GameConfig.userData = new GameConfig.UserData();
        server = new LoopbackGameServer(new File("stubs/server"));
        // All three URLs point at the loopback server instead of values from ad_config.properties.
        AdConfig.configUrl = server.url("/config");
        AdConfig.keyListUrl = server.url("/keys");
        AdConfig.loginUrl = server.url("/login");
        // A delay of 100 ms keeps insert waits short. assertInsertsShown sleeps this long plus 200
        // ms.
        AdConfig.insertAdDelay = 100;
        // The log is cleared so that log-based assertions count only this test's lines.
        ShadowLog.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void init() {
        sdk.init(activity);
        // Each condition comes from a different fetch: the config opens ads, login fills the city
        // and the key list supplies shareTitle. All three must be true before the test goes on.
        Background.await(() -> RemoteConfig.adOpen && GameConfig.userData.city != null
                && RemoteConfig.getInstance().values.containsKey("shareTitle"));
    }

    AdManager ads() {
        return sdk.GameAdSdk();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean shows(NativeAdHolder holder) {
        // A holder counts as shown when its view is a direct child of the content frame and its
        // title text equals the loaded native ad's title.
        return holder.adView != null && holder.adView.getParent() == activity.findViewById(android.R.id.content)
                && ads().nativeAd.getTitle().equals(((TextView) holder.adView.findViewById(
                ResourceHelper.id("native_ad_title"))).getText().toString());
    }

    List<String> logs(String tag, String start) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) found.add(item.msg);
        }
        return found;
    }

    @Test
    public void initSetsAccountFetchesConfigKeyListAndLoginAndLoadsAds() {
        init();
        String deviceId = com.tendcloud.tenddata.TalkingDataGA.getDeviceId(activity);
        // Init sets the TalkingData account exactly once, as anonymous and keyed by the device id.
        assertEquals(List.of("setAccountType " + deviceId + " ANONYMOUS"), logs("TalkingData", "setAccountType"));
        // Values that the test expects from the stub server's config, key list and login
        // responses.
        assertEquals(3, GameConfig.bannerRuleFlag);
        assertEquals(60, GameConfig.insertRuleFlag);
        assertEquals(3, RemoteConfig.startInsertInterval);
        assertEquals(10, RemoteConfig.endInsertLaterStartNum);
        assertEquals("u1001", GameConfig.userData.uid);
        assertEquals(1, GameConfig.userData.flag);
        assertEquals("Shenzhen", GameConfig.userData.city);
        assertNotNull(ads().nativeAd);
        assertNotNull(ads().fullScreenAd);
    }

    @Test
    public void configReadsGiveServerValuesOrDefaults() {
        // Before init, adOpen is false, so getIsOpen reports closed.
        assertFalse(JsbApi.getIsOpen(""));
        init();
        assertTrue(JsbApi.getIsOpen(""));
        assertEquals(30, JsbApi.getCustomCfgInt("levelMax"));
        assertEquals(0, JsbApi.getCustomCfgInt("absent"));
        // shareTitle holds text, so reading it as an int gives 0, the same as an absent key.
        assertEquals(0, JsbApi.getCustomCfgInt("shareTitle"));
        assertEquals("Come and play", sdk.getCustomCfgString("shareTitle", "x"));
        assertEquals("x", sdk.getCustomCfgString("absent", "x"));
    }

    @Test
    public void nativeAdsFromJsbApiShowAtTheirGravityAndHide() {
        init();
        JsbApi.showNativeBigAd("");
        // Types 4, 6 and 7 bring up the banner, two-banner and mini-banner holders.
        JsbApi.showAppNativeAd("", 4);
        JsbApi.showAppNativeAd("", 6);
        JsbApi.showAppNativeAd("", 7);
        idle();
        AdManager ads = ads();
        assertTrue(shows(ads.bigNativeAd) && shows(ads.bannerNativeAd) && shows(ads.twoBannerAd) && shows(ads.miniBannerAd));
        // The two-banner sits at the bottom left and the mini banner at the bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) ads.twoBannerAd.adView.getLayoutParams()).gravity);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) ads.miniBannerAd.adView.getLayoutParams()).gravity);

        JsbApi.hideBannerAd("");
        JsbApi.showInsertAd("");
        idle();
        assertFalse(shows(ads.bannerNativeAd));
        assertTrue(shows(ads.insertAd));
        // The insert ad's view is inflated from a native_insert_ad_temp_style layout.
        String layout = activity.getResources().getResourceEntryName(ads.insertAd.adView.getSourceLayoutResId());
        assertTrue(layout, layout.startsWith("native_insert_ad_temp_style"));

        JsbApi.hideAllNativeAdView("");
        idle();
        assertFalse(shows(ads.insertAd));

        // With adOpen false the banner call shows nothing, and the same call shows the banner once
        // adOpen is true again.
        RemoteConfig.adOpen = false;
        JsbApi.showNativeBannerAd("");
        idle();
        assertFalse(shows(ads.bannerNativeAd));
        RemoteConfig.adOpen = true;
        JsbApi.showNativeBannerAd("");
        idle();
        assertTrue(shows(ads.bannerNativeAd));
    }

    void assertInsertsShown(int expected) throws InterruptedException {
        // Polls until enough insert lines appear, then sleeps past the insert delay and idles the
        // looper. An extra insert still in flight would then be counted and fail the equality.
        Background.await(() -> logs("GalleFenSdk", "showInsertAd------------").size() >= expected);
        Thread.sleep(AdConfig.insertAdDelay + 200);
        idle();
        assertEquals(expected, logs("GalleFenSdk", "showInsertAd------------").size());
    }

    @Test
    public void gameEventsShowInsertAdsOnTheirScheduledCountsAfterTheDelay() throws Exception {
        init();
        // Under the stub's start schedule (interval 3), eight start events give three inserts.
        for (int n = 1; n <= 8; n++) {
            JsbApi.startGameEvent(n);
        }
        // Checked straight after the loop: inserts wait out the insert delay, so none has been
        // logged yet.
        assertEquals(0, logs("GalleFenSdk", "showInsertAd------------").size());
        assertInsertsShown(3);
        assertTrue(shows(ads().insertAd));

        ShadowLog.clear();
        for (int n = 1; n <= 17; n++) {
            JsbApi.endGameEvent(n);
        }
        // Seventeen end events give seven inserts, and each one also logs a shown full-screen ad.
        assertInsertsShown(7);
        assertEquals(7, logs("GalleFenSdk", "full screen ad shown").size());

        ShadowLog.clear();
        // Three two-argument end events are sent: one under the stub's settings, one after
        // endGameInsertSwitch is turned off, and one with endGameInsertParam 2. Together they log
        // two inserts, the last through the template insert holder.
        sdk.endGameEvent(0, 2);
        RemoteConfig.endGameInsertSwitch = 0;
        sdk.endGameEvent(0, 2);
        RemoteConfig.endGameInsertParam = 2;
        sdk.endGameEvent(1, 3);
        assertInsertsShown(2);
        assertTrue(shows(ads().insertTempAd));
    }

    @Test
    public void rewardVideoHandsZeroWhenRewardedAndOneWithToastWhenNotLoaded() {
        init();
        List<Object> results = new ArrayList<>();
        // Collects every value handed to the game's video callback.
        JsbApi.videoCallBackHandler = results::add;
        // The calls hand back 0, 1, 0, 1 in turn. The second call, made on a fresh
        // RewardVideoAdManager, also shows the loading toast.
        JsbApi.showVideoAd("");
        idle();
        ads().videoAd = new RewardVideoAdManager();
        JsbApi.showVideoAd("");
        idle();
        assertEquals("视频广告加载中，请重试", ShadowToast.getTextOfLatestToast());
        JsbApi.showVideoAd("");
        idle();
        JsbApi.showVideoAd("");
        idle();
        assertEquals(List.of(0, 1, 0, 1), results);
    }

    @Test
    public void fullScreenBannerAndTemplateCallsShowAndHideTheirAds() {
        init();
        sdk.showNormalInsertAd("");
        sdk.showNormalBannerAd("");
        sdk.showNativeTemplateBannerAd("");
        sdk.showNativeInsertTemplateStyleTwoAd();
        idle();
        AdManager ads = ads();
        // showNormalInsertAd logs one full-screen ad shown.
        assertEquals(1, logs("GalleFenSdk", "full screen ad shown").size());
        assertTrue(shows(ads.bannerNativeAd) && shows(ads.topTemplateAd) && shows(ads.insertTempTwoAd));
        sdk.showNativeTemplateInsertAd("");
        sdk.hideNormalBannerAd("");
        idle();
        assertTrue(shows(ads.insertTempAd));
        // The template insert call and hiding the normal banner remove both the top template and
        // the banner.
        assertFalse(shows(ads.topTemplateAd) || shows(ads.bannerNativeAd));
        sdk.showTemplateOrNormalBannerAd("");
        idle();
        assertTrue(shows(ads.bannerNativeAd));
        // onClickViewAdBtn removes the banner and both template inserts.
        sdk.onClickViewAdBtn();
        idle();
        assertFalse(shows(ads.bannerNativeAd) || shows(ads.insertTempAd) || shows(ads.insertTempTwoAd));
    }

    @Test
    public void analyticsReportEventsAndMissions() {
        init();
        // The JSON's eventId becomes the event key and its other fields form the map, so
        // TalkingData logs level_up with {level=3}.
        JsbApi.onEvent("{\"eventId\":\"level_up\",\"level\":\"3\"}");
        JsbApi.onBegin("m1");
        JsbApi.onCompleted("m1");
        JsbApi.onFailed("{\"missionId\":\"m2\",\"cause\":\"timeout\"}");
        // Pause and resume are each reported once with the activity's class name.
        sdk.onPause();
        sdk.onResume();
        assertEquals(List.of("onEvent level_up {level=3}"), logs("TalkingData", "onEvent"));
        assertEquals(List.of("mission onBegin m1", "mission onCompleted m1", "mission onFailed m2 timeout"),
                logs("TalkingData", "mission"));
        assertEquals(List.of("onPause android.app.Activity"), logs("TalkingData", "onPause"));
        assertEquals(List.of("onResume android.app.Activity"), logs("TalkingData", "onResume"));
    }

    @Test
    public void privacyPageShowsTheTextAndCloses() {
        init();
        JsbApi.showAppPrivacy("");
        // showAppPrivacy starts PrivacyInGameActivity from the game activity. The test builds that
        // activity from the recorded intent because Robolectric does not launch it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyInGameActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyInGameActivity privacy = Robolectric.buildActivity(PrivacyInGameActivity.class, intent).setup().get();
        assertEquals(activity.getString(com.gallefen.game.R.string.privacy_text),
                ((TextView) privacy.findViewById(ResourceHelper.id("privacy_text"))).getText().toString());
        privacy.findViewById(ResourceHelper.id("privacy_close")).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void exitEndsTheGameAfterTheHandlerAndDestroyReleasesAds() {
        init();
        // onDestroy drops the loaded native ad.
        sdk.onDestroy();
        assertNull(ads().nativeAd);
        List<Boolean> finishingWhenCalled = new ArrayList<>();
        // The handler runs before the activity finishes: it records false, and afterwards the
        // activity is finishing and the process has been killed.
        sdk.exitApp(result -> finishingWhenCalled.add(activity.isFinishing()));
        assertEquals(List.of(false), finishingWhenCalled);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    void fetchAll() throws InterruptedException {
        GameConfig config = new GameConfig();
        GameConfig.loginUrl = server.url("/login");
        Thread[] threads = {new ConfigFetchThread(config, server.url("/config")),
                new AdListThread(config, server.url("/keys")), new LoginRetryThread(config, null)};
        // All three fetches run at once, and join waits for each one so that the assertions see
        // every effect.
        for (Thread thread : threads) thread.start();
        for (Thread thread : threads) thread.join();
    }

    @Test
    public void fetchThreadsChangeNothingOnNoAnswerOrAnErrorCode() throws Exception {
        // With no routes the server gives no answer, and afterwards each route answers with code
        // 1. Neither round may change the config, key values or user data.
        server.routes.clear();
        fetchAll();
        server.routes.put("/config", "{\"code\":1,\"data\":{\"switch\":1,\"tickSwProtErrOnoff\":1}}");
        server.routes.put("/keys", "{\"code\":1,\"data\":[{\"keyName\":\"bannerSwitch\",\"keyValue\":1}]}");
        server.routes.put("/login", "{\"code\":1,\"data\":{\"uid\":\"u\"}}");
        fetchAll();
        assertFalse(RemoteConfig.adOpen);
        assertTrue(RemoteConfig.getInstance().values.isEmpty());
        assertNull(GameConfig.userData.uid);
    }

    @Test
    public void fetchThreadsKeepWhatCameBeforeAMissingKey() throws Exception {
        // The config's videoUnlockLevStart of 5 reaches bannerRuleFlag, while insertRuleFlag,
        // which is absent from the response, keeps -1. The key list's bannerSwitch of 1 leaves
        // RemoteConfig.bannerSwitch at 0. Login sets uid and flag, but city stays null.
        GameConfig.insertRuleFlag = -1;
        RemoteConfig.bannerSwitch = 0;
        server.routes.put("/config", "{\"code\":0,\"data\":{\"switch\":1,\"tickSwProtErrOnoff\":1,\"videoUnlockLevStart\":5}}");
        server.routes.put("/keys", "{\"code\":0,\"data\":[{\"keyName\":\"bannerSwitch\",\"keyValue\":1},{\"keyName\":\"x\"}]}");
        server.routes.put("/login", "{\"code\":0,\"data\":{\"uid\":\"u2\",\"flag\":2,\"city\":\"c\"}}");
        fetchAll();
        assertTrue(RemoteConfig.adOpen);
        assertEquals(5, GameConfig.bannerRuleFlag);
        assertEquals(-1, GameConfig.insertRuleFlag);
        assertEquals(0, RemoteConfig.bannerSwitch);
        assertEquals("u2", GameConfig.userData.uid);
        assertEquals(2, GameConfig.userData.flag);
        assertNull(GameConfig.userData.city);
    }
}
