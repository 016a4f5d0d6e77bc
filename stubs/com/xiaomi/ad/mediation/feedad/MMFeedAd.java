package com.xiaomi.ad.mediation.feedad;

/**
 * Stand-in for the ad-mediation SDK's native feed ad: its title and description.
 */
public class MMFeedAd {

    private final String title;
    private final String description;

    public MMFeedAd(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void destroy() {
    }
}
