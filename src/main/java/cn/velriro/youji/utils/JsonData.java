package cn.velriro.youji.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A small wrapper over org.json for reading server replies. It holds either a JSONObject or a
 * JSONArray and never hands back null: missing values come back as 0, "" or an empty JsonData.
 */
public class JsonData {
    private JSONObject object;
    private JSONArray array;

    private JsonData(JSONObject object, JSONArray array) {
        this.object = object;
        this.array = array;
    }

    /**
     * Null or non-JSON input gives an empty object.
     */
    public static JsonData create(String json) {
        if (json != null) {
            try {
                return wrap(new JSONTokener(json).nextValue());
            } catch (JSONException ignored) {
                // not JSON: an empty object
            }
        }
        return new JsonData(new JSONObject(), null);
    }

    private static JsonData wrap(Object value) {
        if (value instanceof JSONArray) {
            return new JsonData(null, (JSONArray) value);
        }
        if (value instanceof JSONObject) {
            return new JsonData((JSONObject) value, null);
        }
        return new JsonData(new JSONObject(), null);
    }

    public int optInt(String key) {
        return object == null ? 0 : object.optInt(key);
    }

    public String optString(String key) {
        return object == null ? "" : object.optString(key);
    }

    /**
     * The object or array under key; an empty JsonData when missing.
     */
    public JsonData optJson(String key) {
        return wrap(object == null ? null : object.opt(key));
    }

    /**
     * The element at index of an array.
     */
    public JsonData optJson(int index) {
        return wrap(array == null ? null : array.opt(index));
    }

    /**
     * The array length, or the object's key count.
     */
    public int length() {
        return array != null ? array.length() : object.length();
    }
}
