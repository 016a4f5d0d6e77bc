/*
 * Checks whether a package is installed by asking PackageManager for its info;
 * NameNotFoundException means it is absent, and flags 0 fetch nothing extra.
 */
package activate.utils.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
