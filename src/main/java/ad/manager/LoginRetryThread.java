/*
 * Posts the login data as JSON to GameConfig.loginUrl on a background thread, up to three times
 * one second apart. When the response code is 0, it copies uid, flag, prov and city from the data
 * object into the static GameConfig.userData. A parse error or missing field is swallowed, and any
 * fields already assigned before it keep their new values.
 */
package ad.manager;

import com.gallefen.data.UrlData;

import org.json.JSONObject;

import sdk.ad.log.LogUtil;
import ad.net.HttpClient;
import sdk.ad.util.JsonUtil;

class LoginRetryThread extends Thread {
    final UrlData urlData;

    LoginRetryThread(GameConfig gameConfig, UrlData urlData) {
        this.urlData = urlData;
    }

    @Override
    public void run() {
        String data = null;
        int count = 3;
        while (true) {
            if (count <= 0) {
                break;
            }
            // The body is serialized again on each attempt, and every backslash is stripped from
            // the JSON text before it is sent.
            data = HttpClient.post(GameConfig.loginUrl, JsonUtil.toJson(this.urlData).replace("\\", ""));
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
                    GameConfig.userData.uid = obj.getJSONObject("data").getString("uid");
                    GameConfig.userData.flag = obj.getJSONObject("data").getInt("flag");
                    GameConfig.userData.prov = obj.getJSONObject("data").getString("prov");
                    GameConfig.userData.city = obj.getJSONObject("data").getString("city");

                }

            } catch (Exception e) {

            }
        }
    }
}
