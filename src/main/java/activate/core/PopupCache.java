package activate.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens what an activation popup points at.
 */
public class PopupCache {

    public final Context context;

    public PopupCache(Context context) {
        this.context = context;
    }

    /**
     * Opens the deeplink in its package; false when there is none or nothing handles it.
     */
    public boolean openDeeplink(String landingPageUrl, String packageName, String deeplink) {
        // An empty or null deeplink returns false before any intent is built.
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        // This limits the intent to that package. A null packageName leaves it open to any app.
        intent.setPackage(packageName);
        // This flag is needed because the context need not be an activity, and starting from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking first avoids the ActivityNotFoundException that startActivity throws when
        // nothing handles the intent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
