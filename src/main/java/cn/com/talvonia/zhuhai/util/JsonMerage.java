/*
 * Builds org.json values from parallel name and value arrays: a flat object, an object wrapped
 * under a label, a string array, or a one-element array holding the object. A JSONException is
 * printed, and in most cases the result becomes null.
 */
package cn.com.talvonia.zhuhai.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerage {

	/**
	 * values must be at least as long as names; names {"x","y"} with values {"1","2"} give
	 * {"x":"1","y":"2"}.
	 */
	public static JSONObject JsonMerage(String names[], String values[]) {
		JSONObject jsonObject = new JSONObject();
		try {
			for (int i = 0; i < names.length; i++) {
				jsonObject.put(names[i], values[i]);
			}
		} catch (JSONException e) {
			jsonObject = null;
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Wraps the flat object under label, so label "a" gives {"a":{...}}; a failure while wrapping
	 * still returns the empty outer object.
	 */
	public static JSONObject JsonMerage(String label, String names[],
			String values[]) {
		JSONObject jsonObject = new JSONObject();
		try {
			for (int i = 0; i < names.length; i++) {
				jsonObject.put(names[i], values[i]);
			}
		} catch (JSONException e) {
			jsonObject = null;
			e.printStackTrace();
			return jsonObject;
		}
		JSONObject labelled = new JSONObject();
		try {
			labelled.put(label, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return labelled;
	}

	public static JSONArray JsonMerageArrary(String values[]) {
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < values.length; i++) {
				jsonArray.put(i, values[i]);
			}
		} catch (JSONException e) {
			jsonArray = null;
			e.printStackTrace();
		}
		return jsonArray;
	}

	public static JSONArray JsonMerageArrary(String name[], String values[]) {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = JsonMerage(name, values);
		try {
			jsonArray.put(0, jsonObject);
		} catch (JSONException e) {
			jsonArray = null;
			e.printStackTrace();
		}
		return jsonArray;
	}

}
