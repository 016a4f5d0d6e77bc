package sdk.util.track;

import sdk.data.model.AdInfo;
import sdk.util.Logger;

/**
 * Tracking events, each with its duration from the start time, written to the log. The ad tracking
 * server they would be sent to is not part of this project.
 */
public class AdTracker {

    public static void track(long adId, AdInfo ad, String category, String code, long startTime, String msg) {
        // ad must not be null; the logged source is its source id, a slash and adId, e.g. src/42.
        track(ad.getSourceId() + "/" + adId, category, code, startTime, msg);
    }

    public static void track(String sourceId, String category, String code, long startTime, String msg) {
        Logger.info("AdTracker", category, " ", code, " source=", sourceId,
                " duration=", System.currentTimeMillis() - startTime, " ", msg);
    }
}
