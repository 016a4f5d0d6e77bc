package activate.popup;

/**
 * One activation popup waiting to show: the installed app's ad and the popup's texts and timing.
 */
public class PopupInfo {

    public long id;
    public String packageName;
    /**
     * When the app was installed; expiry and order count from it.
     */
    public long shownTime;
    public String appName;
    public String iconUrl;
    public String deeplink;
    public String landingPageUrl;
    public String sourceId;
    public String activityName;
    public String title;
    public String content;
    public String delaySeconds;
    public String expirySeconds;
    public String mode;

    /**
     * The time to keep between this popup and the next: its delay, 15 s when that is missing, not a
     * number or not positive.
     */
    public long getIntervalMillis() {
        try {
            // For example, "20" gives 20000 ms, while null, "abc", "0" or "-5" fall back to 15000.
            // Long.parseLong throws NumberFormatException for null too.
            long millis = Long.parseLong(delaySeconds) * 1000;
            if (millis > 0) {
                return millis;
            }
        } catch (NumberFormatException e) {
            // falls back to the default
        }
        // This is the 15 s default, used for every input the check above rejects.
        return 15000;
    }
}
