/*
 * Starts an installed app through its launcher intent.
 */
package support.launch;

import android.content.Context;
import android.content.Intent;

import sdk.util.Logger;

/**
 * Starts an installed app.
 */
public class AppLauncher {

    public void launch(Context context, String deeplink, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. In that case only a warning is logged.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Logger.w("AppLauncher", "no launch intent for " + packageName);
            return;
        }
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
