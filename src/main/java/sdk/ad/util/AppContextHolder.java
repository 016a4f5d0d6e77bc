package sdk.ad.util;

import android.content.Context;

/**
 * The application context, set by GalleFenSdkManager.init.
 */
public class AppContextHolder {

    /**
     * Null until that init runs, so earlier readers get null.
     */
    public static Context appContext;
}
