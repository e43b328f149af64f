/*
 * Turns the plugin-list JSON text into JsonFeature objects. A stream-to-string helper delegates to
 * HTTPUtils, so callers read the body first and parse it second.
 */
package cn.com.talvonia.zhuhai.plug;

import android.util.Log;

import cn.com.talvonia.zhuhai.util.HTTPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the plugin list, {"apklist":[{...}, ...]}, whose entry keys are the JsonFeature property
 * names.
 */
public class JsonTools {

	public static String changeInputString(InputStream inputStream) {
		return HTTPUtils.StreamToString(inputStream);
	}

	/**
	 * Never returns null: a missing key or bad JSON gives an empty list.
	 */
	public static ArrayList<JsonFeature> getJsonFeatures(String key, String jsonString) {
		ArrayList<JsonFeature> list = new ArrayList<JsonFeature>();
		if (jsonString == null) {
			return list;
		}
		try {
			// optJSONArray yields null when the key is absent or is not an array, giving the empty
			// list without throwing.
			JSONArray jsonArray = new JSONObject(jsonString).optJSONArray(key);
			if (jsonArray == null) {
				return list;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws if an entry is not an object; the catch then keeps the
				// entries already added. For example, a string as the third entry returns the
				// first two.
				JSONObject item = jsonArray.getJSONObject(i);
				JsonFeature jsonFeature = new JsonFeature();
				// With a null fallback, absent fields stay null rather than empty, and non-string
				// values such as a numeric version_code come back as their text.
				jsonFeature.setName(item.optString("name", null));
				jsonFeature.setDesc(item.optString("desc", null));
				jsonFeature.setIcon_url(item.optString("icon_url", null));
				jsonFeature.setApk_name(item.optString("apk_name", null));
				jsonFeature.setApk_url(item.optString("apk_url", null));
				jsonFeature.setPackage_name(item.optString("package_name", null));
				jsonFeature.setActivity_name(item.optString("activity_name", null));
				jsonFeature.setVersion_code(item.optString("version_code", null));
				jsonFeature.setVersion_name(item.optString("version_name", null));
				list.add(jsonFeature);
			}
		} catch (JSONException e) {
			Log.e("JsonTools", "bad plugin list", e);
		}
		return list;
	}

}
