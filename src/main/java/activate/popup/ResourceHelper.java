/*
 * Turns resource names into ids at run time with the application context, so the SDK's layouts and
 * views are found in whichever package hosts it.
 */
package activate.popup;

import android.content.Context;
import android.graphics.BitmapFactory;

import sdk.util.AppContext;

/**
 * Looks up the SDK's resources by name in the app's package.
 */
public class ResourceHelper {

    public static int layoutId(String name) {
        return identifier(name, "layout");
    }

    public static int id(String name) {
        return identifier(name, "id");
    }

    public static BitmapFactory.Options decodeOptions() {
        return new BitmapFactory.Options();
    }

    /**
     * Returns 0 when no resource of that name and type exists in the app's package.
     */
    private static int identifier(String name, String type) {
        Context context = AppContext.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
