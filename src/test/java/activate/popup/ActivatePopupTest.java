/*
 * Robolectric tests of the activation popup. An ad clicked through AdCache is registered with
 * ActivatePopupManager, and a package-added broadcast handed to PopupInstallReceiver leads to a
 * PopupDialog, a drop or nothing, depending on the ad's settings. Helpers build ads, install
 * packages on the shadow package manager and wait for background work with Background.await and
 * main-looper idling. Assertions read the manager's fields, PopupStore's preferences and the
 * POPUP_WINDOW lines that AdTracker logs.
 */
package activate.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import activate.core.PopupCache;
import activate.popup.dialog.PopupDialog;
import sdk.action.AdCache;
import sdk.data.model.AdInfo;
import testutil.Background;

@RunWith(RobolectricTestRunner.class)
public class ActivatePopupTest {

    /**
     * The manager is a shared singleton, so setUp resets each field the tests rely on.
     */
    final ActivatePopupManager manager = ActivatePopupManager.InstanceHolder.INSTANCE;
    Application app;
    Activity activity;

    @Before
    public void setUp() {
        // A popup loop left by the last test would act on this test's stored popups.
        Background.await(() -> !manager.loopRunning);
        Background.resetSdk();
        app = RuntimeEnvironment.getApplication();
        // A fresh PopupCache, plus cleared maps and flags, keeps the pending popups and dialog of
        // one test from reaching the next.
        manager.cache = new PopupCache(app);
        manager.pendingByPackage.clear();
        manager.pendingPopups.clear();
        manager.currentDialog = null;
        manager.popupShowing = false;
        // The test activity is resumed and given window focus, as a foreground game activity would
        // have.
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
    }

    AdInfo ad(String pkg, String mode, String delaySeconds) {
        AdInfo ad = new AdInfo();
        // The package's hashCode gives each test ad an id that repeats for the same package.
        ad.id = pkg.hashCode();
        ad.packageName = pkg;
        ad.appName = "App " + pkg;
        ad.sourceId = "src";
        ad.deeplink = pkg + "://open";
        // Names the plain test Activity, which is the one actually on top. The first test replaces
        // it with a name that is not on top.
        ad.activityName = Activity.class.getName();
        ad.activatePopup = new AdInfo.ActivatePopupConfig();
        ad.activatePopup.title = "Installed";
        ad.activatePopup.content = "Open it?";
        ad.activatePopup.mode = mode;
        ad.activatePopup.delaySeconds = delaySeconds;
        // Ten seconds. The delay test expects popups whose delay is missing or bad to be dropped
        // against this expiry.
        ad.activatePopup.expirySeconds = "10";
        return ad;
    }

    void clickAndInstall(AdInfo ad, boolean installed) {
        // A null feedback tracker is enough because recordClick uses only the preferences and
        // ActivatePopupManager.
        new AdCache<AdInfo>(app, null).recordClick(ad);
        install(ad.packageName, installed);
    }

