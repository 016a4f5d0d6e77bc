package sdk.ad.util;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class JsonUtil {

    /**
     * Gson returns null for null or empty json; malformed text throws its JsonSyntaxException.
     */
    public static Object fromJson(String json, Type type) {
        return GsonHolder.getGson().fromJson(json, type);
    }

    /**
     * The value of key in a JSON object's text, as text when type is 0, else as its JSON value;
     * null when the key is absent or the text is no JSON object.
     */
    public static Object getValue(String json, String key, int type) {
        try {
            JSONObject obj = new JSONObject(json);
            // The null fallback keeps an absent key null instead of empty text.
            return type == 0 ? obj.optString(key, null) : obj.opt(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return GsonHolder.getGson().toJson(obj);
    }
}
