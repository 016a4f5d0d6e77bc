/*
 * Inflates its layout by name with the activity's own context and closes only through the
 * privacy_close view, whose click finishes the activity.
 */
package com.gallefen.activity;

import android.app.Activity;
import android.os.Bundle;

import activate.popup.ResourceHelper;
import activate.popup.ResourceUtil;

/**
 * Shows the game's privacy text until the player closes it.
 */
public class PrivacyInGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_privacy_in_game"));
        findViewById(ResourceHelper.id("privacy_close")).setOnClickListener(v -> finish());
    }
}
