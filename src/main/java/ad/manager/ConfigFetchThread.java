/*
 * Fetches a JSON config object over HTTP on a background thread and copies a few of its settings
 * into static flags. It makes up to three GET attempts, one second apart. When the response code
 * is 0, it keeps the data object in gameConfig.gameInfoJson and sets RemoteConfig.adOpen if both
 * switch and tickSwProtErrOnoff equal 1. It also copies two integers into GameConfig's banner and
 * insert rule flags.
 */
package ad.manager;

import org.json.JSONObject;

import sdk.ad.log.LogUtil;
import sdk.ad.manager.RemoteConfig;
import ad.net.HttpClient;

class ConfigFetchThread extends Thread {
    final String url;
    final GameConfig gameConfig;

    ConfigFetchThread(GameConfig gameConfig, String url) {
        this.gameConfig = gameConfig;
        this.url = url;
    }

    @Override
    public void run() {
        String data = null;
        int count = 3;
        while (true) {
            if (count <= 0) {
                break;
            }
            data = HttpClient.get(this.url);
            if (data != null) {
                break;
            }
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogUtil.warn("gallefen login retry");
            count--;
        }
        if (data != null) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj.getInt("code") == 0) {
                    this.gameConfig.gameInfoJson = obj.getJSONObject("data");
                    // This path only ever sets adOpen to true; any other combination leaves its
                    // current value alone.
                    if (this.gameConfig.gameInfoJson.getInt("switch") == 1 && this.gameConfig.gameInfoJson.getInt("tickSwProtErrOnoff") == 1) {
                        RemoteConfig.adOpen = true;
                    }
                    // A missing or non-integer key throws inside the try, so the assignments after
                    // it are skipped and the exception is dropped.
                    GameConfig.bannerRuleFlag = this.gameConfig.gameInfoJson.getInt("videoUnlockLevStart");
                    GameConfig.insertRuleFlag = this.gameConfig.gameInfoJson.getInt("videoUnlockDura");
                }

            } catch (Exception e) {

            }
        }
    }
}
