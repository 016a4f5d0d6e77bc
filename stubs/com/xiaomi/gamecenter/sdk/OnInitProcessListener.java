package com.xiaomi.gamecenter.sdk;

import java.util.List;

/**
 * Stand-in for the Xiaomi game-centre SDK's init listener.
 */
public interface OnInitProcessListener {

    void finishInitProcess(List<String> loginMethods, int gameConfig);

    void onMiSplashEnd();
}
