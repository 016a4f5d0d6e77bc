package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

/**
 * The one Gson the SDK parses and stores its data with.
 */
public class GsonHolder {

    /**
     * Created once when the class loads and shared by every caller.
     */
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
