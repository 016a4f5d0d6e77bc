package sdk.ad.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The game server's switches and ad schedule, and the key list's values. Every switch is off and
 * ads are closed until the server says otherwise.
 */
public class RemoteConfig {

    /**
     * Master switch: shouldShowSplash is false while it is off, whatever hotSplashSwitch says.
     */
    public static boolean adOpen = false;

    public static int hotSplashSwitch = 0;
    public static int bannerSwitch = 0;
    public static int templateBannerSwitch = 0;

    public static int startGameInsertSwitch = 0;
    public static int startGameInsertParam = 0;
    /**
     * Start numbers and intervals default to 1, not 0.
     */
    public static int startInsertStartNum = 1;
    public static int startInsertInterval = 1;

    public static int endGameInsertSwitch = 0;
    public static int endGameInsertParam = 0;
    public static int endInsertStartNum = 1;
    public static int endInsertLaterStartNum = 1;
    public static int endInsertInterval = 1;
    public static int endInsertLaterInterval = 1;

    private static final RemoteConfig instance = new RemoteConfig();

    /**
     * The key list's values by key name.
     */
    public Map<String, Object> values = new HashMap<>();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public boolean shouldShowSplash() {
        return adOpen && hotSplashSwitch == 1;
    }

    /**
     * Reads any value through its text, so 30 and "30" both give 30; text like "Come and play"
     * gives defValue.
     */
    public int getInt(String key, int defValue) {
        Object value = values.get(key);
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * A present value comes back as text, even a number; only an absent key gives defValue.
     */
    public String getString(String key, String defValue) {
        Object value = values.get(key);
        return value == null ? defValue : String.valueOf(value);
    }
}
