package activate.popup;

import android.text.TextUtils;

import activate.popup.dialog.PopupDialog;
import support.lifecycle.ActivityTracker;

/**
 * The two activation popup styles: A with a title, B with the content alone.
 */
public enum InsertAdController {
    POPUP_A,
    POPUP_B;

    /**
     * An empty or null title picks POPUP_B, the style without a title.
     */
    public static InsertAdController of(String title) {
        return TextUtils.isEmpty(title) ? POPUP_B : POPUP_A;
    }

    public PopupDialog createDialog() {
        // The dialog belongs to whichever activity is on top when it is created.
        return new PopupDialog(ActivityTracker.Holder.INSTANCE.getTopActivity());
    }
}
