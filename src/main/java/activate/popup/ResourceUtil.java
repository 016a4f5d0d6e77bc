/*
 * Does the same layout lookup as ResourceHelper, but against the package of the context passed in;
 * it returns 0 when the layout is absent.
 */
package activate.popup;

import android.content.Context;

public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
