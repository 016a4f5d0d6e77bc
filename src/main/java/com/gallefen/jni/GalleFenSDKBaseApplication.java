package com.gallefen.jni;

import android.app.Application;

/**
 * The base of the game's Application.
 */
public class GalleFenSDKBaseApplication extends Application {
}
