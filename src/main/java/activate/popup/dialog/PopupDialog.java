/*
 * Fills the popup layout from a PopupInfo and wires its buttons to a Listener. The close button,
 * back and any other dismissal all reach onClose through one dismiss listener.
 */
package activate.popup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import activate.popup.PopupInfo;
import activate.popup.ResourceHelper;

/**
 * The activation popup over the top activity: the app's name, the popup's title and content, and
 * an open and a close button. Every dismissal reports onClose.
 */
public class PopupDialog extends Dialog {

    public interface Listener {
        void onView();

        void onClose();

        void onOpen(View v);
    }

    public PopupDialog(Activity activity) {
        super(activity);
    }

    public void showPopup(PopupInfo popup, final Listener listener) {
        // The layout must be set before the lookups below, which search it by id.
        setContentView(ResourceHelper.layoutId("mimo_activate_popup"));
        ((TextView) findViewById(ResourceHelper.id("popup_app_name"))).setText(popup.appName);
        TextView title = findViewById(ResourceHelper.id("popup_title"));
        title.setText(popup.title);
        // An empty title removes the title view from the layout rather than leaving a blank line.
        title.setVisibility(TextUtils.isEmpty(popup.title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(ResourceHelper.id("popup_content"))).setText(popup.content);
        findViewById(ResourceHelper.id("popup_open")).setOnClickListener(listener::onOpen);
        // Close only dismisses; the report to onClose comes from the dismiss listener, so it is
        // not sent twice.
        findViewById(ResourceHelper.id("popup_close")).setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> listener.onClose());
        show();
        listener.onView();
    }
}
