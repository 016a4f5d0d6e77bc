/*
 * Reads the game's app ids, ad unit ids, server URLs and insert-ad delay from the
 * ad_config.properties asset into static fields when init runs with a context. Other code reads
 * the fields directly, so they are null or 0 until init has run.
 */
package com.shiny.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

import sdk.ad.log.LogUtil;

/**
 * The game's ad settings, read from assets/ad_config.properties.
 */
public class AdConfig {

    public static String miAppId;
    public static String miAppKey;
    public static String tdAppId;
    public static String channelId;
    public static String rewardVideoAdId;
    public static String nativeAdId;
    public static String fullScreenAdId;
    /**
     * How long an insert ad waits before it shows, in ms.
     */
    public static long insertAdDelay;
    public static String configUrl;
    public static String keyListUrl;
    public static String loginUrl;
    public static String splashAdUrl;

    public static void init(Context context) {
        Properties properties = new Properties();
        // A missing or unreadable file is only logged, and properties stays empty. Every string
        // field then becomes null, and insertAdDelay becomes 0 through its default.
        try (InputStream in = context.getAssets().open("ad_config.properties")) {
            properties.load(in);
        } catch (Exception e) {
            LogUtil.error("ad_config.properties not read: " + e);
        }
        miAppId = properties.getProperty("miAppId");
        miAppKey = properties.getProperty("miAppKey");
        tdAppId = properties.getProperty("tdAppId");
        channelId = properties.getProperty("channelId");
        rewardVideoAdId = properties.getProperty("rewardVideoAdId");
        nativeAdId = properties.getProperty("nativeAdId");
        fullScreenAdId = properties.getProperty("fullScreenAdId");
        // The "0" default covers only an absent key. A value that is present but not a whole
        // number, such as "1.5", makes parseLong throw NumberFormatException out of init, so the
        // four URL fields below keep their earlier values.
        insertAdDelay = Long.parseLong(properties.getProperty("insertAdDelay", "0"));
        configUrl = properties.getProperty("configUrl");
        keyListUrl = properties.getProperty("keyListUrl");
        loginUrl = properties.getProperty("loginUrl");
        splashAdUrl = properties.getProperty("splashAdUrl");
    }
}
