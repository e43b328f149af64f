/*
 * Converts between JSON text and Java objects. Gson handles object mapping, with dates written and
 * read as yyyy-MM-dd HH:mm:ss, and org.json picks out a nested object or walks an array. Parse
 * failures are printed and reported as null rather than thrown.
 */
package cn.com.talvonia.zhuhai.util.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final GsonBuilder gsonBuilder = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Builds a new Gson from the shared builder on every call.
     */
    public static Gson getJsonParser() {
        return gsonBuilder.create();
    }

    public static <T> Object getValueObject(String responseJson, Class<T> clazz) {
        return getJsonParser().fromJson(responseJson, clazz);
    }

    /**
     * Returns the object stored under key as JSON text. It returns null when the text is not valid
     * JSON or key is missing, and throws ClassCastException when the value under key is not an
     * object.
     */
    public static String getKeyByString(String responseJson, String key) {
        String strs = null;
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            JSONObject headJson = (JSONObject) jsonObject.get(key);
            strs = headJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * Does the same lookup as getKeyByString, then maps the nested object to clazz with Gson.
     */
    public static <T> Object getKeyByObject(String responseJson, String key,
                                            Class<T> clazz) {
        Object obj = null;
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            JSONObject headJson = (JSONObject) jsonObject.get(key);
            obj = getValueObject(headJson.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static String getJsonByString(Object object) {
        return getJsonParser().toJson(object);
    }

    /**
     * Builds a flat JSON object by hand, quoting every value as a string: params a=1 and b=x give
     * {"a":"1","b":"x"}. Names are inserted as given. A null or empty list gives an empty string,
     * not {}.
     */
    public static String getJsonByString(List<UrlParam> params) {
        // {"key":"value","keyinterge":value}
        StringBuilder jsonStr = new StringBuilder("");
        if (params == null || params.size() <= 0) {
            return jsonStr.toString();
        }
        jsonStr.append("{\"");
        int index = 0;
        for (UrlParam param : params) {
            if (index != 0) {
                jsonStr.append(",\"");
            }
            jsonStr.append(param.getName()).append("\":")
                    .append(JSONObject.quote(param.getValue().toString()));
            index++;
        }
        jsonStr.append("}");
        return jsonStr.toString();
    }

    /**
     * Parses each array element separately with Gson. It returns null for invalid JSON and an
     * empty list for [].
     */
    public static <T> List<Object> getJsonArrayList(String responseJson,
                                                    Class<T> clazz) {
        List<Object> list = new ArrayList<Object>();
        JSONArray arrayJsons = null;
        try {
            arrayJsons = new JSONArray(responseJson);
            for (int i = 0; i < arrayJsons.length(); i++) {
                list.add(getJsonParser().fromJson(arrayJsons.get(i).toString(),
                        clazz));
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
