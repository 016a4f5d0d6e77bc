/*
 * Holds the three ids SdkAccountHelper gathers for login; the constructor takes them in app,
 * channel, device order.
 */
package com.gallefen.data;

/**
 * The login request's fields.
 */
public class UrlData {

    public String appId;
    public String channelId;
    public String deviceId;

    public UrlData(String appId, String channelId, String deviceId) {
        this.appId = appId;
        this.channelId = channelId;
        this.deviceId = deviceId;
    }
}
