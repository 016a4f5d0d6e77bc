/*
 * Drives reward video loading from a list of ads through RewardVideoLoadCallback and
 * LoadResultTask, and checks the listener's callbacks, which are recorded as strings in calls.
 * Each test starts from Background.resetSdk. Resources point into a temporary folder, and a URL
 * naming a file never created there is the failure case. A successful load must report request
 * before loaded, with loaded delivered on the main looper. Empty lists and failed downloads
 * surface as numeric error codes.
 */
package ad.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.load.resource.ResourceCacheHolder;
import sdk.data.model.AdInfo;
import sdk.util.error.AdError;
import sdk.util.error.AdErrorCode;
import testutil.Background;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Synchronized so that callbacks delivered off the test thread do not race with the test's
     * reads.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    RewardVideoAdImpl impl;

    @Before
    public void setUp() {
        Background.resetSdk();
        impl = new RewardVideoAdImpl();
        impl.loadListener = new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                calls.add("request");
            }

            @Override
            public void onAdLoadSuccess() {
                // The @main suffix records whether success arrived on the main looper; the tests
                // wait for loaded@main, so a delivery on another thread never satisfies them.
                calls.add("loaded" + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : ""));
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                calls.add("failed " + code);
            }
        };
    }

    /**
     * Builds an ad with only the three resource URLs; a null or empty URL stands for a resource
     * the ad does not have.
     */
    AdInfo ad(String video, String image, String endCard) {
        AdInfo ad = new AdInfo();
        ad.videoUrl = video;
        ad.imageUrl = image;
        ad.endCardUrl = endCard;
        return ad;
    }

    @Test
    public void loadFetchesVideoImageAndEndCardThenReportsSuccessOnMainThread() throws Exception {
        AdInfo ad = ad(Background.fileUrl(folder.getRoot(), "v.mp4", new byte[]{1}),
                Background.fileUrl(folder.getRoot(), "i.png", new byte[]{2}),
                Background.fileUrl(folder.getRoot(), "e.html", new byte[]{3}));
        new RewardVideoLoadCallback(impl).onLoadSuccess(Collections.singletonList(ad));
        Background.await(() -> calls.contains("loaded@main"));
        // subList(0, 2) checks the order of the first two callbacks and leaves room for any later
        // ones.
        assertEquals(List.of("request", "loaded@main"), calls.subList(0, 2));
        // The cache holder maps the image URL to the same local path the ad now reports.
        assertEquals(ResourceCacheHolder.instance.get(ad.imageUrl), ad.getImagePath());
        // No download listener may stay registered once the load has finished.
        assertTrue(ResourceCacheHolder.instance.listeners.isEmpty());
    }

    @Test
    public void cachedOrAbsentResourcesSucceedWithoutDownload() throws Exception {
        String video = Background.fileUrl(folder.getRoot(), "v2.mp4", new byte[]{1});
        new RewardVideoLoadCallback(impl).onLoadSuccess(Collections.singletonList(ad(video, null, null)));
        Background.await(() -> calls.contains("loaded@main"));

        calls.clear();
        // With the folder deleted, a fresh download of the video would fail, so this load can only
        // succeed from what the first load cached; the empty image URL means no image is fetched.
        folder.delete();
        RewardVideoAdImpl second = new RewardVideoAdImpl();
        second.loadListener = impl.loadListener;
        new LoadResultTask(second, Collections.singletonList(ad(video, "", null))).run();
        Background.await(() -> calls.contains("loaded@main"));
        assertEquals(List.of("request", "loaded@main"), calls.subList(0, 2));
        // With nothing to download, the second impl never registers a resource listener.
        assertEquals(null, second.resourceListener);
    }

    @Test
    public void emptyListFailsWith2001AndLoadFailurePassesItsError() {
        // An empty list reports 2001 at once, and onLoadFailure forwards the given error's code,
        // here 3001, so no waiting is needed.
        new LoadResultTask(impl, new ArrayList<>()).run();
        new RewardVideoLoadCallback(impl).onLoadFailure(new AdError(AdErrorCode.ERROR_3001));
        assertEquals(List.of("failed 2001", "failed 3001"), calls);
    }

    @Test
    public void failedResourceFailsWith3000AndLaterDownloadsNoLongerReachTheAd() throws Exception {
        String image = Background.fileUrl(folder.getRoot(), "i3.png", new byte[]{2});
        AdInfo ad = ad(folder.getRoot().toURI() + "missing.mp4", image, null);
        new RewardVideoLoadCallback(impl).onLoadSuccess(Collections.singletonList(ad));
        // Waits for the video failure and also for the image download, which still lands in the
        // cache after the ad has failed.
        Background.await(() -> calls.contains("failed 3000")
                && ResourceCacheHolder.instance.get(image) != null);
        // A later download of the same image must not call back into the failed ad; the sleep
        // gives any stray callback time to arrive before calls is checked.
        ResourceCacheHolder.instance.download(image);
        Thread.sleep(200);
        Background.await(() -> true);
        assertEquals(List.of("request", "failed 3000"), calls);
    }
}
