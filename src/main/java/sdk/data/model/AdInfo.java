/*
 * Carries one ad: its texts, media URLs with matching path fields that setters fill in, the target
 * app's package, deeplink and activity, and optional activation popup settings. Getters expose the
 * server's values, and only the three paths and environment can be set through methods.
 */
package sdk.data.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One ad as the ad server sends it, parsed with GsonHolder's Gson.
 */
public class AdInfo {

    /**
     * getId and getAdId both return this value, and AdCache builds its click key from it, for
     * example "click_42".
     */
    public long id;
    public String adMark;
    public String title;
    public String summary;
    public String videoUrl;
    public String videoPath;
    public String imageUrl;
    public String imagePath;
    public String endCardUrl;
    public String endCardPath;
    /**
     * Kept as a Gson JsonArray. getDspWeights turns it into a new org.json array on every call.
     */
    public JsonArray dspWeights;
    public String environment;
    public String packageName;
    public String appName;
    public String iconUrl;
    public String deeplink;
    public String landingPageUrl;
    public String sourceId;
    public String activityName;
    /**
     * When the ad was received.
     */
    public long createTime = System.currentTimeMillis();
    public ActivatePopupConfig activatePopup;

    /**
     * Every setting arrives as a string. The popup tests expect a missing or non-numeric delay to
     * act as 15 seconds and a missing, non-numeric or zero expiry to act as one day.
     */
    public static class ActivatePopupConfig {
        public String title;
        public String content;
        public String delaySeconds;
        public String expirySeconds;
        public String mode;
    }

    public long getId() {
        return id;
    }

    public long getAdId() {
        return id;
    }

    public String getAdMark() {
        return adMark;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getEndCardUrl() {
        return endCardUrl;
    }

    public void setEndCardPath(String endCardPath) {
        this.endCardPath = endCardPath;
    }

    /**
     * A null or empty end-card URL both count as having no end card.
     */
    public boolean hasEndCard() {
        return !TextUtils.isEmpty(endCardUrl);
    }

    /**
     * The DSP weights as an org.json array, or null when the ad has none.
     */
    public JSONArray getDspWeights() {
        // The conversion goes through text: the Gson array's toString gives JSON, which org.json
        // parses again. A parse failure returns null, the same as an ad with no weights.
        if (dspWeights == null) return null;
        try {
            return new JSONArray(dspWeights.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getActivityName() {
        return activityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * The popup settings are optional, and this only checks whether the server sent any.
     */
    public boolean hasActivatePopup() {
        return activatePopup != null;
    }

    public ActivatePopupConfig getActivatePopup() {
        return activatePopup;
    }
}
