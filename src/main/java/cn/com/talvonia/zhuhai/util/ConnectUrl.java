/*
 * Builds the JSON body for the user-binding request and hands it to HTTPUtils.clientByPost, which
 * posts it on a background thread and reports the outcome through the caller's Handler; makeMD5
 * separately turns a string into a 32-digit hex MD5. The headers list is a field that each call
 * clears and refills, and the worker thread reads that same list after ConnectToDenglu has
 * returned.
 */
package cn.com.talvonia.zhuhai.util;

import android.content.Context;
import android.os.Handler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.talvonia.zhuhai.R;

public class ConnectUrl {

		/* 绑定用户的url */
		private final String DENGLU_URL;

		/* 绑定用户请求中的key */
		private final String DENGLU_KEY = "user";
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> headers = new ArrayList<HashMap<String, String>>();
		/* Headers */
		private final String MessageType = "MessageType";
		private final String ChannelId = "ChannelId";
		private final String TradeId = "TradeId";
		private final String MOBILE_KEY = "mobileKey";

		public ConnectUrl(Context context) {
			// The endpoint is the servicaddress string resource with "/ydAppLoginServiceServlet"
			// appended.
			DENGLU_URL = context.getString(R.string.servicaddress) + "/ydAppLoginServiceServlet";
		}

		public void ConnectToDenglu(Handler handler, String[] keys,
				String[] values, String mobilekey) {

			// Clearing first keeps repeated calls on one instance at exactly three header maps
			// instead of a list that grows with each call.
			headers.clear();

			// JsonMerage pairs keys with values into the array that is sent under "userxx".
			JSONArray jsonArrary = JsonMerage.JsonMerageArrary(keys, values);

			JSONObject mJSONObject = new JSONObject();
			try {
				mJSONObject.put("userxx", jsonArrary);
				mJSONObject.put(MOBILE_KEY, mobilekey);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map.put(MessageType, "JSON-HTTP");
			headers.add(map);
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put(ChannelId, "STJR");
			headers.add(map1);
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put(TradeId, "WSBSFWT.ST.BINDING");
			headers.add(map2);
			// Each map holds exactly one entry, which matches clientByPost taking only the first
			// entry of every map.
			HTTPUtils.clientByPost(handler, DENGLU_URL, mJSONObject, headers);

		}

		/* 计算MD5，失败时返回原字符串 */
		public String makeMD5(String src) {
			MessageDigest md;
			String strDes = null;

			try {
				byte[] bt = src.getBytes();
				md = MessageDigest.getInstance("MD5");
				md.update(bt);
				// BigInteger(1, ...) reads the digest as unsigned and %032x pads with leading
				// zeros, so a digest whose first byte is 0x0f still yields 32 characters starting
				// with "0f".
				strDes = String.format("%032x", new BigInteger(1, md.digest())); // to HexString
			} catch (Exception e) {
				e.printStackTrace();
				strDes = src;
			}

			return strDes;
		}
	}
