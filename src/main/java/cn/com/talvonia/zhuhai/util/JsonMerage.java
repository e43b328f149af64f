package cn.com.talvonia.zhuhai.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerage {

	public static JSONObject JsonMerage(String names[], String values[]) {
		JSONObject JSONObjecta = new JSONObject();
		try {
			for (int i = 0; i < names.length; i++) {
				JSONObjecta.put(names[i], values[i]);
			}
		} catch (JSONException e) {
			JSONObjecta = null;
			e.printStackTrace();
		}
		return JSONObjecta;
	}

	public static JSONObject JsonMerage(String lable, String names[],
			String values[]) {
		JSONObject JSONObjecta = new JSONObject();
		try {
			for (int i = 0; i < names.length; i++) {
				JSONObjecta.put(names[i], values[i]);
			}
		} catch (JSONException e) {
			JSONObjecta = null;
			e.printStackTrace();
			return JSONObjecta;
		}
		JSONObject JSONObjecta1 = new JSONObject();
		try {
			JSONObjecta1.put(lable, JSONObjecta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return JSONObjecta1;
	}

	public static JSONArray JsonMerageArrary(String values[]) {
		JSONArray JSONArray = new JSONArray();
		try {
			for (int i = 0; i < values.length; i++) {
				JSONArray.put(i, values[i]);
			}
		} catch (JSONException e) {
			JSONArray = null;
			e.printStackTrace();
		}
		return JSONArray;
	}

	public static JSONArray JsonMerageArrary(String name[], String values[]) {
		JSONArray JSONArray = new JSONArray();
		JSONObject JSONObjecta = JsonMerage(name, values);
		try {
			JSONArray.put(0, JSONObjecta);
		} catch (JSONException e) {
			JSONArray = null;
			e.printStackTrace();
		}
		return JSONArray;
	}

}
