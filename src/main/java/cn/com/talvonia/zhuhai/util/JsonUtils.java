/*
 * Turns service response text into strings, maps, a list of LieBiaoFeature items and a
 * LoginFeature. The static parsers catch JSONException, print or log it, and return what they have
 * so far. That means null for single values, 0 for the offset, and lists or beans holding whatever
 * was filled before the failure. parserLieBiaoJsonString keeps items by opCode and uses
 * panDuanItemLeixing to pick each item's table name. HttpMethods feeds it the package response and
 * reads the next offset with parserLieBiaoJsonoffset. The instance constructor only stores a
 * Context and a LieBiaoDB built from it.
 */
package cn.com.talvonia.zhuhai.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.talvonia.zhuhai.bean.LieBiaoFeature;
import cn.com.talvonia.zhuhai.bean.LoginFeature;
import cn.com.talvonia.zhuhai.db.LieBiaoDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	Context mContext;
	LieBiaoDB liebiaodb;

	public JsonUtils(Context context) {
		mContext = context;
		liebiaodb = new LieBiaoDB(mContext);
	}

	/** 解析返回头中的code */
	public static String parseTaxPersion(String string) {
		/** 定义的返回值 */
		String code = null;
		// Expects {"head":{"code":...}} and returns the code as text, or null when the input
		// cannot be parsed or the key is missing.
		try {
			JSONObject json;
			json = new JSONObject(string);
			JSONObject head = (JSONObject) json.get("head");
			code = head.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		/** 返回解析结果 */
		return code;

	}

	/** 解析企业是否存在的字段 */
	public static String parseTaxPersionIsExit(String responseStr) {
		/** 定义的返回值 */
		String exist = null;
		// Same pattern for body.exist: the value as text, or null on any parse failure.
		try {
			JSONObject json = new JSONObject(responseStr);
			JSONObject body = null;
			body = (JSONObject) json.get("body");
			exist = body.getString("exist");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		/** 返回解析结果 */
		return exist;
	}

	/*** 解析 当返回数据是JSONArry时 */
	public static ArrayList<HashMap<String, Object>> parserJsonDataArray(
			Handler handler, String str, String maketitle, String[] keys) {
		// 定义返回值
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// The value under maketitle is read as text and parsed again as an array, and each element
		// becomes a map of the listed keys. For {"rows":[{"a":1}]} with keys {"a"}, the result is
		// [{a=1}]. A missing key in any element stops the loop, and rows built before it are still
		// returned.
		try {
			JSONObject json = new JSONObject(str);
			String valuesTemp = json.getString(maketitle);
			if (!"".equals(valuesTemp)) {
				JSONArray valuesJA = new JSONArray(valuesTemp);
				for (int i = 0; i < valuesJA.length(); i++) {
					JSONObject values = valuesJA.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					for (int j = 0; j < keys.length; j++) {
						map.put(keys[j], values.get(keys[j]));
					}
					list.add(map);
				}
			} else {
				Log.e("TaxSearchActivity", "返回无数据");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TaxSearchActivity", "数据解析异常");
		}
		// 返回结果
		return list;
	}

	/*** 解析 当返回数据是JSONObject时 */
	public static ArrayList<HashMap<String, Object>> parserJsonData(
			Handler handler, String str, String maketitle, String[] keys) {
		// 定义返回值
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Single-object form: the value under maketitle yields at most one map.
		try {
			JSONObject json = new JSONObject(str);
			String valuesTemp = json.getString(maketitle);
			JSONObject values = new JSONObject(valuesTemp);
			if (valuesTemp.length() > 0) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < keys.length; i++) {
					map.put(keys[i], values.get(keys[i]));
				}
				list.add(map);
			} else {
				Log.e("TaxSearchActivity", "返回无数据");
			}
		} catch (JSONException e) {
			Log.e("TaxSearchActivity", "数据解析异常");
			e.printStackTrace();
		}
		// 返回结果
		return list;
	}

	/*** 解析 当返回数据是JSONArry时 */
	public static ArrayList<HashMap<String, Object>> parserJsonDataArray(Handler handler, String str, String maketitle, String[] keys, String[] giveItems) {
		// 定义返回值
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// giveItems[j] is the output key for keys[j], so it must be at least as long as keys; keys
		// {"a"} with giveItems {"x"} turn {"a":1} into {x=1}.
		try {
			JSONObject json = new JSONObject(str);
			String valuesTemp = json.getString(maketitle);
			if (!"".equals(valuesTemp)) {
				JSONArray valuesJA = new JSONArray(valuesTemp);
				for (int i = 0; i < valuesJA.length(); i++) {
					JSONObject values = valuesJA.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					for (int j = 0; j < keys.length; j++) {
						map.put(giveItems[j], values.get(keys[j]));
					}
					list.add(map);
				}
			} else {
				Log.e("TaxSearchActivity", "返回无数据");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TaxSearchActivity", "数据解析异常");
		}
		// 返回结果
		return list;
	}

	/*** 解析 当返回数据是JSONArry时 */
	public static ArrayList<HashMap<String, Object>> parserJsonDataArray(
			Handler handler, String str, String objectKey, String arrayKey,
			String[] keys, String[] giveItems) {
		// 定义返回值
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Reads the array one level deeper, at str.objectKey.arrayKey, with the same renaming as
		// above.
		try {
			JSONObject jsontemp = new JSONObject(str);
			JSONObject json = jsontemp.getJSONObject(objectKey);
			String valuesTemp = json.getString(arrayKey);
			if (!"".equals(valuesTemp)) {
				JSONArray valuesJA = new JSONArray(valuesTemp);
				for (int i = 0; i < valuesJA.length(); i++) {
					JSONObject values = valuesJA.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					for (int j = 0; j < keys.length; j++) {
						map.put(giveItems[j], values.get(keys[j]));
					}
					list.add(map);
				}
			} else {
				Log.e("TaxSearchActivity", "返回无数据");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TaxSearchActivity", "数据解析异常");
		}
		// 返回结果
		return list;
	}

	/*** 解析 当返回数据是JSONObject时 */
	public static ArrayList<HashMap<String, Object>> parserJsonData(
			Handler handler, String str, String maketitle, String[] keys, String[] giveItems) {
		// 定义返回值
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Reads the object under maketitle and renames its fields through giveItems; the length
		// test looks at the object's text form.
		try {
			JSONObject jsontemp = new JSONObject(str);
			JSONObject json = jsontemp.getJSONObject(maketitle);
			String valuesTemp = jsontemp.getString(maketitle);
			if (valuesTemp.length() > 0) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < keys.length; i++) {
					map.put(giveItems[i], json.get(keys[i]));
				}
				list.add(map);
			} else {
				Log.e("TaxSearchActivity", "返回无数据");
			}
		} catch (JSONException e) {
			Log.e("TaxSearchActivity", "数据解析异常");
			e.printStackTrace();
		}
		// 返回结果
		return list;
	}

	/** 用于解析JSON内容 */
	public static String parserJsonString(String originaldata, String key) {
		/** 解析数据结果 */
		JSONObject tempData;
		// getString also returns nested objects as JSON text, which is how HttpMethods extracts
		// "body" and parses it again. Returns null on failure, and logs the whole input at error
		// level on every call.
		String result = null;
		Log.e("**", "****jsonstring==="+originaldata);
		try {
			tempData = new JSONObject(originaldata);
			result = tempData.getString(key);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/** 用于解析JSON内容 */
	public static List<LieBiaoFeature> parserLieBiaoJsonString(String originaldata) {
		// Walks body.package and builds one LieBiaoFeature per kept element. A JSONException, such
		// as an element lacking "appointment", ends the walk and returns the items built so far.
		List<LieBiaoFeature> mList = new ArrayList<LieBiaoFeature>();
		/** 解析数据结果 */
		JSONObject tempData;
		JSONObject body;
		try {
			tempData = new JSONObject(originaldata);
			body = tempData.getJSONObject("body");
			JSONArray ja =body.getJSONArray("package");
			for(int i=0;i<ja.length();i++){
				JSONObject temparry=(JSONObject) ja.opt(i);
				LieBiaoFeature tempLieBiaoFeature = new LieBiaoFeature();
				String appointment=temparry.getString("appointment");
				String opcode=temparry.getString("opCode");
				// A JSON null read through getString arrives as the text "null", so that text
				// counts as missing too, and such items are skipped.
				if(opcode!=null&&opcode.length()!=0 && !opcode.equals("null")){
					if(opcode.equals("wsdc")||opcode.equals("dbsx")||opcode.equals("sstx")){
						JSONObject taskjson = null;
						// Only wsdc parses appointment as JSON, to take its url; dbsx and sstx get
						// the fixed category name instead.
						if(opcode.equals("wsdc")){
							taskjson = new JSONObject(appointment);
							tempLieBiaoFeature.setsmallCataName("网上调查");
							tempLieBiaoFeature.setwsdcurl(taskjson.isNull("url")?"":taskjson.getString("url"));
						}else{
							tempLieBiaoFeature.setsmallCataName("办税状态提醒");
						}
						// Absent or null fields become "" rather than null; isRead starts at 1,
						// and HttpMethods may change it from the receipts.
						tempLieBiaoFeature.setactivityDesc(temparry.isNull("activityDesc")?"":temparry.getString("activityDesc"));
						tempLieBiaoFeature.setactivityName(temparry.isNull("activityName")?"":temparry.getString("activityName"));
						tempLieBiaoFeature.setreceiverId(temparry.isNull("receiverId")?"":temparry.getString("receiverId"));
						tempLieBiaoFeature.setdeficitActivityId(temparry.isNull("deficitActivityId")?"":temparry.getString("deficitActivityId"));
						tempLieBiaoFeature.setopCode(temparry.isNull("opCode")?"":temparry.getString("opCode"));
						tempLieBiaoFeature.setpublishTime(temparry.isNull("publishTime")?"":temparry.getString("publishTime"));
						tempLieBiaoFeature.setactivityId(temparry.isNull("activityId")?"":temparry.getString("activityId"));
						tempLieBiaoFeature.setIsRead(1);//未读
					}else if(opcode.equals("tzgg")){
						JSONObject tempappointment = new JSONObject(appointment);
						JSONArray payloadFile = temparry.getJSONArray("payloadFile");
						String largecata = tempappointment.isNull("largeCata")?"":tempappointment.getString("largeCata");
						String smallCataName = tempappointment.isNull("smallCataName")?"":tempappointment.getString("smallCataName");
						// Both values default to "" when absent, so the element is kept unless
						// largeCata is the text "null".
						if(!(largecata==null || largecata.equals("null")) && smallCataName!=null){
							// Only the first payloadFile entry supplies filePath; an empty array
							// leaves it unset, while a missing payloadFile array throws and ends
							// the walk.
							JSONObject temparrypath=(JSONObject) payloadFile.opt(0);
							if(temparrypath!=null){
								String filepath=temparrypath.getString("filePath");
								Log.e("***", "****filepath="+filepath);
								tempLieBiaoFeature.setfilePath(filepath);
							
							}
							tempLieBiaoFeature.setsmallCataName(smallCataName);
							tempLieBiaoFeature.setlargeCata(largecata);
							tempLieBiaoFeature.setactivityDesc(temparry.isNull("activityDesc")?"":temparry.getString("activityDesc"));
							tempLieBiaoFeature.setreceiverId(temparry.isNull("receiverId")?"":temparry.getString("receiverId"));
							tempLieBiaoFeature.setdeficitActivityId(temparry.isNull("deficitActivityId")?"":temparry.getString("deficitActivityId"));
							tempLieBiaoFeature.setactivityName(temparry.isNull("activityName")?"":temparry.getString("activityName"));
							tempLieBiaoFeature.setopCode(temparry.isNull("opCode")?"":temparry.getString("opCode"));
							tempLieBiaoFeature.setpublishTime(temparry.isNull("publishTime")?"":temparry.getString("publishTime"));
							tempLieBiaoFeature.setactivityId(temparry.isNull("activityId")?"":temparry.getString("activityId"));
							tempLieBiaoFeature.setIsRead(1);//未读
						}else{
							continue;
						}
					}
					// The table name is decided after the fields are set, because
					// panDuanItemLeixing reads opCode and largeCata from the feature.
					tempLieBiaoFeature.settablename(panDuanItemLeixing(tempLieBiaoFeature));
					mList.add(tempLieBiaoFeature);
				}else{
					continue;
				}
			}
			return mList;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return mList;
	}
	/** 用于解析JSON内容 */
	public static int parserLieBiaoJsonoffset(String originaldata) {
		/** 解析数据结果 */
		JSONObject tempData;
		JSONObject body;
		// Defaults to 0 when the input or body.offset cannot be read.
		int offset=0;
		try {
			tempData = new JSONObject(originaldata);
			body = tempData.getJSONObject("body");
			offset=body.getInt("offset");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return offset;
	}
	/** 用于解析UsernameJSON内容 */
	public static LoginFeature parserUserNameLogin(String originaldata) {
		// Fills a LoginFeature from body in order: authorization codes from xxdyList and appAuth,
		// then employee details, then key and token. Any missing array or field throws and returns
		// the feature filled up to that point. A missing employee field, for instance, leaves key
		// and token unset.
		LoginFeature tempFeature = new LoginFeature();
		/** 解析数据结果 */
		JSONObject tempData;
		JSONObject body;
		try {
			tempData = new JSONObject(originaldata);
			body = tempData.getJSONObject("body");
			JSONArray employeeInfo=body.getJSONArray("employeeInfo");
			JSONArray xxdyList = body.getJSONArray("xxdyList");
			 JSONObject  dyobject=(JSONObject) xxdyList.opt(0);
             if(dyobject!=null){
            	 // Only the first xxdyList element's gnywMc names are used, and only a non-empty
            	 // array sets aurth.
            	 JSONArray gnywMcArrary=dyobject.getJSONArray("gnywMc");
            	 if(gnywMcArrary.length()>0){
            		 String [] sGnywMc= new String[gnywMcArrary.length()];
            		 for(int i=0;i<gnywMcArrary.length();i++){
            			 sGnywMc[i]=(String)gnywMcArrary.opt(i);
            			 Log.e("***", "*****gnywMcArrary[i]="+sGnywMc[i]);
            		 }
            		 tempFeature.setaurth(sGnywMc);
            	 }
             }
            JSONObject employee=(JSONObject) employeeInfo.opt(0);
            JSONArray appAuth = body.getJSONArray("appAuth");
            if(appAuth!=null&&appAuth.length()>0){
            	JSONObject appAuthJson = (JSONObject) appAuth.opt(0);
            	JSONArray appIdArrary=appAuthJson.getJSONArray("appId");
            	// The first appAuth element's appId values are appended after those names: gnywMc
            	// ["a","b"] plus appId ["c"] gives aurth ["a","b","c"]. A null aurth counts as
            	// empty.
            	String [] sGnywMc= tempFeature.getaurth()==null?new String[0]:tempFeature.getaurth();
            	// copyOf pads the new slots with null, and the loop below fills them.
            	String [] sappIdArrary= Arrays.copyOf(sGnywMc, sGnywMc.length+appIdArrary.length());
            	for(int i=0;i<appIdArrary.length();i++){
            		sappIdArrary[sGnywMc.length+i]=(String)appIdArrary.opt(i);
            		Log.e("***", "*****appIdArrary[i]="+sappIdArrary[sGnywMc.length+i]);
            	}
            	tempFeature.setaurth(sappIdArrary);
            }
			if(employee!=null){
				tempFeature.setusername(employee.getString("nickName"));
				tempFeature.setshibiehao(employee.getString("nsrsbh"));
				tempFeature.setgroupname(employee.getString("groupName"));
				tempFeature.setphonenumber(employee.getString("mobile"));
			}
			tempFeature.setkey(body.getString("key"));
			tempFeature.settoken(body.getString("token"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return tempFeature;
	}

	/**
	 * Maps opCode and largeCata to a table name. wsdc and dbsx give "dbsx", and sstx gives "sstx".
	 * tzgg gives "tzgg", "sstx" or "zxzc" for largeCata "10", "20" or "40". Any other combination
	 * returns null.
	 */
	private static String panDuanItemLeixing(LieBiaoFeature tempFeature) {
		if(tempFeature.getopCode().equals("wsdc")||tempFeature.getopCode().equals("dbsx")){
			return "dbsx";
		}else if(tempFeature.getopCode().equals("tzgg")){
			if(tempFeature.getlargeCata().equals("10")){
				return "tzgg";
			}else if(tempFeature.getlargeCata().equals("20")){
				return "sstx";
			}else if(tempFeature.getlargeCata().equals("40")){
				return "zxzc";
			}
		}else if(tempFeature.getopCode().equals("sstx")){
			return "sstx";
		}else{
			return null;
		}
		return null;
	}

}