    void install(String pkg, boolean installed) {
        // When installed is false, the package stays absent, so the broadcast arrives for an app
        // the package manager cannot find.
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null));
        // Checks that PopupInstallReceiver is the registered receiver for this broadcast, then
        // calls its onReceive directly instead of sending the broadcast.
        assertEquals(PopupInstallReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);
        new PopupInstallReceiver().onReceive(app, added);
    }

    int pending() {
        // Reads the pending-popup count that the store keeps in preferences, or 0 when the count
        // is unset.
        return PopupStore.prefs().preferences.getInt("key_prepare_activate_popup_count", 0);
    }

    PopupDialog awaitDialog() {
        // Advances the main looper by 300 ms and runs the tasks that fall due, so delayed posts
        // can fire before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waits until a dialog is both set and showing, and the stored pending count has dropped
        // to 0.
        Background.await(() -> manager.currentDialog != null && manager.currentDialog.isShowing() && pending() == 0);
        return manager.currentDialog;
    }

    void awaitDropped() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A dropped popup leaves the loop stopped, the stored list an empty JSON array and no
        // dialog.
        Background.await(() -> !manager.loopRunning && "[]".equals(
                PopupStore.prefs().preferences.getString("key_prepare_activate_popup_list", null)));
        assertNull(manager.currentDialog);
    }

    String text(PopupDialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceHelper.id(id))).getText().toString();
    }

    List<String> tracked() {
        List<String> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdTracker")) {
            // AdTracker logs the category, a space and then the code. From "POPUP_WINDOW trigger_a
            // source=src/…", splitting on spaces keeps "trigger_a".
            if (item.msg.startsWith("POPUP_WINDOW ")) codes.add(item.msg.split(" ")[1]);
        }
        return codes;
    }

    @Test
    public void installOfAClickedAdShowsThePopupOverTheNamedActivityThenOverAnyAfterTheDelay() {
        // Mode "0" with a one-second delay, and the ad's activity is the one on top.
        clickAndInstall(ad("com.p.one", "0", "1"), true);
        PopupDialog dialog = awaitDialog();
        assertEquals("App com.p.one", text(dialog, "popup_app_name"));
        assertEquals("Installed", text(dialog, "popup_title"));
        assertEquals("Open it?", text(dialog, "popup_content"));
        // Showing the dialog tracks trigger_a and then view_a.
        assertEquals(List.of("trigger_a", "view_a"), tracked());

        long closedAt = System.currentTimeMillis();
        dialog.findViewById(ResourceHelper.id("popup_close")).performClick();
        // Closing has to clear popupShowing and store a last-popup time no earlier than the close.
        Background.await(() -> !manager.popupShowing && PopupStore.prefs().preferences.getLong("key_last_activate_popup_time", 0) >= closedAt);

        AdInfo two = ad("com.p.two", "1", "1");
        // Mode "1" with an activity name that is not on top still shows a popup.
        two.activityName = "other.Activity";
        clickAndInstall(two, true);
        assertNotSame(dialog, awaitDialog());
        // At least 900 ms pass between the close and the second dialog, so the second popup's
        // one-second delay is counted from the close. The margin allows for clock rounding.
        assertTrue(System.currentTimeMillis() - closedAt >= 900);
        // The close adds close, and the second popup tracks trigger_b where the first tracked
        // trigger_a, with view_a both times.
        assertEquals(List.of("trigger_a", "view_a", "close", "trigger_b", "view_a"), tracked());
    }

    @Test
    public void openTracksDismissesAndOpensTheDeeplinkOrElseLaunchesThePackage() {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.p.deep";
        handler.activityInfo.name = "com.p.deep.Main";
        // Registers a handler for the deeplink's VIEW intent inside com.p.deep, so opening can
        // resolve the deeplink.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("com.p.deep://open")).setPackage("com.p.deep"), handler);
        clickAndInstall(ad("com.p.deep", "1", "1"), true);
        awaitDialog().findViewById(ResourceHelper.id("popup_open")).performClick();
        // Clicking open dismisses the dialog within the same call.
        assertNull(manager.currentDialog);
        assertEquals("com.p.deep://open", shadowOf(app).getNextStartedActivity().getDataString());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.p.launch";
        launcher.activityInfo.name = "com.p.launch.Main";
        // com.p.launch has only a launcher activity and no deeplink handler, and the test expects
        // opening to start that package instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.p.launch"), launcher);
        clickAndInstall(ad("com.p.launch", "1", "1"), true);
        awaitDialog().findViewById(ResourceHelper.id("popup_open")).performClick();
        assertEquals("com.p.launch", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(tracked().containsAll(List.of("open", "close")));
    }

    @Test
    public void unclickedRepeatedStaleOrUninstalledInstallsShowNothing() {
        install("com.p.none", true);
        AdInfo stale = ad("com.p.stale", "1", "1");
        // Moving createTime two hours back makes the click stale, so its install leaves no pending
        // popup and queues no message.
        stale.createTime -= 2 * 60 * 60 * 1000;
        clickAndInstall(stale, true);
        assertTrue(manager.pendingPopups.isEmpty());
        // The manager's handler has no message 1001 queued.
        assertFalse(manager.handler.hasMessages(1001));

        // The package is absent when its broadcast arrives, and a second broadcast for it changes
        // nothing: one popup stays pending until the loop drops it.
        clickAndInstall(ad("com.p.gone", "1", "1"), false);
        install("com.p.gone", false);
        assertEquals(1, manager.pendingPopups.size());
        awaitDropped();
    }

    @Test
    public void canShowExpiresAtTheLimitWithOneDayDefaultAndNeedsTheInstall() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.p.rule";
        shadowOf(app.getPackageManager()).installPackage(info);
        PopupInfo popup = new PopupInfo();
        popup.packageName = "com.p.rule";
        popup.expirySeconds = "10";
        // The last argument is checked against the expiry in milliseconds. With "10", 9999 passes
        // and 10000 fails, so the limit itself is already expired.
        assertTrue(ActivatePopupManager.canShow(manager, popup, 9999));
        assertFalse(ActivatePopupManager.canShow(manager, popup, 10000));
        // Null, non-numeric and zero expiries all fall back to one day, 86400000 ms, with the same
        // exclusive limit.
        for (String expiry : new String[]{null, "x", "0"}) {
            popup.expirySeconds = expiry;
            assertTrue(ActivatePopupManager.canShow(manager, popup, 86399999));
            assertFalse(ActivatePopupManager.canShow(manager, popup, 86400000));
        }
        popup.packageName = "com.p.absent";
        // An absent package fails even at 0.
        assertFalse(ActivatePopupManager.canShow(manager, popup, 0));
    }

    @Test
    public void missingOrBadDelayDefaultsTo15sWhichOutlastsATenSecondExpiry() {
        // Setting the last popup time to now makes each delay count from this moment, as the close
        // did in the first test.
        PopupStore.prefs().preferences.edit().putLong("key_last_activate_popup_time", System.currentTimeMillis()).apply();
        for (String delay : new String[]{null, "x", "-1"}) {
            // Without this removal, the "[]" left by the previous round would satisfy awaitDropped
            // before this round's popup was handled.
            PopupStore.prefs().preferences.edit().remove("key_prepare_activate_popup_list").apply();
            // The packages become com.p.dnull, com.p.dx and com.p.d-1, so the three popups never
            // share a package.
            clickAndInstall(ad("com.p.d" + delay, "1", delay), true);
            awaitDropped();
        }
        // A valid one-second delay is still shown, so the drops above came only from the delay
        // values.
        clickAndInstall(ad("com.p.d", "1", "1"), true);
        awaitDialog();
    }

    PopupInfo popup(long id, long shownTime) {
        PopupInfo popup = new PopupInfo();
        popup.id = id;
        popup.shownTime = shownTime;
        return popup;
    }

    @Test
    public void mergeReplacesStoredCopiesWithNewerOnesAndOrdersByTime() {
        // Stored: id 1 shown at 100 and id 2 at 300. Pending: id 1 at 500 and id 3 at 200.
        PopupStore.prefs().preferences.edit().putString("key_prepare_activate_popup_list",
                GsonHolder.getGson().toJson(List.of(popup(1, 100), popup(2, 300)))).apply();
        manager.pendingPopups.put(1L, popup(1, 500));
        manager.pendingPopups.put(3L, popup(3, 200));
        // The flag is raised around this direct run and lowered afterwards, so the next setUp's
        // wait for a stopped loop does not stall.
        manager.loopRunning = true;
        new PopupActivator(manager, new PopupCallbackAdapter(manager)).run();
        manager.loopRunning = false;
        List<PopupInfo> stored = PopupStore.loadPopups();
        // The ids come out in ascending shownTime order: 3 at 200, 2 at 300, 1 at 500. The pending
        // copy of id 1 has replaced the stored one at 100.
        assertEquals(List.of(3L, 2L, 1L), List.of(stored.get(0).id, stored.get(1).id, stored.get(2).id));
        assertEquals(500, stored.get(2).shownTime);
        // The stored count matches the three merged popups.
        assertEquals(3, pending());
    }
}
