/*
 * Runs Apache HttpClient GET and POST requests, each public request method starting a new Thread
 * and reporting to the caller's Handler through a message code: positive codes carry a result in
 * obj with arg1 and arg2 set to 1, and negative codes signal failure. The static responseStr is
 * shared by every method and every worker thread. Each method returns responseStr as it stands
 * when its thread is started, so the result of that request reaches the caller only through the
 * Handler. The JSON helpers read either flat fields (returnStatu, returnKey) or fields nested
 * under "head" and "body", and StreamToString turns response bodies into text.
 */
package cn.com.talvonia.zhuhai.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.talvonia.zhuhai.plug.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPUtils {
	/* 网络请求成功返回的HttpCode */
	private static final int SUCCESS = 200;
	/**
	 * Directory passed to FileUtils.write2SDFromInput; downloads are saved there under the
	 * caller's fileName plus FILE_HOUZHUI.
	 */
	public static final String ITEMCACHE = "/linkme/itemcache/";
	/**
	 * Holds the file from the latest download; being static, it is shared by all download threads.
	 */
	private static File itemfile;
	/* 绑定用户请求中的key */
	private static final String JIAMI_KEY = "returnKey";
	/* 绑定用户请求中的状态key */
	private static final String STATE_KEY = "returnStatu";
	/* 注册用户请求中的key */
	private static final String ZHUCE_KEY = "key";
	/**
	 * Suffix appended to download names, so fileName "a1" is saved as "a1.zip".
	 */
	private static String FILE_HOUZHUI = ".zip";

	/**
	 * Written by every worker thread and returned by every request method, so it holds whichever
	 * response body was stored last, or null before any request has succeeded.
	 */
	static String responseStr = null;

	/**
	 * Concatenates path and parm as given, with no separator or encoding added. A 200 reply sends
	 * what=100 with the body text in obj; any other status or any exception sends -200.
	 */
	public static String clientByGet(final Handler handler, final String path,
			final String parm) {
		Log.e("httpget", "path+parm=" + path + parm);

		new Thread() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
					HttpGet httpGet = new HttpGet(path + parm);
					HttpResponse httpResponse = httpClient.execute(httpGet);

					int code = httpResponse.getStatusLine().getStatusCode();

					Log.e("code", "************code=" + code);

					if (code == SUCCESS) {
						System.out.println("========================获取成功");
						InputStream ins = httpResponse.getEntity().getContent();
						// StreamToString decodes with the platform default charset and returns
						// null if reading fails, in which case obj is null.
						responseStr = StreamToString(ins);
						System.out.println("========================获取成功"
								+ responseStr);

						Message msg = handler.obtainMessage(100, 1, 1,
								responseStr);
						handler.sendMessage(msg);

					} else {
						handler.sendEmptyMessage(-200);
					}
				} catch (Exception e) {
					System.out.println("========================获取异常");
					e.printStackTrace();
					handler.sendEmptyMessage(-200);

				}
			};
		}.start();
		// The thread has normally not run yet, so on a first call this is null.
		return responseStr;
	}

	/**
	 * Behaves like clientByGet except that success sends what=110, so one Handler can tell this
	 * request's reply apart from a 100.
	 */
	public static String clientByGetPTLogin(final Handler handler,
			final String path, final String parm) {
		Log.e("httpget", "path+parm=" + path + parm);

		new Thread() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
					HttpGet httpGet = new HttpGet(path + parm);
					HttpResponse httpResponse = httpClient.execute(httpGet);

					int code = httpResponse.getStatusLine().getStatusCode();

					Log.e("code", "************code=" + code);

					if (code == SUCCESS) {
						System.out.println("========================获取成功");
						InputStream ins = httpResponse.getEntity().getContent();
						responseStr = StreamToString(ins);
						System.out.println("========================获取成功"
								+ responseStr);

						Message msg = handler.obtainMessage(110, 1, 1,
								responseStr);
						handler.sendMessage(msg);

					} else {
						handler.sendEmptyMessage(-200);
					}
				} catch (Exception e) {
					System.out.println("========================获取异常");
					e.printStackTrace();
					handler.sendEmptyMessage(-200);

				}
			};
		}.start();
		return responseStr;
	}

	/**
	 * Saves the body instead of reading it as text: a 200 reply is streamed to ITEMCACHE as
	 * fileName plus ".zip" and sends what=110 with the File in obj. A non-200 status sends
	 * what=200, and an exception sends -200.
	 */
	public static String clientByGet(final Handler handler, final String path,
			final String parm, final String fileName) {
		Log.e("httpget", "path+parm=" + path + parm);

		new Thread() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);					
					HttpGet httpGet = new HttpGet(path + parm);
					HttpResponse httpResponse = httpClient.execute(httpGet);

					int code = httpResponse.getStatusLine().getStatusCode();

					Log.e("code", "************code=" + code);

					if (code == SUCCESS) {
						System.out.println("========================获取成功");
						InputStream ins = httpResponse.getEntity().getContent();
						System.out.println("========================获取成功"
								+ responseStr);
						FileUtils tools = new FileUtils();
						// write2SDFromInput consumes the open response stream directly, so the
						// body is never held whole in memory here.
						itemfile = tools.write2SDFromInput(ITEMCACHE, fileName
								+ FILE_HOUZHUI, ins);
						Message msg = handler
								.obtainMessage(110, 1, 1, itemfile);
						handler.sendMessage(msg);

					} else {
						handler.sendEmptyMessage(200);
					}
				} catch (Exception e) {
					System.out.println("========================获取异常");
					e.printStackTrace();
					handler.sendEmptyMessage(-200);

				}
			};
		}.start();
		return responseStr;
	}

	/**
	 * Sends the JSON object as a UTF-8 application/json body with the given headers and a 5000 ms
	 * connect timeout. A 200 reply whose returnStatu is "Y" sends what=500 with the returnKey
	 * value in obj; any other status, any other returnStatu, or any exception sends -200.
	 */
	public static String clientByPost(final Handler handler, final String path,
			final JSONObject mJSONObject, final ArrayList<HashMap<String, String>> headers) {
		Log.e("***", "*************enter clientByPost");

		new Thread() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
					HttpPost httpPost = new HttpPost(path);

					Log.e("http", "*****jsonObject.toString()=="
							+ mJSONObject.toString());
					StringEntity se = new StringEntity(mJSONObject.toString(),"UTF-8");
					se.setContentType("application/json");
					httpPost.setEntity(se);
					
					// 设置Http Headers
					for (HashMap<String, String> headhashMap : headers) {
						// Only the first entry of each map is used, because next() is called once.
						// An empty map throws NoSuchElementException, which ends up as -200.
						// setHeader replaces any earlier header with the same name.
						Set hashSet = headhashMap.entrySet();
						Iterator iterator = hashSet.iterator();
						Map.Entry me = (Map.Entry) iterator.next();

						httpPost.setHeader("" + me.getKey(),
								"" + me.getValue());
					}

					HttpResponse httpResponse = httpClient.execute(httpPost);

					if (httpResponse.getStatusLine().getStatusCode() == SUCCESS) {

						InputStream ins = httpResponse.getEntity().getContent();
						
						responseStr = StreamToString(ins);
						System.out.println("======responseStr=" + responseStr);
						// getReturnStatu returns "" when the body is not JSON or lacks
						// returnStatu, so such a reply takes the -200 branch instead of throwing.
						if (getReturnStatu(responseStr).equals("Y")) {

							Message msg = handler.obtainMessage(500, 1, 1,
									getJiaMiKey(responseStr));
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-200);
						}
					} else {
						handler.sendEmptyMessage(-200);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-200);
				}
			};
		}.start();
		return responseStr;
	}

	/*
	 * 解析json获取key
	 */
	private static String getJiaMiKey(String responseStr) {
		String jiamiKey = "";
		try {
			JSONObject mJSONObject = new JSONObject(responseStr);
			jiamiKey = mJSONObject.getString(JIAMI_KEY);
		} catch (JSONException e) {
			Log.e("**", "Parse bind json infos error: " + e);
		}
		return jiamiKey;
	}

	/* 客户端对指定url发送post请求，带参数，读取返回结果，显示 */
	public static String clientByPost(final Handler handler, final String path,
			final HashMap<String, String> hashMap) {

		// Posts the map as a UTF-8 form body with a 5000 ms connect timeout. A 200 reply sends
		// what=100 with the body text; any other status or any exception sends -1, not -200.
		new Thread() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
					HttpPost httpPost = new HttpPost(path);

					/* 把参数绑定到httpPost */
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					// HashMap iteration order is unspecified, so the order of the form fields can
					// vary. Because of the "" + conversion, a null value is sent as the text
					// "null".
					Set hashSet = hashMap.entrySet();
					for (Iterator iterator = hashSet.iterator(); iterator
							.hasNext();) {
						Map.Entry me = (Map.Entry) iterator.next();
						parameters.add(new BasicNameValuePair("" + me.getKey(),
								"" + me.getValue()));
					}
					httpPost.setEntity(new UrlEncodedFormEntity(parameters,
							"UTF-8"));

					HttpResponse httpResponse = httpClient.execute(httpPost);
					int code = httpResponse.getStatusLine().getStatusCode();
					if (code == SUCCESS) {
						// EntityUtils.toString reads the whole entity, decoding it with the
						// charset the response declares.
						responseStr = EntityUtils.toString(httpResponse
								.getEntity());
						System.out.println("========================获取成功"
								+ responseStr);
						Message msg = handler.obtainMessage(100, 1, 1,
								responseStr);
						handler.sendMessage(msg);
					} else {
						System.out.println("========================获取失败，返回码："
								+ code);
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("========================获取异常");
					handler.sendEmptyMessage(-1);
				}
			};
		}.start();
		return responseStr;
	}

	/* 客户端对指定url发送post请求，带参数，读取返回结果，显示 */
	public static String clientByPosthuizhi(final Handler handler,
			final String path, final HashMap<String, String> hashMap) {

		// Builds the same form POST as the map-based clientByPost, but never messages the handler.
		// Its only effect is to store a 200 body in responseStr, where a later request method's
		// return value can pick it up.
		new Thread() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
					HttpPost httpPost = new HttpPost(path);

					/* 把参数绑定到httpPost */
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					Set hashSet = hashMap.entrySet();
					for (Iterator iterator = hashSet.iterator(); iterator
							.hasNext();) {
						Map.Entry me = (Map.Entry) iterator.next();
						parameters.add(new BasicNameValuePair("" + me.getKey(),
								"" + me.getValue()));
					}
					httpPost.setEntity(new UrlEncodedFormEntity(parameters,
							"UTF-8"));

					HttpResponse httpResponse = httpClient.execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == SUCCESS) {
						responseStr = EntityUtils.toString(httpResponse
								.getEntity());
						System.out.println("========================获取成功"
								+ responseStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
		return responseStr;
	}

	/*
	 * 客户端对指定url发送post请求(用于获取token),带参数，读取返回结果，显示
	 */
	public static String clientByPostGetToken(final Handler handler,
			final String path, final HashMap<String, String> hashMap) {

		// The form POST is built as in the map-based clientByPost. A 200 reply sends what=500 with
		// the raw body in obj, unlike the JSON clientByPost, which sends only the parsed returnKey
		// under the same code. Other statuses and exceptions send -1.
		new Thread() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
					HttpPost httpPost = new HttpPost(path);

					/* 把参数绑定到httpPost */
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					Set hashSet = hashMap.entrySet();
					for (Iterator iterator = hashSet.iterator(); iterator
							.hasNext();) {
						Map.Entry me = (Map.Entry) iterator.next();
						parameters.add(new BasicNameValuePair("" + me.getKey(),
								"" + me.getValue()));
					}
					httpPost.setEntity(new UrlEncodedFormEntity(parameters,
							"UTF-8"));

					HttpResponse httpResponse = httpClient.execute(httpPost);
					int code = httpResponse.getStatusLine().getStatusCode();
					if (code == SUCCESS) {
						responseStr = EntityUtils.toString(httpResponse
								.getEntity());
						System.out.println("========================获取成功"
								+ responseStr);

						Message msg = handler.obtainMessage(500, 1, 1,
								responseStr);
						handler.sendMessage(msg);
					} else {
						System.out.println("========================获取失败，返回码："
								+ code);
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("========================获取异常");
					handler.sendEmptyMessage(-1);
				}
			};
		}.start();
		return responseStr;
	}

	/* 客户端对指定url发送post请求，带参数，读取返回结果，显示 */
	public static String YanzhengmaclientByPost(final Handler handler,
			final String path, final HashMap<String, String> hashMap) {

		Log.e("yanzhengma", "****path=" + path);
		// The form POST is built the same way; a 200 reply sends what=105 with the body text, and
		// anything else sends -1.
		new Thread() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
					HttpPost httpPost = new HttpPost(path);

					/* 把参数绑定到httpPost */
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					Set hashSet = hashMap.entrySet();
					for (Iterator iterator = hashSet.iterator(); iterator
							.hasNext();) {
						Map.Entry me = (Map.Entry) iterator.next();
						parameters.add(new BasicNameValuePair("" + me.getKey(),
								"" + me.getValue()));
					}
					httpPost.setEntity(new UrlEncodedFormEntity(parameters,
							"UTF-8"));

					HttpResponse httpResponse = httpClient.execute(httpPost);
					int code = httpResponse.getStatusLine().getStatusCode();
					if (code == SUCCESS) {
						responseStr = EntityUtils.toString(httpResponse
								.getEntity());
						System.out.println("========================获取成功"
								+ responseStr);
						Message msg = handler.obtainMessage(105, 1, 1,
								responseStr);
						handler.sendMessage(msg);
					} else {
						System.out.println("========================获取失败，返回码："
								+ code);
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("========================获取异常");
					handler.sendEmptyMessage(-1);
				}
			};
		}.start();
		return responseStr;
	}

	/*
	 * 注册请求
	 */
	public static void clientByPostZhuCe(final Handler handler,
			final String path, final HashMap<String, String> hashMap) {
		Log.e("***", "*************enter jsonObject");

		// Posts the form, then reads head.code, head.msg and body.key from a 200 reply and maps
		// the code onto handler message codes. A non-200 status or an exception sends -200.
		new Thread() {

			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
					HttpPost httpPost = new HttpPost(path);

					/* 把参数绑定到httpPost */
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					Set hashSet = hashMap.entrySet();
					for (Iterator iterator = hashSet.iterator(); iterator
							.hasNext();) {
						Map.Entry me = (Map.Entry) iterator.next();
						parameters.add(new BasicNameValuePair("" + me.getKey(),
								"" + me.getValue()));
					}
					httpPost.setEntity(new UrlEncodedFormEntity(parameters,
							"UTF-8"));

					HttpResponse httpResponse = httpClient.execute(httpPost);

					int code = httpResponse.getStatusLine().getStatusCode();

					if (code == SUCCESS) {

						InputStream ins = httpResponse.getEntity().getContent();
						responseStr = StreamToString(ins);
						System.out.println("======responseStr=" + responseStr);

						// getReturnIsExist and getMessage each send -200 themselves when parsing
						// fails. A reply without "head" therefore sends two -200 messages, after
						// which state is null and state.equals throws, adding a third -200 from
						// the catch below.
						String state = getReturnIsExist(responseStr, handler);
						String message = getMessage(responseStr, handler);
						String key = getKey(responseStr, handler);
						Log.e("***", "***state=" + state);
						// "00000000" sends 300 with body.key in obj, or "" if the key is absent.
						// Each other listed code sends its own message code, and 80411116 also
						// passes head.msg in obj. A code not listed here sends no message at all.
						if (state.equals("00000000")) {
							Message msg = handler.obtainMessage(300, 1, 1, key);
							handler.sendMessage(msg);
						} else if (state.equals("80411106")) {
							handler.sendEmptyMessage(400);
						} else if (state.equals("80411115")) {
							handler.sendEmptyMessage(401);
						} else if (state.equals("80411130")) {
							handler.sendEmptyMessage(402);
						} else if (state.equals("80411101")) {
							handler.sendEmptyMessage(505);
						} else if (state.equals("80411124")) {
							handler.sendEmptyMessage(506);
						} else if (state.equals("80411121")) {
							handler.sendEmptyMessage(507);
						} else if (state.equals("80411103")) {
							handler.sendEmptyMessage(508);
						} else if (state.equals("80411116")) {

							Message msg = handler.obtainMessage(509, 1, 1,
									message);
							handler.sendMessage(msg);
						} else if (state.equals("80411127")) {
							handler.sendEmptyMessage(504);
						}
					} else {
						handler.sendEmptyMessage(-200);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-200);
				}

			};
		}.start();
	}

	/*
	 * 解析json获取key
	 */
	public static String getKey(String responseStr, Handler handler) {
		// Returns body.key, or "" when the reply is not JSON or lacks body or key; the handler
		// parameter is not used.
		String key = "";
		try {
			JSONObject mJSONObject = new JSONObject(responseStr);
			JSONObject mJSONBody = mJSONObject.getJSONObject("body");
			key = mJSONBody.getString(ZHUCE_KEY);

		} catch (JSONException e) {
			Log.e("**", "Parse bind json infos error: " + e);
		}
		return key;
	}
	/*
	 * 解析json获取returnStatu
	 */
	public static String getReturnStatu(String responseStr) {
		// Reads returnStatu from the top level rather than from "head"; returning "" on failure
		// lets callers call equals without a null check.
		String returnStatu = "";
		try {
			JSONObject mJSONObject = new JSONObject(responseStr);
			returnStatu = mJSONObject.getString(STATE_KEY);

		} catch (JSONException e) {
			Log.e("**", "Parse bind json infos error: " + e);
		}
		return returnStatu;
	}

	/*
	 * 解析json获取msg
	 */
	public static String getMessage(String responseStr, Handler handler) {
		// Returns head.msg, or null after sending -200 to the handler when the reply is not JSON
		// or lacks head or msg.
		String message = null;
		try {
			JSONObject mJSONObject = new JSONObject(responseStr);
			JSONObject mJSONHead = mJSONObject.getJSONObject("head");
			message = mJSONHead.getString("msg");

		} catch (JSONException e) {
			handler.sendEmptyMessage(-200);
			Log.e("**", "Parse bind json infos error: " + e);
		}
		return message;
	}

	/*
	 * 解析json获取是否绑定成功或存在
	 */
	public static String getReturnIsExist(String responseStr, Handler handler) {
		// Returns head.code, or null after sending -200 to the handler when parsing fails.
		String code = null;
		try {
			JSONObject mJSONObject = new JSONObject(responseStr);
			JSONObject mJSONHead = mJSONObject.getJSONObject("head");
			code = mJSONHead.getString("code");

		} catch (JSONException e) {
			handler.sendEmptyMessage(-200);
			Log.e("**", "Parse bind json infos error: " + e);
		}
		return code;
	}

	/*
	 * 解析json获取纳税人识别号
	 */
	public static String getNsrsbh(String responseStr, Handler handler) {
		// Returns body.nsrsbh, or null after sending -200 when parsing fails; unlike the other
		// helpers, it writes no log line.
		String nsrsbh = null;
		try {
			JSONObject mJSONObject = new JSONObject(responseStr);
			JSONObject mJSONBody = mJSONObject.getJSONObject("body");
			nsrsbh = mJSONBody.getString("nsrsbh");

		} catch (JSONException e) {
			handler.sendEmptyMessage(-200);
		}
		return nsrsbh;
	}

	/* 转换输入流为字符串 */
	public static String StreamToString(InputStream in) {
		// Copies at most 1024 bytes per read until read returns -1; a 2500-byte body might arrive
		// as 1024 + 1024 + 452.
		ByteArrayOutputStream ous = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len;
		try {
			while ((len = in.read(b)) != -1) {
				ous.write(b, 0, len);
			}
			ous.flush();
			// The stream is closed only on this success path; after an IOException it stays open
			// and the method returns null.
			in.close();
			// new String(byte[]) decodes with the platform default charset, whatever charset the
			// server used.
			return new String(ous.toByteArray());
		} catch (IOException e) {
			System.out.println("========================转换异常");
			e.printStackTrace();
		}
		return null;

	}

}
