/*
 * Builds the view for the AdManager's insert ad and shows it with the shared nativeAd. It first
 * inflates the native_insert_ad layout. When GalleFenSdkManager reports it is open, that view is
 * replaced by one of two template layouts, each picked with even odds. The chosen view is handed
 * to insertAd before show is called.
 */
package ad.manager;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gallefen.jni.GalleFenSdkManager;

import activate.popup.ResourceUtil;

import java.util.Random;

class InsertAdRunner implements Runnable {
    final AdManager adManager;

    InsertAdRunner(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        // Inflated even when it is replaced below; LayoutInflater.from needs
        // GalleFenSdkManager.mActivity to be set.
        ViewGroup adView = (ViewGroup) LayoutInflater.from(GalleFenSdkManager.mActivity).inflate(ResourceUtil.getLayoutId(GalleFenSdkManager.mActivity, "native_insert_ad"), null);
        if (GalleFenSdkManager.getInstance().getIsOpen()) {
            // 随机插屏
            if (new Random().nextBoolean()) {
                adView = (ViewGroup) LayoutInflater.from(GalleFenSdkManager.mActivity).inflate(ResourceUtil.getLayoutId(GalleFenSdkManager.mActivity, "native_insert_ad_temp_style"), null);
            } else {
                adView = (ViewGroup) LayoutInflater.from(GalleFenSdkManager.mActivity).inflate(ResourceUtil.getLayoutId(GalleFenSdkManager.mActivity, "native_insert_ad_temp_style_two"), null);
            }
        }
        this.adManager.insertAd.setAdView(adView);
        this.adManager.insertAd.show(this.adManager.nativeAd);
    }
}
