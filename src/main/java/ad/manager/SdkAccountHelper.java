/*
 * Login starts only when the device reports a connected network. It fills the static login url and
 * a UrlData of app, channel and device ids, and hands them to a LoginRetryThread.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.gallefen.data.UrlData;
import com.gallefen.jni.CompletionHandler;
import com.gallefen.jni.GalleFenSdkManager;
import com.shiny.config.AdConfig;
import com.tendcloud.tenddata.TalkingDataGA;

import sdk.ad.log.LogUtil;

/**
 * The player's account: login to the game server, and leaving the game.
 */
public class SdkAccountHelper {

    public void loginWithNetworkCheck() {
        Activity activity = GalleFenSdkManager.mActivity;
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            LogUtil.warn("no network, login skipped");
            return;
        }
        GameConfig.loginUrl = AdConfig.loginUrl;
        UrlData urlData = new UrlData(AdConfig.miAppId, AdConfig.channelId, TalkingDataGA.getDeviceId(activity));
        new LoginRetryThread(null, urlData).start();
    }

    public void exitGame() {
        GalleFenSdkManager.mActivity.finish();
        // The process is killed right after finish, so no code after this call runs and callers
        // must do their work first.
        Process.killProcess(Process.myPid());
    }

    public void exitGameWithCallback(CompletionHandler handler) {
        // The callback gets 0 before the exit, since nothing runs after it.
        handler.complete(0);
        exitGame();
    }
}
