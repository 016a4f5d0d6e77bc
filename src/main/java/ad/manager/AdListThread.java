/*
 * Fetches a list of key/value config entries over HTTP on a background thread and merges them into
 * a shared GameConfig. The GET is tried up to three times, one second apart, and stops at the
 * first non-null body. That body is parsed as JSON; when its code is 0, the data array is stored,
 * each keyName/keyValue pair is copied into configValues, and then GameConfig.applyRemoteConfig
 * runs.
 */
package ad.manager;

import org.json.JSONObject;

import sdk.ad.log.LogUtil;
import ad.net.HttpClient;

class AdListThread extends Thread {
    final String url;
    final GameConfig gameConfig;

    AdListThread(GameConfig gameConfig, String url) {
        this.gameConfig = gameConfig;
        this.url = url;
    }

    @Override
    public void run() {
        String data = null;
        // Three attempts; a sleep also follows the last failure, so a server that never answers
        // costs three requests and about three seconds.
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
                    this.gameConfig.gameInfoArray = obj.getJSONArray("data");
                    for (int i = 0; i < this.gameConfig.gameInfoArray.length(); i++) {
                        JSONObject entry = this.gameConfig.gameInfoArray.getJSONObject(i);
                        this.gameConfig.configValues.put(entry.getString("keyName"), entry.get("keyValue"));
                    }
                    // Reached only after every entry is copied; a malformed entry throws into the
                    // empty catch and skips this call.
                    GameConfig.applyRemoteConfig(this.gameConfig);
                }

            } catch (Exception e) {

            }
        }
    }
}
