/*
 * Checks the application class: what its startup reads and initialises, how it tracks started
 * activities, and when a return from the background launches LandSplashHotStartActivity. setUp
 * points the splash URL at a LoopbackGameServer serving stubs/server. It also turns on the three
 * conditions a hot-start splash needs: ads open, the remote hot splash switch and a reached main
 * activity. A plain Robolectric activity plays the game, and started activities are read from its
 * shadow rather than launched.
 */
package com.gallefen.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.gallefen.activity.LandSplashHotStartActivity;
import com.shiny.config.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;

import activate.popup.ResourceHelper;
import sdk.ad.manager.RemoteConfig;
import server.LoopbackGameServer;
import testutil.Background;

@RunWith(RobolectricTestRunner.class)
public class GalleFenSDKLandApplicationTest {

    GalleFenSDKLandApplication app;
    LoopbackGameServer server;
    ActivityController<Activity> game;

    @Before
    public void setUp() throws Exception {
        Background.resetSdk();
        app = (GalleFenSDKLandApplication) RuntimeEnvironment.getApplication();
        server = new LoopbackGameServer(new File("stubs/server"));
        AdConfig.splashAdUrl = server.url("/splash");
        RemoteConfig.adOpen = true;
        RemoteConfig.hotSplashSwitch = 1;
        app.hasJumpMainActivity = true;
        game = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        // Stops each test's loopback server so it does not outlive the test.
        server.stop();
    }

    /**
     * Sends the game to the background and back, and returns the intent the app started in
     * response, or null if it started none.
     */
    Intent backgroundAndBack() {
        game.pause().stop().restart().resume();
        return shadowOf(game.get()).getNextStartedActivity();
    }

    @Test
    public void appStartReadsSettingsInitsGameCentreAndCountsStartedActivities() {
        // These values are read from the app's settings at startup; the test only checks that they
        // match.
        assertEquals("2882303761520000001", AdConfig.miAppId);
        assertEquals(1000, AdConfig.insertAdDelay);
        assertTrue(GalleFenSDKLandApplication.miSplashEnd);
        // Exactly one log under the game centre tag shows that its init ran once.
        assertEquals(1, ShadowLog.getLogsForTag("MiCommplatform").size());
        // Hot start is true while the game activity is started and false once it stops, and
        // stopping also records a nonzero leave time.
        assertTrue(app.isHotStart());
        game.pause().stop();
        assertFalse(app.isHotStart());
        assertTrue(app.getLeaveAppTime() > 0);
    }

    @Test
    public void comingBackStartsTheSplashOnceWhichShowsTheServersAdAndFinishesOnSkip() {
        Intent intent = backgroundAndBack();
        assertEquals(LandSplashHotStartActivity.class.getName(), intent.getComponent().getClassName());
        // A second round trip before that splash has run and been destroyed starts nothing, so the
        // splash launches only once.
        assertNull(backgroundAndBack());

        ActivityController<LandSplashHotStartActivity> splash =
                Robolectric.buildActivity(LandSplashHotStartActivity.class, intent).setup();
        ViewGroup content = splash.get().findViewById(android.R.id.content);
        Background.await(() -> splash.get().findViewById(ResourceHelper.id("mimo_splash_skip")) != null);
        // The title comes from the ad served at /splash.
        assertEquals("Partner Game", ((android.widget.TextView) content.findViewById(
                ResourceHelper.id("mimo_splash_title"))).getText().toString());
        content.findViewById(ResourceHelper.id("mimo_splash_skip")).performClick();
        Background.await(() -> splash.get().isFinishing());
        splash.pause().stop().destroy();
        // After the splash was destroyed, the next return launches one again.
        assertEquals(LandSplashHotStartActivity.class.getName(), backgroundAndBack().getComponent().getClassName());
    }

    @Test
    public void splashFinishesWhenTheServerHasNoAd() {
        // /none serves no ad, so the splash activity has to finish by itself.
        AdConfig.splashAdUrl = server.url("/none");
        LandSplashHotStartActivity splash = Robolectric.buildActivity(LandSplashHotStartActivity.class).setup().get();
        Background.await(splash::isFinishing);
    }

    @Test
    public void hotStartNeedsMainActivitySwitchAndNoColdStart() {
        // Each condition is turned off on its own: either one missing blocks the splash, and
        // restoring both starts it.
        RemoteConfig.hotSplashSwitch = 0;
        assertNull(backgroundAndBack());
        RemoteConfig.hotSplashSwitch = 1;
        app.hasJumpMainActivity = false;
        assertNull(backgroundAndBack());
        app.hasJumpMainActivity = true;
        assertEquals(LandSplashHotStartActivity.class.getName(), backgroundAndBack().getComponent().getClassName());
    }

    @Test
    public void initRunsOnlyInTheAppsOwnProcess() {
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        // The same pid with a :push process name means onCreate runs outside the app's own process
        // and must leave miAppId unset.
        other.pid = android.os.Process.myPid();
        other.processName = app.getPackageName() + ":push";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        AdConfig.miAppId = null;
        app.onCreate();
        assertNull(AdConfig.miAppId);
    }
}
