/*
 * Inflates its layout once, on the first show, and keeps the view, rebinding title and description
 * from whichever ad is passed each time. The view is added to the activity's content frame only
 * when it is detached, so repeated shows update it rather than stack copies; hide detaches it and
 * keeps it for reuse.
 */
package ad.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallefen.jni.GalleFenSdkManager;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import activate.popup.ResourceHelper;
import activate.popup.ResourceUtil;

/**
 * One place a native ad shows: its layout, bound to the ad's title and description, over the
 * game's content at its gravity.
 */
class NativeAdHolder {
    final String layoutName;
    int gravity;
    ViewGroup adView;

    NativeAdHolder(String layoutName, int gravity) {
        this.layoutName = layoutName;
        this.gravity = gravity;
    }

    /**
     * Detaches any current view first, so a replaced view is not left on screen.
     */
    void setAdView(ViewGroup view) {
        hide();
        adView = view;
    }

    void show(MMFeedAd ad) {
        if (ad == null) {
            return;
        }
        Activity activity = GalleFenSdkManager.mActivity;
        if (adView == null) {
            adView = (ViewGroup) LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, layoutName), null);
        }
        ((TextView) adView.findViewById(ResourceHelper.id("native_ad_title"))).setText(ad.getTitle());
        ((TextView) adView.findViewById(ResourceHelper.id("native_ad_desc"))).setText(ad.getDescription());
        // A view that already has a parent cannot be added again; gravity takes effect only here,
        // at attach time.
        if (adView.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
    }

    void hide() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
