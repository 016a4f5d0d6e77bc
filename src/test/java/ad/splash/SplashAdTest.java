/*
 * Drives the splash ad from a loaded ad list through image download, view binding, show tracking
 * and dismissal. It runs inside a Robolectric activity whose content view is the container the
 * splash renders into. The listener appends each callback to calls, and shownAt keeps the uptime
 * of onAdShow so the auto-dismiss timer can be measured from it. Tracking is checked through
 * counters in the mimosdk_adfeedback shared preferences and a click_ key in mimosdk_adcache. Each
 * test starts from Background.resetSdk with an ad whose image points into a temporary folder.
 */
package ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.SplashAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import activate.popup.ResourceHelper;
import sdk.data.model.AdInfo;
import testutil.Background;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Synchronized so that callbacks arriving off the test thread do not race with the test's
     * reads.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    Activity activity;
    FrameLayout container;
    SplashAdImpl splash;
    AdInfo ad;
    long shownAt;

    @Before
    public void setUp() throws Exception {
        Background.resetSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        splash = new SplashAdImpl();
        splash.container = container;
        splash.listener = new SplashAd.SplashAdListener() {
            public void onAdLoaded() { calls.add("loaded"); }
            public void onAdShow() {
                // Recorded here because the auto-dismiss timer counts from the show, not from the
                // start of the test.
                shownAt = SystemClock.uptimeMillis();
                calls.add("show");
            }
            public void onAdClick() { calls.add("click"); }
            public void onAdDismissed() { calls.add("dismissed"); }
            public void onAdLoadFailed(int code, String message) { calls.add("failed " + code); }
            public void onAdRenderFailed() { calls.add("renderFailed"); }
        };
        ad = new AdInfo();
        // The id reappears as the click_7 key that a click writes to the ad cache.
        ad.id = 7;
        ad.title = "Title";
        ad.summary = "Summary";
        ad.adMark = "AD";
        ad.imageUrl = Background.fileUrl(folder.getRoot(), "splash.png", new byte[]{1, 2, 3});
    }

    /**
     * Waits for a show or a load failure, then asserts exactly loaded then show. A failure
     * therefore ends the wait early and fails here rather than timing out.
     */
    void loadAndShow() {
        new SplashLoadCallback(splash).onLoadSuccess(Collections.singletonList(ad));
        Background.await(() -> calls.contains("show") || calls.toString().contains("fail"));
        assertEquals(List.of("loaded", "show"), calls);
    }

    /**
     * Looks up a view id by its resource name, so null means the splash tree in the container has
     * no such view.
     */
    View view(String name) {
        return container.findViewById(ResourceHelper.id(name));
    }

    /**
     * Missing keys read as 0, so a value of 1 means the event was tracked exactly once.
     */
    int count(String prefs, String key) {
        return activity.getSharedPreferences(prefs, Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void loadFetchesTheImageAndShowsTheSplashThenSkipDismissesIt() {
        loadAndShow();
        assertEquals("Title", ((TextView) view("mimo_splash_title")).getText().toString());
        assertEquals("Summary", ((TextView) view("mimo_splash_summary")).getText().toString());
        assertEquals("AD", ((TextView) view("mimo_splash_tv_adMark")).getText().toString());
        assertNotNull(((ImageView) view("mimo_splash_background")).getDrawable());
        // The show has been counted once as a view.
        assertEquals(1, count("mimosdk_adfeedback", "view"));

        view("mimo_splash_skip").performClick();
        assertEquals(List.of("loaded", "show", "dismissed"), calls);
        assertEquals(1, count("mimosdk_adfeedback", "close"));
        // The 300 ms idle lets the removal run; after it the container is empty and hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        // Six more seconds go past the five-second auto-dismiss, showing that skipping cancelled
        // the timer: no second dismissed arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("loaded", "show", "dismissed"), calls);
    }

    @Test
    public void clickOnCustomAreaTracksRecordsNotifiesAndDismisses() {
        loadAndShow();
        view("mimo_splash_custom_area").performClick();
        assertEquals(List.of("loaded", "show", "click", "dismissed"), calls);
        assertEquals(1, count("mimosdk_adfeedback", "click"));
        // The key is click_ plus the ad id set in setUp.
        assertTrue(activity.getSharedPreferences("mimosdk_adcache", Context.MODE_PRIVATE).contains("click_7"));
    }

    @Test
    public void withoutInteractionTheSplashDismissesItselfAfterFiveSeconds() {
        loadAndShow();
        // Idles until 4900 ms after the show. For example, with shownAt 1000 and uptime now 1040,
        // it idles 3860 ms. The next 200 ms, up to 5100 ms, must bring the dismissal, which places
        // the timer between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shownAt + 4900 - SystemClock.uptimeMillis()));
        assertEquals(List.of("loaded", "show"), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("loaded", "show", "dismissed"), calls);
    }

    @Test
    public void failedDownloadAndEmptyListReportTheirCodes() {
        ad.imageUrl = folder.getRoot().toURI() + "missing.png";
        new SplashLoadCallback(splash).onLoadSuccess(Collections.singletonList(ad));
        Background.await(() -> !calls.isEmpty());
        // No wait follows, so the empty list must report 2001 synchronously, after the 3000 from
        // the missing image.
        new SplashLoadCallback(splash).onLoadSuccess(new ArrayList<>());
        assertEquals(List.of("failed 3000", "failed 2001"), calls);
    }
}
