package ad.manager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import sdk.ad.log.LogUtil;
import sdk.ad.manager.RemoteConfig;

/**
 * What the game server answered: its game info, the key list and the logged-in user.
 */
public class GameConfig {

    /**
     * These statics are shared by every GameConfig instance.
     */
    public static String loginUrl;
    public static UserData userData = new UserData();
    public static int bannerRuleFlag;
    public static int insertRuleFlag;

    public JSONObject gameInfoJson;
    public JSONArray gameInfoArray;
    public Map<String, Object> configValues = new HashMap<>();

    public static class UserData {
        public String uid;
        public int flag;
        public String prov;
        public String city;
    }

    /**
     * Sets each int setting of RemoteConfig from the key list's key of the same name, and hands it
     * the key list for its custom reads.
     */
    public static void applyRemoteConfig(GameConfig config) {
        // The whole map is handed over first, so RemoteConfig sees every key, even those with no
        // matching field.
        RemoteConfig.getInstance().values = config.configValues;
        for (Field field : RemoteConfig.class.getFields()) {
            Object value = config.configValues.get(field.getName());
            // getFields lists public fields only. Of those, only static int fields with a key are
            // set, and all others keep their values.
            if (value == null || field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Values are parsed from their text, so 5 or "5" set 5. "5.0" or "x" are logged,
                // and the field keeps its old value.
                field.setInt(null, Integer.parseInt(String.valueOf(value)));
            } catch (Exception e) {
                LogUtil.warn("bad value of " + field.getName() + ": " + value);
            }
        }
    }
}
