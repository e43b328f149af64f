/*
 * Reads single string fields out of a JSON message text. Each getter parses the whole text again
 * and reads one key. If the text is not valid JSON or the key is missing, the getter logs the
 * error and returns an empty string instead of throwing.
 */
package cn.com.talvonia.zhuhai.webview.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * These key names are the JSON field names that the getters below look up.
	 */
	public final static String USER_ID_KEY = "user_id"; 
	public final static String HEAD_ID_KEY = "head_id";
	public final static String NICK_KEY = "nick";
	public final static String MESSAGE_KEY = "message";
	public final static String MESSAGE_TYPE="message_type";
	public final static String CHANNEL_ID_KEY="channel_id";
	public final static String TAG_KEY="tag";
	public final static String TIME_SAMP_KEY="time_samp";
	private static final String TAG = "JsonTools";

	/**
	 * Android's getString converts non-string values to text, so {"user_id":42} yields "42". A
	 * missing key gives "", the same result as an empty id.
	 */
	public static String getFromUserId(String msg) {
		String userId = "";
		try {
			JSONObject json = new JSONObject(msg);
			userId = json.getString(USER_ID_KEY);
		} catch (JSONException e) {
			Log.e(TAG, "Parse bind json infos error: " + e);
		}
		return userId;
	}

	public static String getFromUserNick(String msg) {
		String nick = "";
		try {
			JSONObject json = new JSONObject(msg);
			nick = json.getString(NICK_KEY);
		} catch (JSONException e) {
			Log.e(TAG, "Parse bind json infos error: " + e);
		}
		return nick;
	}

	/**
	 * Returns the raw message field. MessageDocUtil may wrap such text in its DOC XML, but this
	 * getter does not unwrap it.
	 */
	public static String getMsgContent(String msg) {
		String message = "";
		try {
			JSONObject json = new JSONObject(msg);
			message = json.getString(MESSAGE_KEY);
		} catch (JSONException e) {
			Log.e(TAG, "Parse bind json infos error: " + e);
		}
		return message;
	}

	public static String getFromUserHead(String msg) {
		String userHead = "";
		try {
			JSONObject json = new JSONObject(msg);
			userHead = json.getString(HEAD_ID_KEY);
		} catch (JSONException e) {
			Log.e(TAG, "Parse bind json infos error: " + e);
		}
		return userHead;
	}

	/**
	 * The type comes back as text, not as a number. An absent message_type key and an empty value
	 * both give "".
	 */
	public static String getMsgType(String msg) {
		String type = "";
		try {
			JSONObject json = new JSONObject(msg);
			type = json.getString(MESSAGE_TYPE);
		} catch (JSONException e) {
			Log.e(TAG, "Parse bind json infos error: " + e);
		}
		return type;
	}
}
