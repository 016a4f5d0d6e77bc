package ad.manager;

import org.json.JSONObject;

import sdk.ad.log.LogUtil;
import ad.net.HttpClient;

class AdListThread extends Thread {
    final String url;
    final GameConfig gameConfig;

    AdListThread(GameConfig gameConfig, String str) {
        this.gameConfig = gameConfig;
        this.url = str;
    }

    @Override
    public void run() {
        String data = null;
        // Three GET tries one second apart, stopping at the first non-null reply.
        int count = 3;
        while (true) {
            int i = count - 1;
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
            count = i;
        }
        if (data != null) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj.getInt("code") == 0) {
                    this.gameConfig.gameInfoArray = obj.getJSONArray("data");
                    // Each entry maps keyName to keyValue, and a later duplicate key overwrites an
                    // earlier one.
                    for (int i2 = 0; i2 < this.gameConfig.gameInfoArray.length(); i2++) {
                        JSONObject temObj = (JSONObject) this.gameConfig.gameInfoArray.get(i2);
                        this.gameConfig.configValues.put(temObj.getString("keyName"), temObj.get("keyValue"));
                    }
                    // Applied only after every entry parses; a bad entry skips this step while
                    // keeping the keys stored before it.
                    GameConfig.applyRemoteConfig(this.gameConfig);
                }

            } catch (Exception e) {

            }
        }
    }
}
